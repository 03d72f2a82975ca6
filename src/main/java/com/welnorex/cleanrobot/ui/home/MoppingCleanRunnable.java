/*
 * Shows active mopping: controls enabled, clean button offering pause, charge label reading
 * charge, and the map switched to mopping model.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Mopping (status 36, model 8), paired with the other Mopping* runnables like ShowPuntual*
final class MoppingCleanRunnable implements Runnable {
    final ActivityHomeNew activity;

    MoppingCleanRunnable(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        // currentAutoCleanStatus records which of the mopping states is on screen.
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_MOPPING_CLEAN;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.mopping);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        // Pause here, against start in MoppingPauseRunnable and MoppingBrokenRunnable, is what
        // tells a running mop apart on screen; the three otherwise set the same views.
        this.activity.home_tv_clean.setText(R.string.pause);
        this.activity.home_iv_clean.setImageResource(R.mipmap.pause);
        this.activity.home_tv_charge.setText(R.string.charge);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
