/*
 * Receives message 1 from NetMessage when the server version compares as newer. It opens the
 * forced update dialog when is_force is 1 and the optional one otherwise; other message codes are
 * ignored.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    final ActivityDeviceList activity;

    UpdateHandler(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // is_force 1 shows the forced dialog, anything else the optional one.
            if (activity.is_force == 1) {
                activity.showDialogUpdateAppForce();
            } else {
                activity.showDialogUpdateApp();
            }
        }
    }

}
