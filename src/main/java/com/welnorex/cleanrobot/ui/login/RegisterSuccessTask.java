/*
 * Shows a success toast and saves the new account under appConfigue/mobile so the login can fill
 * it in. It then opens ActivityLogin and closes the registration screen.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * Posted when the account was created: the login opens with it filled in.
 */
final class RegisterSuccessTask implements Runnable {
    private final ActivityRegisterUser activity;

    RegisterSuccessTask(ActivityRegisterUser activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastHelper.getInstance().show(activity.getString(R.string.register_success));
        PrefsHelper.putString(activity, "appConfigue", "mobile", activity.account);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a login screen already in the task and closes the screens
        // above it.
        activity.startActivity(new Intent(activity, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
