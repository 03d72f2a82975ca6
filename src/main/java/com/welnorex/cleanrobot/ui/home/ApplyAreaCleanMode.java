/*
 * Switches the home screen between area clean and auto clean, based on the activity's
 * areaCleanFlag. When the flag is 1, it restarts map polling if the previous model was not area
 * clean. It then shows the area controls and back button, stores MODEL_AREA_CLEAN in the shared
 * static mCurrentModel and pushes that model to the map view. Any other flag value selects
 * MODEL_AUTO_CLEAN and brings back the mode bar and menu. All the state lives on ActivityHomeNew,
 * and its views must be changed on the thread that owns them.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Apply area clean mode UI
final class ApplyAreaCleanMode implements Runnable {
    /**
     * Activity whose views, map timer, flags and map view this runnable reads and changes; it is
     * set once in the constructor.
     */
    final ActivityHomeNew activity;

    ApplyAreaCleanMode(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        // Runs before the flag check, so both the area path and the auto path leave the buttons
        // enabled.
        this.activity.setButtonEnable();
        if (this.activity.areaCleanFlag == 1) {
            // Map polling restarts only when entering model 5, not when already in it. The old
            // timer is cancelled and both fields are cleared before startGetMap(TYPE_NAVIGATION_LOAD_MAP).
            if (ActivityHomeNew.mCurrentModel != ActivityHomeNew.MODEL_AREA_CLEAN) {
                if (this.activity.getMapTimer != null) {
                    this.activity.getMapTimer.cancel();
                    this.activity.getMapTimer = null;
                    this.activity.task = null;
                }
                this.activity.startGetMap(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);
            }
            this.activity.home_tv_clean_mode.setText(R.string.area_clean);
            this.activity.home_iv_back.setVisibility(View.VISIBLE);
            this.activity.home_iv_menu.setVisibility(View.GONE);
            this.activity.home_ll_mode.setVisibility(View.GONE);
            this.activity.home_ll_plan.setVisibility(View.VISIBLE);
            this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
            this.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            this.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            // Written after the polling check, because that check must see the previous model;
            // writing it earlier would stop polling from ever restarting here.
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
            // The map view gets the new model twice: first through setCleanModel, then through
            // setCleanModelAndEdit with the edit flag false.
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
            }
        } else {
            // Any flag other than 1, including 0 or a negative value, comes here. This branch
            // leaves map polling alone and does not hide the area choose views.
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            this.activity.home_tv_clean_mode.setText(R.string.clean_auto);
            this.activity.home_ll_mode.setVisibility(View.VISIBLE);
            this.activity.home_iv_menu.setVisibility(View.VISIBLE);
            this.activity.home_iv_back.setVisibility(View.GONE);
        }
    }
}
