package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show navigation UI with the start button
final class ShowNavigationStartUi implements Runnable {
    final ActivityHomeNew activity;

    ShowNavigationStartUi(ActivityHomeNew activity) { this.activity = activity; }

    /**
     * This is the same as ShowNavigationCleanUi, but it shows the start button, does not restart
     * map polling, and passes true to setCleanModelAndEdit instead of false.
     */
    public final void run() {
        this.activity.setButtonEnable();
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_tv_clean_mode.setText(this.activity.getString(R.string.clean_navigation));
        this.activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        this.activity.home_tv_clean.setText(R.string.start);
        this.activity.home_tv_charge.setText(R.string.charge);
        this.activity.currentAutoCleanStatus = this.activity.DEVICE_WORKMODE_NAVIGATION;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_NAVIGATION_CLEAN;
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
