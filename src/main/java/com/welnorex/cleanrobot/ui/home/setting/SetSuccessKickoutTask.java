/*
 * Shows the set_success toast and then opens the activity's user kickout dialog, in that order, so
 * the confirmation is shown before the dialog.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class SetSuccessKickoutTask implements Runnable {
    final ActivityDeviceManage activity;

    SetSuccessKickoutTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.set_success));
        this.activity.showUserKickoutDialog();
    }
}
