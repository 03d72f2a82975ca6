/*
 * Closes myDialog and stops the phone-time refresh thread, interrupting mobThread and clearing the
 * reference so DeviceManageHandler no longer updates the dialog.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class StopMobThreadListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    StopMobThreadListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
        if (!this.activity.mobThread.isInterrupted()) {
            this.activity.mobThread.interrupt();
            this.activity.mobThread = null;
        }
    }
}
