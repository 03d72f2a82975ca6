/*
 * Switches the home screen into go-to-point editing: navigation title, back arrow, mode bar
 * hidden, start on the clean button, and the map made editable.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

/**
 * Opens go-to-point after doClickNavigation: taps on the map set the target, which Start sends.
 */
final class NavigationDelayRunnable implements Runnable {
    final ActivityHomeNew activity;

    NavigationDelayRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.home_tv_clean_mode.setText(R.string.clean_navigation);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        activity.home_tv_clean.setText(R.string.start);
        // Passing true makes the map editable, where InitMapViewRunnable passes false; without a
        // map view only the labels change.
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
        }
    }
}
