package com.welnorex.cleanrobot.ui.login;

import com.irobotix.fmart.R;

/**
 * Posted when request 14 fails: the code was wrong or has expired.
 */
final class ResetErrorTask implements Runnable {
    private final ActivityReset activity;

    ResetErrorTask(ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.errorPswTip(activity.getString(R.string.error_code_input_again));
    }
}
