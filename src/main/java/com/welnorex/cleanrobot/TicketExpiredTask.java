package com.welnorex.cleanrobot;

/**
 * Runs on the UI thread when another user took control of the device (cmd 158): shows the
 * device control dialog.
 */
final class TicketExpiredTask implements Runnable {
    final BaseActivity activity;

    TicketExpiredTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        activity.showDeviceCtrlDialog();
    }
}
