package com.welnorex.cleanrobot.ui.login;

import com.irobotix.fmart.R;

/**
 * Posted when no code could be sent to the account (for example an account that is not
 * registered).
 */
final class FindPswErrorTask implements Runnable {
    private final ActivityFindPsd activity;

    FindPswErrorTask(ActivityFindPsd activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.errorPswTip(activity.getString(R.string.get_code_failed));
    }
}
