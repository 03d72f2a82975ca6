/*
 * Shows the set_failed toast using ActivityDeviceManage's strings and nothing more; no field or
 * view of the activity is changed.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class SetFailedNotifyTask implements Runnable {
    final ActivityDeviceManage activity;

    SetFailedNotifyTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.set_failed));
    }
}
