package com.welnorex.cleanrobot.ui.home.setting;

/**
 * Asks DeviceManageHandler (what 2) once a second to show the phone's time in the time dialog.
 * It ends when interrupted.
 */
final class PhoneClockThread extends Thread {
    final ActivityDeviceManage activity;

    PhoneClockThread(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    @Override
    public final void run() {
        while (!isInterrupted()) {
            this.activity.mHandler.sendEmptyMessage(2);
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
