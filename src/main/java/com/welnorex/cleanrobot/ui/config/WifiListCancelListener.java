/*
 * Closes the hotspot list and ends the setup activity.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Cancel of the hotspot list: leaves the setup.
 */
final class WifiListCancelListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    WifiListCancelListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first so its window is not leaked when the activity is
        // destroyed.
        activity.dialogWifiList.dismiss();
        activity.finish();
    }
}
