/*
 * Cancel button of the delete-device confirmation dialog. A click only dismisses the controller's
 * shared dialog and sends no request.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

final class CancelDeleteClickListener implements View.OnClickListener {

  private final DeviceListController controller;

  CancelDeleteClickListener(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v) {
    controller.dialogHelper.dismiss();
  }
}
