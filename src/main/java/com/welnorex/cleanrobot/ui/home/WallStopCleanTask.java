/*
 * Timer task that sends DeviceAutoClean(3) to the native layer on each tick while the virtual-wall
 * model is current. When another model is found, it cancels the activity's clean timer, clears
 * both timer fields and returns without sending.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

/**
 * 开启wall-stop-clean
 */
final class WallStopCleanTask extends TimerTask {
    final ActivityHomeNew activity;

    WallStopCleanTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wall mode has ended (another mode was chosen): the timer ends with it.
        if (activity.mCurrentModel != ActivityHomeNew.MODEL_VWALL_CLEAN) {
            if (activity.cleanTimer != null) {
                activity.cleanTimer.cancel();
                activity.cleanTimer = null;
                // A cancelled Timer cannot be scheduled again, so both fields are cleared so that
                // a fresh timer can be created later.
                activity.cleanTimerTask = null;
            }
            return;
        }
        NativeCaller.DeviceAutoClean(3);
        Log.d(activity.TAG, "run: setWallAndStopCleanTimer------------------------");
        activity.mCurrentModel = ActivityHomeNew.MODEL_VWALL_CLEAN;
    }
}
