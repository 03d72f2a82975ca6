/*
 * OK-button handler for ActivityDeviceManage's myDialog. It passes the activity itself to
 * sendRequest.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

/**
 * Dismisses myDialog, then sends request 119 with the single parameter "1".
 */
final class QuietHoursConfirmListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    QuietHoursConfirmListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
        List<String> params = NativeRequestManager.getInstance().resetParams();
        // The list from resetParams gets only this one entry.
        params.add("1");
        NativeRequestManager.getInstance().sendRequest(this.activity, 119, params);
    }
}
