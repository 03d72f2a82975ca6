/*
 * Rebuilds the home screen after a pause, based on the shared static mCurrentModel. With
 * MODEL_VWALL_CLEAN, the wall manager layout stays up with the wall plan bar and back button, and
 * the map view gets the model with editing on. Any other model gets the auto clean layout with a
 * start button. In that case the map view receives the old model, and only afterwards is
 * mCurrentModel set to MODEL_AUTO_CLEAN. Both branches first re-enable the buttons and log which
 * path they took.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;

// Show the paused wall manager UI, or restore the auto mode UI otherwise
final class RestoreAutoModeFromWall implements Runnable {
    final ActivityHomeNew activity;

    RestoreAutoModeFromWall(ActivityHomeNew activity) {
        this.activity = activity;
    }

    public final void run() {
        // Runs before the model check, so the buttons are enabled on both paths.
        this.activity.setButtonEnable();
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq---------------- 444 ");
            Log.d(ActivityHomeNew.TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 1111  mCurrentModel= " + ActivityHomeNew.mCurrentModel);
            this.activity.home_tv_clean_mode.setText(this.activity.getString(R.string.wall_manager));
            this.activity.home_ll_plan.setVisibility(View.GONE);
            this.activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            this.activity.home_iv_menu.setVisibility(View.GONE);
            this.activity.home_iv_back.setVisibility(View.VISIBLE);
            this.activity.home_ll_mode.setVisibility(View.GONE);
            // Leaves mCurrentModel at MODEL_VWALL_CLEAN, the value the check just matched.
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_VWALL_CLEAN;
            if (this.activity.mGlobalView != null) {
                // Passes true, unlike the auto branch's false, so the map view receives the wall
                // model with its edit flag set.
                this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
            }
        } else {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------  555 ");
            Log.d(ActivityHomeNew.TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 22 mCurrentModel= " + ActivityHomeNew.mCurrentModel);
            this.activity.home_tv_clean_mode.setText(this.activity.getString(R.string.clean_auto));
            this.activity.home_ll_plan.setVisibility(View.VISIBLE);
            this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
            this.activity.home_iv_menu.setVisibility(View.VISIBLE);
            this.activity.home_iv_back.setVisibility(View.GONE);
            // Only this branch resets the clean button to start; the wall branch keeps its current
            // text and icon.
            this.activity.home_tv_clean.setText(R.string.start);
            this.activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
            // setCleanModelAndEdit is called before the model is reset to 1 below, so the map gets the old
            // model, not 1. Moving the reset above this call would change what the map receives.
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
            }
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        }
    }
}
