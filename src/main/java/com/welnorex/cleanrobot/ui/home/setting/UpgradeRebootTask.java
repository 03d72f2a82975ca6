package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * The robot is back after the upgrade: the upgrade ends and its new version is asked for again.
 */
final class UpgradeRebootTask implements Runnable {
    final ActivityDeviceManage activity;

    UpgradeRebootTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        this.activity.isUpdating = false;
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.set_success));
        NativeCaller.GetdeviceGlobalInfo(RobotState.currentDeviceType);
    }
}
