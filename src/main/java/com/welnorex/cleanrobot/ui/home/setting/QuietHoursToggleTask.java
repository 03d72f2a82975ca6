/*
 * Flips the quiet-hours flag wuraoEnable between 1 and 0, updates the deviceman_img_wurao icon to
 * match, and saves the new value under cleanRobot.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;

final class QuietHoursToggleTask implements Runnable {
    final ActivityDeviceManage activity;

    QuietHoursToggleTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        // Only exactly 1 counts as on; 0 or any other value becomes 1.
        if (this.activity.wuraoEnable == 1) {
            this.activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
            this.activity.wuraoEnable = 0;
        } else {
            this.activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_pressed);
            this.activity.wuraoEnable = 1;
        }
        PrefsHelper.putInt(this.activity, "cleanRobot", "wuraoEnable", this.activity.wuraoEnable);
    }
}
