/*
 * Click handler that closes ActivityDeviceManage's upgradeDialog without sending any upgrade
 * request or changing isUpdating.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class UpgradeDismissListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    UpgradeDismissListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.upgradeDialog.dismiss();
    }
}
