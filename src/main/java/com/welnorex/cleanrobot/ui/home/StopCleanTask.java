/*
 * Timer task that stops cleaning only while the last known work status is auto or navigation,
 * running or paused. In any other status a tick does nothing. stopClean is called from the timer's
 * thread.
 */
package com.welnorex.cleanrobot.ui.home;

import java.util.TimerTask;

final class StopCleanTask extends TimerTask {
    final ActivityHomeNew activity;

    StopCleanTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentDeviceWorkStatus == activity.DEVICE_WORKMODE_AUTO
                || activity.currentDeviceWorkStatus == activity.DEVICE_WORKMODE_AUTO_PAUSE
                || activity.currentDeviceWorkStatus == activity.DEVICE_WORKMODE_NAVIGATION
                || activity.currentDeviceWorkStatus == activity.DEVICE_WORKMODE_NAVIGATION_PAUSE) {
            activity.stopClean();
        }
    }
}
