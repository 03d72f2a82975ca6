/*
 * Completes a successful email binding: it saves the bound address, shows a confirmation toast,
 * and closes both the code-entry screen it holds and every open ActivityUserCenterBingdEmail, so
 * the user returns past the whole binding flow.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.app.Activity;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class BindEmailSuccessTask implements Runnable {
    final ActivityUserCenterBingdEmailCode activity;

    BindEmailSuccessTask(ActivityUserCenterBingdEmailCode activityUserCenterBingdEmailCode) {
        this.activity = activityUserCenterBingdEmailCode;
    }

    public final void run() {
        PrefsHelper.putString(this.activity, "appConfigue", "email", this.activity.email);
        ToastHelper.getInstance().showToast(this.activity.getResources().getString(R.string.bind_email_ok));
        this.activity.finish();
        // Scans the application's list of open activities, so any email-entry screen still under
        // this one is finished too, however many instances there are.
        for (Activity curActivity : RobotApplication.getInstance().activities) {
            if (curActivity instanceof ActivityUserCenterBingdEmail) {
                curActivity.finish();
            }
        }
    }
}
