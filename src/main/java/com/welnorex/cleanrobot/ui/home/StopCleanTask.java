package com.welnorex.cleanrobot.ui.home;

import java.util.TimerTask;

/**
 * Stops cleaning only when currentDeviceWorkStatus is 1, 4, 7 or 9. Any other status leaves the
 * device as it is.
 */
final class StopCleanTask extends TimerTask {
    final ActivityHomeNew activity;

    StopCleanTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentDeviceWorkStatus == 1 || activity.currentDeviceWorkStatus == 4 ||
                activity.currentDeviceWorkStatus == 7 || activity.currentDeviceWorkStatus == 9) {
            activity.stopClean();
        }
    }
}
