/*
 * Applies the device's reply to a clean-mode change on the home screen. On success,
 * MODEL_SCREW_CLEAN hides the mode and menu rows and shows back. Any other model is passed to the
 * map view and restores the auto-clean header. On failure only a toast appears, and mCurrentModel
 * and the views stay unchanged. activity.rsp is read without a null check, so the reply must be
 * stored before this runs.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * 清扫模式设置回调 的Runnable
 */
final class CleanModeResultRunnable implements Runnable {
    final ActivityHomeNew activity;

    CleanModeResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp.getResult() == 0) {
            // Every model other than MODEL_SCREW_CLEAN gets the same auto-clean label, whatever
            // its value.
            if (activity.mCurrentModel != ActivityHomeNew.MODEL_SCREW_CLEAN) {
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(activity.mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            } else {
                activity.home_tv_clean_mode.setText(R.string.puntual);
                activity.home_ll_mode.setVisibility(View.GONE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
            }

        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
