/*
 * Applies the device's reply to a voice toggle. On success it flips voiceMode, sets the switch
 * icon in the more window to match and saves the value in prefs. On failure it shows a toast and
 * leaves voiceMode as it was. activity.rsp is read without a null check.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * 语音模式 的Runnable
 */
final class VoiceModeToggleRunnable implements Runnable {
    final ActivityHomeNew activity;

    VoiceModeToggleRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp.getResult() == 0) {
            // 1 becomes 0; any other value becomes 1.
            if (activity.voiceMode == 1) {
                activity.moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_disable);
                activity.voiceMode = 0;
            } else {
                activity.moreWindow.voiceImage.setImageResource(R.drawable.icon_switch_enable);
                activity.voiceMode = 1;
            }
            PrefsHelper.putInt(activity, "cleanRobot", "voiceMode", activity.voiceMode);
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
