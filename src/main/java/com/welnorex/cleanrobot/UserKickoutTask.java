package com.welnorex.cleanrobot;

/**
 * Posted on the main looper after a kick-out: shows the kick-out dialog.
 */
final class UserKickoutTask implements Runnable {
    final BaseActivity activity;

    UserKickoutTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        activity.showUserKickoutDialog();
    }
}
