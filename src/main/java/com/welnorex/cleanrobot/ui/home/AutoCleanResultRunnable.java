package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;

/**
 * An accepted auto-clean command (151, result 0). In auto mode the title reads auto clean; the
 * button follows the robot's next status reply.
 */
final class AutoCleanResultRunnable implements Runnable {
    final ActivityHomeNew activity;

    AutoCleanResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AUTO_CLEAN) {
            activity.home_tv_clean_mode.setText(R.string.clean_auto);
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
        }
    }
}
