package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Cancel of the setup-failed dialog: leaves the setup.
 */
final class FailDialogCancelListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    FailDialogCancelListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogFail.dismiss();
        activity.finish();
    }
}
