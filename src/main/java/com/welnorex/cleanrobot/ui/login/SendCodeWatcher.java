package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code field: typing clears the error tip, and Next is enabled while the field holds text.
 */
final class SendCodeWatcher implements TextWatcher {
    private final ActivityFindPswSendCode activity;

    SendCodeWatcher(ActivityFindPswSendCode activity) {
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
        activity.find_psw_btn_next.setEnabled(s.length() > 0);
    }
}
