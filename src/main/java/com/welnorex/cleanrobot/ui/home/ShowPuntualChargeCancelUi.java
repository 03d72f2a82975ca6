/*
 * Shows a puntual clean on its way home. It disables the buttons, records
 * WORKMODE_SCREW_CLEAN_GO_HOME, sets mCurrentModel to MODEL_SCREW_CLEAN, shows the puntual title,
 * back button and charge cancel label, and hides the mode bar and menu. Unlike ShowPuntualCleanUi,
 * it leaves the clean button's text and icon as they are.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show puntual clean charge cancel UI
final class ShowPuntualChargeCancelUi implements Runnable {
    final ActivityHomeNew activity;

    ShowPuntualChargeCancelUi(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonDisable(true);
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_SCREW_CLEAN_GO_HOME;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.puntual);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
