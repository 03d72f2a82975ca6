/*
 * Applies two kinds of message to ActivityDeviceManage's views: what 1 puts the string in msg.obj
 * into the device time label, and what 2 refreshes the phone time shown in myDialog while
 * mobThread is set. Any other code is ignored.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.irobotix.fmart.R;

final class DeviceManageHandler extends Handler {
    final ActivityDeviceManage activity;

    DeviceManageHandler(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // msg.obj must be a String; any other type throws ClassCastException here.
            case 1:
                this.activity.deveiceman_tv_time.setText((String) msg.obj);
                return;
            case 2:
                // A null mobThread means StopMobThreadListener or TimeZoneSyncListener already
                // cleared it, so late ticks change nothing.
                if (this.activity.mobThread != null) {
                    this.activity.mobTime = System.currentTimeMillis();
                    // Formats as year/month/day followed by 24-hour hours:minutes:seconds.
                    this.activity.mobTimeStr = DateFormat.format("yyyy/MM/dd HH:mm:ss", this.activity.mobTime);
                    if (this.activity.myDialog.messageView != null) {
                        this.activity.myDialog.messageView.setText(this.activity.getResources().getString(R.string.mobile_phone_time) + this.activity.mobTimeStr + this.activity.getResources().getString(R.string.device_reset_time));
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
