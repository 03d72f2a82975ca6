package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

import java.util.ArrayList;

import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

/**
 * Confirm button of the quit dialog. The parameters are the uid followed by the session id,
 * both as strings and in that order.
 */
final class ConfirmLogoutClickListener implements View.OnClickListener {

  private final DeviceListController controller;

  ConfirmLogoutClickListener(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v) {
    controller.dialogHelper.dismiss();
    ArrayList dataList = NativeRequestManager.getInstance().resetParams();
    dataList.add("" + RobotState.uid);
    dataList.add("" + RobotState.sessionId);
    // request 11: log out
    NativeRequestManager.getInstance().sendRequest(controller.activity, 11, dataList);
  }
}
