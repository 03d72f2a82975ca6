/*
 * Timer task that keeps pulling clean map data of one type for as long as it is scheduled. Only
 * connected ticks count. The first pull comes when the count reaches 5. The count then resets to 0
 * and is raised to 1, so later pulls come every fifth connected tick.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

final class MapPullTask extends TimerTask {
    final ActivityHomeNew activity;
    final int mapType;
    int tickCount = 0;

    MapPullTask(ActivityHomeNew activity, int type) {
        this.activity = activity;
        this.mapType = type;
    }

    @Override
    public final void run() {
        if (NativeCaller.NetConnctStatus()) {
            /* 每隔5次请求一次地图 */
            if (this.tickCount == 5) {
                NativeCaller.PullCleanRealMapData(this.mapType);
                this.tickCount = 0;
                Log.i(ActivityHomeNew.TAG, "startGetMap:-----------TYPE_GLOBAL_MAP------------ ");
            }
            this.tickCount++;
            Log.i(ActivityHomeNew.TAG, "startGetMap:-----------getMapTimer------------ " + this.tickCount);
        }
    }
}
