package com.welnorex.cleanrobot.ui.config;

import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

/**
 * After the robot reported its serial: every timeAddGet ms, asks its device id by serial (reply
 * 44 sets addDeviceStatus), then asks for control of it (reply 100 adds it and clears addDeviceRunning).
 */
final class AddDeviceTimerTask extends TimerTask {
    private final ActivityConfigingAP3 activity;
    private final String sn;

    AddDeviceTimerTask(ActivityConfigingAP3 activity, String sn) {
        this.activity = activity;
        this.sn = sn;
    }

    @Override
    public final void run() {
        while (activity.addDeviceRunning) {
            if (!activity.addDeviceStatus) {
                NativeCaller.UserGetDeviceIDBySN(sn);
            } else {
                NativeCaller.SelectedDeviceId(RobotState.currentDevid);
            }
            try {
                Thread.sleep(activity.timeAddGet);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
