/*
 * Shows mopping on its way to the dock: all controls disabled through setButtonDisable(true),
 * mopping title, mode bar hidden, back arrow shown.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Mopping, going back to the dock (status 38): buttons off, charge label reads cancel
final class MoppingGoHomeRunnable implements Runnable {
    final ActivityHomeNew activity;

    MoppingGoHomeRunnable(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        // The clean button's text and icon are left from the previous status.
        this.activity.setButtonDisable(true);
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_MOPPING_GO_HOME;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.mopping);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        // Null until the map view is attached; mCurrentModel still holds mopping for
        // InitMapViewRunnable.
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
