package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.helper.PrefsHelper;

/**
 * Confirm of the "password changed" dialog: back to the login with the account filled in.
 */
final class ResetDoneListener implements View.OnClickListener {
    private final ActivityReset activity;

    ResetDoneListener(ActivityReset activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogSuccess.dismiss();
        PrefsHelper.putString(activity, "appConfigue", "mobile", activity.number);
        activity.startActivity(new Intent(activity, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
