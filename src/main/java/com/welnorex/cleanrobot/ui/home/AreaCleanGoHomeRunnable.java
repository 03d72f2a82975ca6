/*
 * Redraws the home screen while an area clean returns to the dock: controls locked through
 * setButtonDisable(true), area-clean title and mode bar, back arrow in place of the menu.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Area clean, going back to the dock (status 32): buttons off, charge label reads cancel
final class AreaCleanGoHomeRunnable implements Runnable {
    final ActivityHomeNew activity;

    AreaCleanGoHomeRunnable(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonDisable(true);
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_AREA_CLEAN_GO_HOME;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.area_clean);
        this.activity.home_ll_mode.setVisibility(View.VISIBLE);
        this.activity.doAreaShowOnly(false);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        // The clean button's text and icon are not touched here, so they keep whatever the
        // previous status set.
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        // Skipped while no map view exists; the static model set above still applies when
        // InitMapViewRunnable sets up a new view.
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
