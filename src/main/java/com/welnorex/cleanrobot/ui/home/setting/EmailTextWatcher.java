/*
 * Keeps the email screen's btn_get_code disabled until the entered email is long enough; only
 * onTextChanged does any work.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class EmailTextWatcher implements TextWatcher {
    final ActivityUserCenterBingdEmail activity;

    EmailTextWatcher(ActivityUserCenterBingdEmail activityUserCenterBingdEmail) {
        this.activity = activityUserCenterBingdEmail;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 4) {
            this.activity.btn_get_code.setEnabled(true);
        } else {
            this.activity.btn_get_code.setEnabled(false);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
    }
}
