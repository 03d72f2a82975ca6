/*
 * Applies the email field of a profile JSON reply to ActivityUserCenter, storing it in email and
 * showing it in center_mail_name.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.fmart.R;

final class ProfileEmailCallback implements Runnable {
    final ActivityUserCenter activity;
    final JsonObject profile;

    ProfileEmailCallback(ActivityUserCenter activityUserCenter, JsonObject profile) {
        this.activity = activityUserCenter;
        this.profile = profile;
    }

    public final void run() {
        Log.i(ActivityUserCenter.TAG, "set;;  设备昵称回复    thread = " + Thread.currentThread().getName());
        // A null profile or one without an email key changes neither the field nor the label.
        if (this.profile != null) {
            JsonElement data = this.profile.get("email");
            if (data != null) {
                this.activity.email = data.getAsString();
                Log.i(ActivityUserCenter.TAG, "USER_GET_PROFILE email = " + this.activity.email);
                // An empty address counts as unbound and shows the no_bind text instead of a blank
                // label.
                if (TextUtils.isEmpty(this.activity.email)) {
                    this.activity.center_mail_name.setText(this.activity.getString(R.string.no_bind));
                } else {
                    this.activity.center_mail_name.setText(this.activity.email);
                }
            }
        }
    }
}
