package com.welnorex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handler for ActivityHomeNew. Message 1 stores arg1 in no_map and may show a tip. Message 2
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
            case 1:{
                activity.no_map = msg.arg1;
                Log.e(activity.TAG, "handleMessage: " + activity.no_map);
                // 0 means there is nothing to show. The tip is also skipped while the activity is
                // finishing.
                if (activity.no_map != 0 && !activity.isFinishing()) {
                    activity.showTipsNet(activity.no_map);
                }
                break;
            }
            case 2:
                activity.dismissProgressDialog();
                break;
            default:
                break;
        }
    }
}
