/*
 * Shows a running area clean. It re-enables the buttons and records WORKMODE_AREA_CLEAN and
 * MODEL_AREA_CLEAN. When areaCleanFlag is 1 and the map is not yet initialised, it also restarts
 * map polling and requests area clean info from the device. It then shows the area title, pause
 * button, normal charge label, mode bar and back button, calls doAreaShowOnly(false), hides the
 * menu and gives the map view the model.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

// Start area-clean UI
final class StartAreaCleanUi implements Runnable {
    final ActivityHomeNew activity;

    StartAreaCleanUi(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_AREA_CLEAN;
        // Set before the polling check, which depends on areaCleanFlag and mIsMapInit rather than
        // the previous model, so entering from another model does not restart polling on its own.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
        // Map polling restarts and area info is requested only when areaCleanFlag is 1 and the map
        // is not yet initialised. The old timer is cancelled and cleared before startGetMap(TYPE_NAVIGATION_LOAD_MAP).
        if (this.activity.areaCleanFlag == 1 && !this.activity.mIsMapInit) {
            if (this.activity.getMapTimer != null) {
                this.activity.getMapTimer.cancel();
                this.activity.getMapTimer = null;
                this.activity.task = null;
            }
            this.activity.startGetMap(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);
            // Sent after startGetMap and only on this path. When mIsMapInit is already true or the
            // flag is not 1, no area info is requested here.
            NativeCaller.DeviceGetAreaCleanInfo();
        }
        Log.d(ActivityHomeNew.TAG, "run: sssssssssssssssssssssssssssssss");
        this.activity.home_tv_clean_mode.setText(R.string.area_clean);
        this.activity.home_tv_clean.setText(R.string.pause);
        this.activity.home_iv_clean.setImageResource(R.mipmap.pause);
        this.activity.home_tv_charge.setText(R.string.charge);
        this.activity.home_ll_mode.setVisibility(View.VISIBLE);
        // Passes false, matching the else branch of ShowAreaSetUi, while ShowWallManagerMode
        // passes true in auto clean.
        this.activity.doAreaShowOnly(false);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}
