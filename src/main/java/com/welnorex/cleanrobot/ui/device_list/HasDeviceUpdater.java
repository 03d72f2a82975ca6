/*
 * Switches the screen to its has-device layout. It hides the no-device image, the mask and the
 * help and add-first controls, and shows the pager, the dots, the title and the back, add and
 * delete controls. It labels the main button go_to_home, so the controller's click handler opens
 * the selected device.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;

final class HasDeviceUpdater implements Runnable {

  private final DeviceListController controller;

  HasDeviceUpdater(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    Log.i(DeviceListController.logTag, "device_list_;; device_list_;; hasDevice");
    controller.addNoDeviceLayout.setVisibility(View.INVISIBLE);
    controller.helpLayout.setVisibility(View.INVISIBLE);
    controller.maskView.setVisibility(View.INVISIBLE);
    controller.noDeviceImage.setVisibility(View.INVISIBLE);
    controller.titleLabel.setVisibility(View.INVISIBLE);
    controller.titleView.setVisibility(View.VISIBLE);
    controller.tipsBox.setVisibility(View.VISIBLE);
    controller.backLayout.setVisibility(View.VISIBLE);
    controller.addLayout.setVisibility(View.VISIBLE);
    controller.viewPagerLayout.setVisibility(View.VISIBLE);
    controller.deleteLayout.setVisibility(View.VISIBLE);
    controller.noDeviceLayout.setVisibility(View.GONE);
    controller.inOrHowtoButton.setVisibility(View.VISIBLE);
    // Any label other than add_device makes onClick take the enter-device branch.
    controller.inOrHowtoButton.setText(controller.activity.getResources().getString(R.string.go_to_home));
    controller.titleText.setText(controller.activity.getString(R.string.device_list));
  }
}
