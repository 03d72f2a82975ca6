/*
 * Confirms an upgrade: it closes upgradeDialog, shows the reboot dialog, marks the activity as
 * updating, and sends request 157 with no parameters.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

final class UpgradeConfirmListener implements View.OnClickListener {
    final ActivityDeviceManage activity;

    UpgradeConfirmListener(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void onClick(View v) {
        this.activity.upgradeDialog.dismiss();
        this.activity.showDialogReboot();
        // Set before the request goes out, so isUpdating is already true by the time any reply can
        // be handled.
        this.activity.isUpdating = true;
        NativeRequestManager.getInstance().sendRequest(this.activity, 157, null);
    }
}
