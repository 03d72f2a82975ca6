/*
 * Closes myDialog, stops the phone-time refresh thread, then sends request 112 with two
 * parameters: the phone's current UTC offset in seconds and the string true.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;
import java.util.TimeZone;

final class TimeZoneSyncListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    TimeZoneSyncListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
        if (!this.activity.mobThread.isInterrupted()) {
            this.activity.mobThread.interrupt();
            this.activity.mobThread = null;
        }
        List<String> params = NativeRequestManager.getInstance().resetParams();
        // getOffset accounts for daylight saving at this instant and returns milliseconds; for
        // UTC+8 that is 28,800,000, sent as 28800.
        long timeOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        Log.e(ActivityDeviceManage.TAG, "onClick: 时差 " + timeOffset);
        params.add(String.valueOf(timeOffset));
        params.add("true");
        NativeRequestManager.getInstance().sendRequest(this.activity, 112, params);
    }
}
