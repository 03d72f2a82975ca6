/*
 * Applies a successful email unbind on ActivityUserCenter: it shows a success toast, clears the
 * email field and its saved appConfigue entry, and switches the mail label to the no_bind text.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class UnbindEmailTask implements Runnable {
    final ActivityUserCenter activity;

    UnbindEmailTask(ActivityUserCenter activityUserCenter) {
        this.activity = activityUserCenter;
    }

    public final void run() {
        ToastHelper.getInstance().showToast(this.activity.getResources().getString(R.string.unbind_email_success));
        this.activity.email = "";
        // The stored copy is overwritten with an empty string under the same key that
        // BindEmailSuccessTask writes.
        PrefsHelper.putString(this.activity, "appConfigue", "email", this.activity.email);
        this.activity.center_mail_name.setText(this.activity.getString(R.string.no_bind));
        Log.d(ActivityUserCenter.TAG, "run: 用户中心 解绑邮箱");
    }
}
