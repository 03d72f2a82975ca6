/*
 * Click handler for ActivityDeviceManage's myDialog. It passes the activity itself to sendRequest.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

/**
 * Dismisses myDialog, then sends request 155 with no parameters.
 */
final class FactoryResetConfirmListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    FactoryResetConfirmListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
        // Null is passed as the parameter list, so no resetParams list is built.
        NativeRequestManager.getInstance().sendRequest(this.activity, 155, null);
    }
}
