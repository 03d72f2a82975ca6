/*
 * Reports and stores a chosen volume: the toast appends the number to the current_volume_value
 * text, and the value is saved under cleanRobot with the application context.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class VolumeSaveTask implements Runnable {
    final VolumeSeekListener listener;
    final int volume;

    VolumeSaveTask(VolumeSeekListener listener, int volume) {
        this.listener = listener;
        this.volume = volume;
    }

    public final void run() {
        ToastHelper.getInstance().showToast(this.listener.activity.getString(R.string.current_volume_value) + this.volume);
        // The application context is used, so saving does not depend on the listener's activity
        // still being alive.
        PrefsHelper.putInt(RobotApplication.getAppContext(), "cleanRobot", "volume", this.volume);
    }
}
