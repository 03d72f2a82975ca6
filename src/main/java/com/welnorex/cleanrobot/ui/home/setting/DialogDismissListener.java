/*
 * Click handler that closes the activity's myDialog; it takes no other action and ignores the
 * clicked view.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    DialogDismissListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.myDialog.dismiss();
    }
}
