/*
 * Timer task that asks the native layer for clean map data of one type at shrinking intervals,
 * then gives up. Only ticks with a connected network count. Pulls happen at counts 0, 5, 9, 12 and
 * 15, five in all. At count 15 it cancels the activity's map timer, clears the timer fields and
 * posts the failure handling.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.TimerTask;

final class MapPollTask extends TimerTask {
    final ActivityHomeNew activity;
    final int mapType;
    int tickCount = 0;

    MapPollTask(ActivityHomeNew activity, int type) {
        this.activity = activity;
        this.mapType = type;
    }

    @Override
    public final void run() {
        // Offline ticks return before the increment, so the schedule pauses while the connection
        // is down.
        if (!NativeCaller.NetConnctStatus()) {
            return;
        }
        if (this.tickCount == 0 || this.tickCount == 5 || this.tickCount == 9 || this.tickCount == 12 ||
                this.tickCount == 15) {
            NativeCaller.PullCleanRealMapData(this.mapType);
            if (this.tickCount == 15) {
                /* 最后一次请求后终止定时器并提示失败 */
                if (activity.getMapTimer != null) {
                    activity.getMapTimer.cancel();
                    // A cancelled Timer cannot take new tasks, so both fields are cleared for a
                    // fresh one.
                    activity.getMapTimer = null;
                    activity.task = null;
                    Log.i(ActivityHomeNew.TAG, "ParseCMDMsg:" +
                            "   startGetMap:-----------getMapTimer----cancel-------- ");
                }

                // UI changes are posted to the request manager's handler rather than made from the
                // timer's thread.
                NativeRequestManager.getInstance().handler.post(new MapRequestFailedRunnable(this));
            }
        }
        this.tickCount++;
    }
}
