package com.welnorex.cleanrobot.ui.home.setting;

/**
 * Result of the zero calibration: success shows the restart dialog, failure a toast.
 */
final class ZeroCalibrationResultTask implements Runnable {
    final ActivityDeviceManage activity;

    ZeroCalibrationResultTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        if (this.activity.rsp.getResult() == 0) {
            new SetSuccessKickoutTask(this.activity).run();
        } else {
            new SetFailedToastTask(this.activity).run();
        }
    }
}
