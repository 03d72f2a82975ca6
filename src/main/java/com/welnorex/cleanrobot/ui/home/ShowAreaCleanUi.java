/*
 * Puts the home screen into the area clean layout. It re-enables the buttons, shows the area
 * title, back button, plan bar and area choose controls, and hides the menu, mode bar and wall
 * plan bar. It then stores MODEL_AREA_CLEAN in the shared static mCurrentModel and pushes it to
 * the map view. It matches the area branch of ApplyAreaCleanMode but never checks areaCleanFlag or
 * restarts map polling.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show area-clean UI after mode change
final class ShowAreaCleanUi implements Runnable {
    final ActivityHomeNew activity;

    ShowAreaCleanUi(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        this.activity.home_tv_clean_mode.setText(R.string.area_clean);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_ll_plan.setVisibility(View.VISIBLE);
        this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
        this.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        this.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        // Set before the map calls, so both calls receive MODEL_AREA_CLEAN.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
        }
    }
}
