/*
 * Shows a toast asking the user to enter the verification code again, using the activity's
 * resources; it changes no state and leaves the code screen open.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class ErrorCodeToastTask implements Runnable {
    final ActivityUserCenterBingdEmailCode activity;

    ErrorCodeToastTask(ActivityUserCenterBingdEmailCode activityUserCenterBingdEmailCode) {
        this.activity = activityUserCenterBingdEmailCode;
    }

    public final void run() {
        ToastHelper.getInstance().showToast(this.activity.getResources().getString(R.string.error_code_input_again));
    }
}
