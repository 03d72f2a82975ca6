/*
 * Flips the activity's quiet-mode flag, sets the quiet icon in the more window to match and saves
 * the value in prefs. activity.rsp is not read, so the flip happens whatever the device replied.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;

/**
 * 无扰模式 的Runnable
 */
final class QuietModeToggleRunnable implements Runnable {
    final ActivityHomeNew activity;

    QuietModeToggleRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 1 becomes 0; any other value becomes 1.
        if (activity.wuraoEnable == 1) {
            activity.moreWindow.quietImage.setImageResource(R.mipmap.quiet_disable);
            activity.wuraoEnable = 0;
        } else {
            activity.moreWindow.quietImage.setImageResource(R.mipmap.quiet_enable);
            activity.wuraoEnable = 1;
        }
        PrefsHelper.putInt(activity, "cleanRobot", "wuraoEnable", activity.wuraoEnable);
    }
}
