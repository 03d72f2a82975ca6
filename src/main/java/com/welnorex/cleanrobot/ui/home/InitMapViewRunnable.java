package com.welnorex.cleanrobot.ui.home;

/**
 * Puts a new map view in the current clean model, not editing, before it is shown.
 */
final class InitMapViewRunnable implements Runnable {
    final ActivityHomeNew activity;

    InitMapViewRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
    }
}
