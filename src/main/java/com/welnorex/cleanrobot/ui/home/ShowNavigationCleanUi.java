/*
 * Shows a running navigation clean. It re-enables the buttons and restarts map polling when coming
 * from another model. It then shows the navigation title, back button, pause button and normal
 * charge label, and hides the menu and mode bar. It records DEVICE_WORKMODE_NAVIGATION and
 * MODEL_NAVIGATION_CLEAN, and the map view gets the model with editing off, followed by
 * setCleanModel.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show navigation clean UI
final class ShowNavigationCleanUi implements Runnable {
    final ActivityHomeNew activity;

    ShowNavigationCleanUi(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        // Map polling restarts only when entering model 3. The old timer is cancelled and both
        // fields are cleared before startGetMap(TYPE_NAVIGATION_LOAD_MAP).
        if (ActivityHomeNew.mCurrentModel != ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
            if (this.activity.getMapTimer != null) {
                this.activity.getMapTimer.cancel();
                this.activity.getMapTimer = null;
                this.activity.task = null;
            }
            // Runs even when there was no timer, so the first entry into navigation also starts
            // polling.
            this.activity.startGetMap(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);
        }
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_tv_clean_mode.setText(this.activity.getString(R.string.clean_navigation));
        this.activity.home_iv_clean.setImageResource(R.mipmap.pause);
        this.activity.home_tv_clean.setText(R.string.pause);
        this.activity.home_tv_charge.setText(R.string.charge);
        this.activity.currentAutoCleanStatus = this.activity.DEVICE_WORKMODE_NAVIGATION;
        // Written after the polling check, which must see the previous model; writing it first
        // would stop polling from ever restarting.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_NAVIGATION_CLEAN;
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
