/*
 * Confirm button of the delete-device dialog. It dismisses the shared dialog, then sends native
 * request 26 with the selected device's id as its single string parameter.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

import java.util.ArrayList;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

final class DeleteDeviceClickListener implements View.OnClickListener {

  private final DeviceListController controller;

  DeleteDeviceClickListener(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v) {
    controller.dialogHelper.dismiss();
    ArrayList dataList = NativeRequestManager.getInstance().resetParams();
    // currentDevice is set only by the pager listener, and the delete button opens this dialog
    // only when it is non-null.
    dataList.add("" + controller.currentDevice.getDevid());
    // request 26: delete device
    NativeRequestManager.getInstance().sendRequest(controller.activity,
        26, dataList);
  }
}
