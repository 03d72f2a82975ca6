package com.welnorex.cleanrobot.ui.config;

import android.view.View;

import com.welnorex.cleanrobot.helper.RobotState;

/**
 * "Try again" of the setup-failed dialog: counts the attempt in RobotState.mapIndex (from the
 * third ActifityConfigWifi sends the user back to the list) and returns to the Wi-Fi step.
 */
final class FailDialogRetryListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    FailDialogRetryListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RobotState.mapIndex++;
        activity.dialogFail.dismiss();
        activity.finish();
    }
}
