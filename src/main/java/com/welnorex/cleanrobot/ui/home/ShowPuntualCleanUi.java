/*
 * Shows a running puntual clean. It re-enables the buttons, records WORKMODE_SCREW_CLEAN and
 * MODEL_SCREW_CLEAN, shows the puntual title and back button, and hides the mode bar and menu. It
 * sets the clean button to pause and the charge button to its normal label.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show puntual clean UI
final class ShowPuntualCleanUi implements Runnable {
    final ActivityHomeNew activity;

    ShowPuntualCleanUi(ActivityHomeNew activity) { this.activity = activity; }

    /**
     * Puntual clean pairs status 20 with model 7; ShowPuntualChargeCancelUi uses 21 with the same
     * model. The map only gets setCleanModel, never setCleanModelAndEdit.
     */
    public final void run() {
        this.activity.setButtonEnable();
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_SCREW_CLEAN;
        // Written before the map call, so the map view gets MODEL_SCREW_CLEAN rather than the
        // previous model.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.puntual);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_tv_clean.setText(R.string.pause);
        this.activity.home_iv_clean.setImageResource(R.mipmap.pause);
        this.activity.home_tv_charge.setText(R.string.charge);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
