package com.welnorex.cleanrobot.ui.home.setting;

import android.os.Message;

import java.text.SimpleDateFormat;

/**
 * Ticks the robot's clock once a second from the last deviceTime (seconds) and hands the text to
 * DeviceManageHandler as what 1. It ends when interrupted.
 */
final class DeviceClockThread extends Thread {
    final ActivityDeviceManage activity;

    DeviceClockThread(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    @Override
    public final void run() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        while (!isInterrupted()) {
            // 0 until reply 113 has arrived.
            if (this.activity.deviceTime != 0) {
                Message msg = this.activity.mHandler.obtainMessage(1, format.format(this.activity.deviceTime * 1000L));
                this.activity.mHandler.sendMessage(msg);
                this.activity.deviceTime++;
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
