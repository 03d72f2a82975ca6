/*
 * Click handler that dismisses ActivityDeviceManage's shared myDialog and does nothing else,
 * whichever view was clicked.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class DialogHideListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    DialogHideListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
    }
}
