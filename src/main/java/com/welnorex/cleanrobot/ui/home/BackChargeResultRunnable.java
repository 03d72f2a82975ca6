package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * Reply to the dock request (150). The robot's new state comes with its next status reply; a
 * refused request only shows a toast.
 */
final class BackChargeResultRunnable implements Runnable {
    final ActivityHomeNew activity;

    BackChargeResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp.getResult() != 0) {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
