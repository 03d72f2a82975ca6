package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * The robot refused the upgrade: the reboot dialog closes and the screen is usable again.
 */
final class UpgradeFailTask implements Runnable {
    final ActivityDeviceManage activity;

    UpgradeFailTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        this.activity.isUpdating = false;
        if (this.activity.dialogReboot != null) {
            this.activity.dialogReboot.dismiss();
            this.activity.dialogReboot = null;
        }
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.set_failed));
    }
}
