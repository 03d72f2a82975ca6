package com.welnorex.cleanrobot.ui.login;

import com.irobotix.fmart.R;

/**
 * Posted when the login reply is not a success: shows the error under the password field.
 */
final class LoginErrorTask implements Runnable {
    private final ActivityLogin activity;

    LoginErrorTask(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.errorPswTip(activity.getString(R.string.login_psw_error));
    }
}
