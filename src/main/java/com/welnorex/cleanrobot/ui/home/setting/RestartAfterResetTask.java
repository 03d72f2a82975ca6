package com.welnorex.cleanrobot.ui.home.setting;

/**
 * The robot restarts after a factory reset: the success toast, then the restart dialog.
 */
final class RestartAfterResetTask implements Runnable {
    final ActivityDeviceManage activity;

    RestartAfterResetTask(ActivityDeviceManage activityDeviceManage) {
        this.activity = activityDeviceManage;
    }

    public final void run() {
        new SetSuccessKickoutTask(this.activity).run();
    }
}
