package com.welnorex.cleanrobot.ui.home;

import android.view.View;

/**
 * Runs for every status reply (103). While walls (model 4) or areas (model 5, edit bar shown) are
 * being edited, a robot that takes up another job ends the editing through the kick-out dialog.
 * Idle, auto clean and its pause are allowed while editing walls; area editing also allows the
 * navigation and area states that its stop task ends.
 */
final class WorkModeRunnable implements Runnable {
    final ActivityHomeNew activity;
    final int workMode;

    WorkModeRunnable(ActivityHomeNew activity, int workMode) {
        this.activity = activity;
        this.workMode = workMode;
    }

    @Override
    public final void run() {
        boolean walls = workMode == activity.DEVICE_WORKMODE_IDLE || workMode == activity.DEVICE_WORKMODE_AUTO
                || workMode == activity.DEVICE_WORKMODE_AUTO_PAUSE;
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN && !walls) {
            activity.showUserKickoutDialog(ActivityHomeNew.MODEL_VWALL_CLEAN);
        } else if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN && activity.home_ll_vwall_plan.getVisibility() == View.VISIBLE
                && !walls && workMode != activity.DEVICE_WORKMODE_NAVIGATION && workMode != activity.DEVICE_WORKMODE_NAVIGATION_PAUSE
                && workMode != activity.WORKMODE_AREA_CLEAN && workMode != activity.WORKMODE_AREA_CLEAN_PAUSE) {
            activity.showUserKickoutDialog(ActivityHomeNew.MODEL_AREA_CLEAN);
        }
    }
}
