/*
 * Puts the home screen back into auto-clean after map polling gives up. It shows a failure toast,
 * restores the auto-clean header, hides back and the virtual-wall plan row, and shows the menu,
 * mode and plan rows. The map view then receives MODEL_AUTO_CLEAN with editing turned off.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class MapRequestFailedRunnable implements Runnable {
    /**
     * The task that posted this runnable; only its activity is used.
     */
    final MapPollTask pollTask;

    MapRequestFailedRunnable(MapPollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public final void run() {
        ToastHelper.getInstance().show(pollTask.activity.getString(R.string.request_map_failure));
        pollTask.activity.home_tv_clean_mode.setText(R.string.clean_auto);
        pollTask.activity.home_iv_back.setVisibility(View.GONE);
        pollTask.activity.home_iv_menu.setVisibility(View.VISIBLE);
        pollTask.activity.home_ll_mode.setVisibility(View.VISIBLE);
        pollTask.activity.home_ll_plan.setVisibility(View.VISIBLE);
        pollTask.activity.home_ll_vwall_plan.setVisibility(View.GONE);
        // Set before setCleanModelAndEdit, which receives this value.
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        if (pollTask.activity.mGlobalView != null) {
            pollTask.activity.mGlobalView.setCleanModelAndEdit(pollTask.activity.mCurrentModel, false);
        }
    }
}
