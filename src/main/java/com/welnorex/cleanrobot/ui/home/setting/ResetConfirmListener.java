package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

/**
 * Dismisses myDialog, then sends request 155 with no parameters.
 */
final class ResetConfirmListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    ResetConfirmListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
        NativeRequestManager.getInstance().sendRequest(this.activity, 155, null);
    }
}
