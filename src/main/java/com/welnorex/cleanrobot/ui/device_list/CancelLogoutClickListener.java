/*
 * Cancel button of the logout confirmation dialog. A click only dismisses the controller's shared
 * dialog and sends nothing.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

final class CancelLogoutClickListener implements View.OnClickListener {

  private final DeviceListController controller;

  CancelLogoutClickListener(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v) {
    controller.dialogHelper.dismiss();
  }
}
