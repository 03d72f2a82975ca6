package com.welnorex.cleanrobot.ui.home;

/**
 * Two seconds after the map view is attached: if the robot has sent no map yet, the map and dock
 * kept from the last visit go through the map queue as if they had just arrived.
 */
final class LoadMapDelayRunnable implements Runnable {
    final ActivityHomeNew activity;

    LoadMapDelayRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mGlobalView == null || activity.mGlobalView.hasMapData()) {
            return;
        }
        if (activity.cacheGlobal != null) {
            activity.NetBinayMessage(300, activity.cacheGlobal, activity.cacheGlobal.length);
        }
        if (activity.cacheCharge != null) {
            activity.NetBinayMessage(311, activity.cacheCharge, activity.cacheCharge.length);
        }
    }
}
