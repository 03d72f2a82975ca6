/*
 * When the new-password field loses focus with fewer than 6 characters after trimming, shows the
 * password length toast; gaining focus does nothing.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class PswFocusListener implements View.OnFocusChangeListener {
    final ActivityUserCenterPswSetting activity;

    PswFocusListener(ActivityUserCenterPswSetting activityUserCenterPswSetting) {
        this.activity = activityUserCenterPswSetting;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        // For example, "  abc12 " trims to 5 characters and triggers the toast.
        if (!hasFocus && this.activity.wifi_device_et_new_psw.getText().toString().trim().length() < 6) {
            ToastHelper.getInstance().showToast(this.activity.getResources().getString(R.string.psw_length));
        }
    }
}
