/*
 * Handles the reply to a broken-clean setting change by reading the activity's rsp: result 0 saves
 * brokenEnable under cleanRobot, and any other result calls changeBrokenCleanStatus and shows a
 * failure toast.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class BrokenCleanResultTask implements Runnable {
    final ActivityDeviceManage activity;

    BrokenCleanResultTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        if (this.activity.rsp.getResult() == 0) {
            PrefsHelper.putInt(this.activity, "cleanRobot", "brokenEnable", this.activity.brokenEnable);
            return;
        }
        // Runs before the toast; on this path the persisted brokenEnable is not written.
        this.activity.changeBrokenCleanStatus();
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.set_failed));
    }
}
