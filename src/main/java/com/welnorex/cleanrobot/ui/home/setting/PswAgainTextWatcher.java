package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PswAgainTextWatcher implements TextWatcher {
    final ActivityUserCenterPswSetting activity;

    PswAgainTextWatcher(ActivityUserCenterPswSetting activityUserCenterPswSetting) {
        this.activity = activityUserCenterPswSetting;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides the previous error.
        this.activity.change_psw_error.setVisibility(View.GONE);
        // Uses the same rule as PswTextWatcher: both s and the trimmed new password must exceed 5
        // characters.
        if (s.length() <= 5 || this.activity.wifi_device_et_new_psw.getText().toString().trim().length() <= 5) {
            this.activity.net_setting_btn.setEnabled(false);
        } else {
            this.activity.net_setting_btn.setEnabled(true);
        }
    }

    public final void afterTextChanged(Editable s) {
    }
}
