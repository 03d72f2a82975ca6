/*
 * Handles the result of a settings request on ActivityDeviceManage, reading that activity's rsp,
 * currentStatus, voiceMode and volume fields. A zero result with currentStatus 2 saves voiceMode
 * to preferences and sets the volume controls to match. A non-zero result rolls the affected
 * control back and shows a failure toast. On both paths currentStatus is reset to 0.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class DeviceSettingResultRunnable implements Runnable {
    final ActivityDeviceManage activity;

    DeviceSettingResultRunnable(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Result 0 takes the success path below. Any other value falls through to the rollback
        // after this block.
        if (this.activity.rsp.getResult() == 0) {
            if (this.activity.currentStatus == 2) {
                PrefsHelper.putInt(this.activity, "cleanRobot", "voiceMode", this.activity.voiceMode);
                // voiceMode 1 shows the volume control at full opacity with an enabled seek bar.
                // Any other value dims it to 0.35 and disables the bar.
                if (this.activity.voiceMode == 1) {
                    this.activity.deviceman_voice_ctrl.setAlpha(1.0f);
                    this.activity.deviceman_seekbar.setEnabled(true);
                } else {
                    this.activity.deviceman_voice_ctrl.setAlpha(0.35f);
                    this.activity.deviceman_seekbar.setEnabled(false);
                }
            } else if (this.activity.currentStatus == 3) {
            }
            this.activity.currentStatus = 0;
            return;
        }
        // On failure, roll the controls back to the previous state
        if (this.activity.currentStatus == 2) {
            this.activity.changeGetVoiceStatus();
        } else if (this.activity.currentStatus == 3) {
            // Progress is offset by one from volume, so a volume of 5 restores progress 4. The
            // previous volume is also written back to preferences.
            this.activity.deviceman_seekbar.setProgress(this.activity.volume - 1);
            PrefsHelper.putInt(RobotApplication.getAppContext(), "cleanRobot", "volume", this.activity.volume);
        }
        this.activity.currentStatus = 0;
        ToastHelper.getInstance().show(this.activity.getString(R.string.set_failed));
    }
}
