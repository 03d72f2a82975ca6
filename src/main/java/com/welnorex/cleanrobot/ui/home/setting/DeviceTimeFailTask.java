package com.welnorex.cleanrobot.ui.home.setting;

import android.widget.Toast;

import com.irobotix.fmart.R;

/**
 * Setting the robot's time failed; deviceTime stays as it was.
 */
final class DeviceTimeFailTask implements Runnable {
    final ActivityDeviceManage activity;

    DeviceTimeFailTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        Toast.makeText(this.activity, this.activity.getString(R.string.set_failed), Toast.LENGTH_SHORT).show();
    }
}
