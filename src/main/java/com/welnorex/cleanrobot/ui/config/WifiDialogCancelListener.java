package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Cancel of the "join the robot hotspot" notice: leaves the setup.
 */
final class WifiDialogCancelListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    WifiDialogCancelListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
        activity.finish();
    }
}
