/*
 * Switches the screen to its no-device layout. It hides the pager, the dots, the title and the
 * device controls, then shows the add-first and help controls with the mask over them and enables
 * those controls again.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;

final class NoDeviceUpdater implements Runnable {

  private final DeviceListController controller;

  NoDeviceUpdater(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    Log.i(DeviceListController.logTag, "device_list_;; device_list_;; noDevice");
    controller.titleView.setVisibility(View.INVISIBLE);
    controller.tipsBox.setVisibility(View.INVISIBLE);
    controller.deleteLayout.setVisibility(View.INVISIBLE);
    controller.backLayout.setVisibility(View.INVISIBLE);
    controller.addLayout.setVisibility(View.INVISIBLE);
    controller.viewPagerLayout.setVisibility(View.INVISIBLE);
    controller.addNoDeviceLayout.setVisibility(View.VISIBLE);
    controller.helpLayout.setVisibility(View.VISIBLE);
    controller.helpLayout.setEnabled(true);
    controller.addNoDeviceLayout.setEnabled(true);
    // The main button is enabled here but hidden a few lines below.
    controller.inOrHowtoButton.setEnabled(true);
    controller.maskView.setVisibility(View.VISIBLE);
    controller.noDeviceImage.setVisibility(View.GONE);
    controller.titleLabel.setVisibility(View.GONE);
    controller.inOrHowtoButton.setVisibility(View.GONE);
    controller.noDeviceLayout.setVisibility(View.VISIBLE);
    // The add_device label is what makes onClick take the add-device branch for this button.
    controller.inOrHowtoButton.setText(controller.activity.getResources().getString(R.string.add_device));
    controller.titleText.setText(controller.activity.getString(R.string.add_device));
  }
}
