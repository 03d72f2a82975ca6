package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Cancel of the "robot not found" and setup-failed dialogs: leaves the setup.
 */
final class FailCancelListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    FailCancelListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogFail.dismiss();
        activity.finish();
    }
}
