/*
 * Enables the activity's btn_get_code button whenever the code field holds at least one character
 * and disables it when the field is emptied; the before and after callbacks do nothing.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
    final ActivityUserCenterBingdEmailCode activity;

    CodeTextWatcher(ActivityUserCenterBingdEmailCode activityUserCenterBingdEmailCode) {
        this.activity = activityUserCenterBingdEmailCode;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is not trimmed, so a single space already enables the button.
        if (s.length() > 0) {
            this.activity.btn_get_code.setEnabled(true);
        } else {
            this.activity.btn_get_code.setEnabled(false);
        }
    }

    public final void afterTextChanged(Editable s) {
    }
}
