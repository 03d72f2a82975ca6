/*
 * Handles messages for the home screen. A notice writes its map type into the activity and may
 * show a network tip, and a timeout closes the progress dialog. It reads and writes the activity's
 * fields directly. Because no Looper is passed, the handler is bound to the thread that constructs
 * it.
 */
package com.welnorex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handler for ActivityHomeNew. Message 1 stores arg1 in heldMapType and may show a tip. Message 2
 * dismisses the progress dialog.
 */
final class ActivityHomeNewHandler extends Handler {
    final ActivityHomeNew activity;

    ActivityHomeNewHandler(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ActivityHomeNew.MESSAGE_TYPE_NOTICE:{
                activity.heldMapType = msg.arg1;
                Log.e(activity.TAG, "handleMessage: " + activity.heldMapType);
                // No tip is shown when no map is held or when the activity is already finishing.
                if (activity.heldMapType != ActivityHomeNew.TYPE_NONE_MAP && !activity.isFinishing()) {
                    activity.showTipsNet(activity.heldMapType);
                }
                break;
            }
            case ActivityHomeNew.MESSAGE_TYPE_TIME_OUT:
                activity.dismissProgressDialog();
                break;
            default:
                break;
        }
    }
}
