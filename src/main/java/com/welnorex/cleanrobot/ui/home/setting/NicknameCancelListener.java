/*
 * Cancel handler for ActivityDeviceManage's dialogNickname, touching no other state of the
 * activity.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

/**
 * Closes the nickname dialog without sending anything.
 */
final class NicknameCancelListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    NicknameCancelListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.dialogNickname.dismiss();
    }
}
