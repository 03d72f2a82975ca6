/*
 * Shows a corners clean on its way home. It disables the buttons, records
 * WORKMODE_CORNERS_CLEAN_GO_HOME, forces mCurrentModel to MODEL_BRODER_CLEAN, and shows the
 * corners title, charge cancel label and back button. Because the model is set here, the screen
 * reads as corners clean even if another mode was active, and the map view then gets that model.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show corners clean charge cancel UI
final class ShowCornersChargeCancelUi implements Runnable {
    final ActivityHomeNew activity;

    ShowCornersChargeCancelUi(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonDisable(true);
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_CORNERS_CLEAN_GO_HOME;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_BRODER_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.corners);
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
