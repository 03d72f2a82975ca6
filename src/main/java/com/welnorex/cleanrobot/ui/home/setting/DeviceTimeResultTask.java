/*
 * Handles the reply to a device time change: a missing rsp or a nonzero result shows a failure
 * toast, while result 0 records the phone's current time on the activity in whole seconds (12,345
 * ms truncates to 12) and shows a success toast.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.widget.Toast;

import com.irobotix.fmart.R;

final class DeviceTimeResultTask implements Runnable {
    final ActivityDeviceManage activity;

    DeviceTimeResultTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        // rsp is checked for null first, so a missing reply is reported as a failure instead of
        // being read.
        if (this.activity.rsp == null || this.activity.rsp.getResult() != 0) {
            Toast.makeText(this.activity, this.activity.getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stores phone time in whole seconds.
        this.activity.deviceTime = System.currentTimeMillis() / 1000;
        Log.e(ActivityDeviceManage.TAG, "NetMessage: USER_SET_DEVICE_TIME  ok");
        Toast.makeText(this.activity, this.activity.getString(R.string.set_success), Toast.LENGTH_SHORT).show();
    }
}
