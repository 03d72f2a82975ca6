/*
 * Shows the set-failed toast; as a Runnable it can be posted to a handler by its callers.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class SetFailedToastRunnable implements Runnable {
    final ActivityHomeNew activity;

    SetFailedToastRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
    }
}
