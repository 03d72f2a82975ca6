package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

/**
 * OK of the restart dialog: the robot restarts, so the screen closes; it shows the robot's
 * settings afresh when opened again.
 */
final class KickoutConfirmListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    KickoutConfirmListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        if (this.activity.restartDialog != null) {
            this.activity.restartDialog.dismiss();
            this.activity.restartDialog = null;
        }
        this.activity.finish();
    }
}
