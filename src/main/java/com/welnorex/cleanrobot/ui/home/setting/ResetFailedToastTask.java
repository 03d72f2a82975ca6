/*
 * Shows the reset_failed toast from ActivityDeviceManage's strings; it changes no activity state,
 * so the screen stays as it was before the reset request.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class ResetFailedToastTask implements Runnable {
    final ActivityDeviceManage activity;

    ResetFailedToastTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.reset_failed));
    }
}
