package com.welnorex.cleanrobot;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * Runnable that shows the expired-login toast text from the activity's resources; it changes no
 * other state.
 */
final class ExpiredLoginTask implements Runnable {
    final BaseActivity activity;
    ExpiredLoginTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        ToastHelper.getInstance().showToast(activity.getResources().getString(R.string.expired_login_again));
    }
}
