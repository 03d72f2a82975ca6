/*
 * Acts on the result of a device connection check. A zero result marks the user logged in, hides
 * the warning bar and enables the buttons. When prefs flag a new version and the network is ready,
 * it also offers a device update. A missing reply or any non-zero result tries to lock onto the
 * device again, for at most 500 failures.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * 检查设备连接情况  的Runnable
 */
final class DeviceConnectCheckRunnable implements Runnable {
    final ActivityHomeNew activity;

    DeviceConnectCheckRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp != null && (activity.rsp.getResult() == 0)) {
            RobotState.isLoggedIn = true;
            // lastFaultCode and workStatus are reset to -1 on every successful check.
            activity.lastFaultCode = -1;
            activity.workStatus = -1;
            RobotState.isLoggedIn = true;
            if (activity.home_rl_warn.getVisibility() == View.VISIBLE) {
                activity.home_rl_warn.setVisibility(View.INVISIBLE);
            }
            activity.setButtonEnable();

            // Clearing netReady after the dialog means the update is offered once, until netReady
            // is set true again.
            if (PrefsHelper.getInt(activity, "cleanRobot", "newVersion", 0) == 1 && RobotApplication.netReady) {
                activity.showDialogUpdateDevice();
                RobotApplication.netReady = false;
            }

        } else {
            // count is never reset here. With count at 499 one last lock request is sent and count
            // becomes 500; later failures only raise count.
            if (activity.count < 500) {
                NativeCaller.LockAtDevice(true);
            }
            activity.count++;
        }
    }
}
