/*
 * Shows the running state for the current mCurrentModel. In MODEL_VWALL_CLEAN, it shows the wall
 * manager layout, asks the device for its virtual wall data and gives the map view the model with
 * editing off. Any other model gets the auto clean layout with pause and charge buttons,
 * doAreaShowOnly(true) and MODEL_AUTO_CLEAN. Compared with RestoreAutoModeFromWall, the wall
 * branch here also requests wall data and passes false for editing. The auto branch here shows
 * pause instead of start and makes no map view call.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

// Show wall manager mode UI, or the auto clean UI otherwise
final class ShowWallManagerMode implements Runnable {
    final ActivityHomeNew activity;

    ShowWallManagerMode(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------222 ");
            this.activity.home_tv_clean_mode.setText(this.activity.getString(R.string.wall_manager));
            this.activity.home_ll_plan.setVisibility(View.GONE);
            this.activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            this.activity.home_iv_menu.setVisibility(View.GONE);
            this.activity.home_iv_back.setVisibility(View.VISIBLE);
            this.activity.home_ll_mode.setVisibility(View.GONE);
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_VWALL_CLEAN;
            // Requested each time the wall branch runs, before the map view is updated.
            NativeCaller.DeviceGetVirwallData();
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
                this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
        } else {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------333 ");
            this.activity.home_tv_clean.setText(R.string.pause);
            this.activity.home_tv_clean_mode.setText(this.activity.getString(R.string.clean_auto));
            this.activity.home_iv_clean.setImageResource(R.mipmap.pause);
            this.activity.home_tv_charge.setText(R.string.charge);
            this.activity.home_ll_plan.setVisibility(View.VISIBLE);
            this.activity.home_ll_mode.setVisibility(View.VISIBLE);
            // Passes true here, where ShowAreaSetUi and StartAreaCleanUi pass false.
            this.activity.doAreaShowOnly(true);
            this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
            this.activity.home_iv_menu.setVisibility(View.VISIBLE);
            this.activity.home_iv_back.setVisibility(View.GONE);
            // Set last and without any map view call, so the map view keeps whatever model it last
            // received.
            ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        }
    }
}
