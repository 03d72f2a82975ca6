package com.welnorex.cleanrobot.ui.home.setting;

import android.text.TextUtils;
import android.util.Log;

import com.irobotix.fmart.R;

/**
 * Applies the "email" entry of a profile reply to the user center screen.
 */
final class ProfileEmailCallback implements Runnable {
    final ActivityUserCenter activity;
    final com.b.a.w profile;

    ProfileEmailCallback(ActivityUserCenter activityUserCenter, com.b.a.w profile) {
        this.activity = activityUserCenter;
        this.profile = profile;
    }

    public final void run() {
        Log.i(ActivityUserCenter.TAG, "set;;  设备昵称回复    thread = " + Thread.currentThread().getName());
        // A null profile or a missing "email" entry leaves both the email and the label unchanged.
        if (this.profile != null) {
            com.b.a.t data = this.profile.a("email");
            if (data != null) {
                this.activity.email = data.c();
                Log.i(ActivityUserCenter.TAG, "USER_GET_PROFILE email = " + this.activity.email);
                // An empty email shows the no_bind label instead of a blank field.
                if (TextUtils.isEmpty(this.activity.email)) {
                    this.activity.center_mail_name.setText(this.activity.getString(R.string.no_bind));
                } else {
                    this.activity.center_mail_name.setText(this.activity.email);
                }
            }
        }
    }
}
