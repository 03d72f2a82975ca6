package com.welnorex.cleanrobot.ui.config;

/**
 * Posted on the UI thread when the robot was added (reply 25).
 */
final class ConnectSuccessRunnable implements Runnable {
    private final ActivityConfigingAP3 activity;

    ConnectSuccessRunnable(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.showConfigSuccessDialog();
        }
    }
}
