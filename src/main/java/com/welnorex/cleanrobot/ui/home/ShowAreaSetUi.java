/*
 * Handles the paused area clean state. It re-enables the buttons and records
 * WORKMODE_AREA_CLEAN_PAUSE as the activity's status. If mCurrentModel is already
 * MODEL_AREA_CLEAN, it switches to the area setting layout, with the wall plan bar in place of the
 * plan bar. Otherwise it shows the area clean layout with start and charge buttons, calls
 * doAreaShowOnly(false) and sets the model to MODEL_AREA_CLEAN.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show area-set UI
final class ShowAreaSetUi implements Runnable {
    final ActivityHomeNew activity;

    ShowAreaSetUi(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        // Set before the branch, so the pause status is recorded whichever layout is shown.
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_AREA_CLEAN_PAUSE;
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN) {
            this.activity.home_tv_clean_mode.setText(R.string.area_set);
            this.activity.home_ll_mode.setVisibility(View.GONE);
            this.activity.home_ll_plan.setVisibility(View.GONE);
            this.activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            this.activity.home_iv_menu.setVisibility(View.GONE);
            this.activity.home_iv_back.setVisibility(View.VISIBLE);
        } else {
            this.activity.home_tv_clean_mode.setText(R.string.area_clean);
            this.activity.home_tv_clean.setText(R.string.start);
            this.activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
            this.activity.home_tv_charge.setText(R.string.charge);
            this.activity.home_ll_mode.setVisibility(View.VISIBLE);
            this.activity.doAreaShowOnly(false);
            this.activity.home_iv_menu.setVisibility(View.GONE);
            this.activity.home_iv_back.setVisibility(View.VISIBLE);
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
        }
        // Runs after both branches, which both end in MODEL_AREA_CLEAN, so the map view always
        // gets that model here.
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
