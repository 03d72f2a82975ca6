/*
 * Shows paused mopping: controls enabled, clean button offering start with its enabled icon,
 * charge label reset to charge, map in mopping model.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Mopping paused (status 37): the clean button starts again
final class MoppingPauseRunnable implements Runnable {
    final ActivityHomeNew activity;

    MoppingPauseRunnable(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        // Only this status value and the start text and icon differ from MoppingCleanRunnable; the
        // mode bar stays hidden and the menu icon gone, as in every mopping state.
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_MOPPING_PAUSE;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.mopping);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_tv_clean.setText(R.string.start);
        this.activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        // Resets the cancel label left by the go-home state.
        this.activity.home_tv_charge.setText(R.string.charge);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
