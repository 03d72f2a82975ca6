/*
 * Posted task that runs on ActivityDeviceManage after an upgrade has finished. It reads the
 * activity's package-private views and flags and the "cleanRobot" prefs.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * The robot is back after the upgrade: it runs the offered version now, which is asked for again.
 */
final class UpgradeRebootTask implements Runnable {
    final ActivityDeviceManage activity;

    UpgradeRebootTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        // Clearing isUpdating first marks the upgrade as over before the views are changed.
        this.activity.isUpdating = false;
        // The version shown is the one stored in prefs under otaPackageVersion, not one read back
        // from the robot.
        this.activity.deviceman_tv_version_name.setText(PrefsHelper.getString(this.activity, "cleanRobot", "otaPackageVersion"));
        // The new-version mark is hidden because the shown version is now the installed one.
        this.activity.deviceman_iv_new_version.setVisibility(View.GONE);
        ToastHelper.getInstance().showToast(this.activity.getString(R.string.set_success));
        // Asks again for the global information of RobotState.currentDevid.
        NativeCaller.GetdeviceGlobalInfo(RobotState.currentDevid);
    }
}
