/*
 * A Runnable that shows the get-code-failed string as ActivityFindPswSendCode's error tip when it
 * runs.
 */
package com.welnorex.cleanrobot.ui.login;

import com.irobotix.fmart.R;

/**
 * Posted when a resent code request fails.
 */
final class SendCodeErrorTask implements Runnable {
    private final ActivityFindPswSendCode activity;

    SendCodeErrorTask(ActivityFindPswSendCode activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.errorPswTip(activity.getString(R.string.get_code_failed));
    }
}
