/*
 * Watches the new-password field, hiding the error label on every edit and enabling
 * net_setting_btn only when this field and the repeat field both hold more than 5 characters;
 * PswAgainTextWatcher applies the same rule from the repeat field.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PswTextWatcher implements TextWatcher {
    final ActivityUserCenterPswSetting activity;

    PswTextWatcher(ActivityUserCenterPswSetting activityUserCenterPswSetting) {
        this.activity = activityUserCenterPswSetting;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides the previous error.
        this.activity.change_psw_error.setVisibility(View.GONE);
        // s is not trimmed while the other field is, so 6 spaces typed here still count as 6.
        if (s.length() <= 5 || this.activity.setting_et_new_psw_again.getText().toString().trim().length() <= 5) {
            this.activity.net_setting_btn.setEnabled(false);
        } else {
            this.activity.net_setting_btn.setEnabled(true);
        }
    }

    public final void afterTextChanged(Editable s) {
    }
}
