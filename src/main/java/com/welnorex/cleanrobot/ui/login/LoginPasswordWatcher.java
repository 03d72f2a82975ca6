package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Password field of the login: typing clears the error tip, and Login is enabled while both fields
 * hold text.
 */
final class LoginPasswordWatcher implements TextWatcher {
    private final ActivityLogin activity;

    LoginPasswordWatcher(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.removeErrorPswTip();
        activity.login_button.setEnabled(s.length() > 0 && activity.login_et_account.length() > 0);
    }
}
