package com.welnorex.cleanrobot.ui.login;

/**
 * Posted when a registration request fails: shows the given message as the form's tip.
 */
final class RegisterErrorTask implements Runnable {
    private final ActivityRegisterUser activity;
    private final int textId;

    RegisterErrorTask(ActivityRegisterUser activity, int textId) {
        this.activity = activity;
        this.textId = textId;
    }

    @Override
    public final void run() {
        activity.errorTip(activity.getString(textId));
    }
}
