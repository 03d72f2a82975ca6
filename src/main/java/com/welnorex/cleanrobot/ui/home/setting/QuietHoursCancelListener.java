package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.irobotix.fmart.R;

/**
 * Turns wuraoEnable off in memory and on the icon. Unlike QuietHoursToggleTask, it does not save the
 * value.
 */
final class QuietHoursCancelListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    QuietHoursCancelListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
        this.activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
        this.activity.wuraoEnable = 0;
    }
}
