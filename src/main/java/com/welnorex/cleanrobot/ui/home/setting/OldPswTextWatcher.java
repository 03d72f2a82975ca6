/*
 * Text watcher on the old-password field of ActivityUserCenterPswSetting. Every edit hides the
 * error text and recomputes whether the submit button is enabled.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class OldPswTextWatcher implements TextWatcher {
    final ActivityUserCenterPswSetting activity;

    OldPswTextWatcher(ActivityUserCenterPswSetting activityUserCenterPswSetting) {
        this.activity = activityUserCenterPswSetting;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.change_psw_error.setVisibility(View.GONE);
        // The old password (s, and trimmed) and the trimmed new password must all exceed 5 characters.
        // One short field disables the button.
        if (s.length() <= 5 || this.activity.wifi_device_et_ssid.getText().toString().trim().length() <= 5 || this.activity.wifi_device_et_new_psw.getText().toString().trim().length() <= 5) {
            // Example: an old password of "12345 " is 6 long as s but 5 trimmed, so the button
            // stays disabled.
            this.activity.net_setting_btn.setEnabled(false);
        } else {
            this.activity.net_setting_btn.setEnabled(true);
        }
    }

    public final void afterTextChanged(Editable s) {
    }
}
