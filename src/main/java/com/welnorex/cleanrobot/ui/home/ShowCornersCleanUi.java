/*
 * Shows a running corners clean. It re-enables the buttons, records WORKMODE_CORNERS_CLEAN, sets
 * mCurrentModel to MODEL_BRODER_CLEAN, and shows the corners title, back button, a pause button
 * and the normal charge label. It pairs with ShowCornersChargeCancelUi, which uses the same model
 * but records the go-home status, shows the cancel label and disables the buttons.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

// Show corners clean UI
final class ShowCornersCleanUi implements Runnable {
    final ActivityHomeNew activity;

    ShowCornersCleanUi(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonEnable();
        this.activity.currentAutoCleanStatus = this.activity.WORKMODE_CORNERS_CLEAN;
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_BRODER_CLEAN;
        this.activity.home_tv_clean_mode.setText(R.string.corners);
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
