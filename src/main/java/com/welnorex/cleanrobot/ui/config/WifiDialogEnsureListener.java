package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * OK of the "join the robot hotspot" notice: the Wi-Fi settings again, whichever notice it is
 * (showCancel false: another model's hotspot was joined, and this is the only way on).
 */
final class WifiDialogEnsureListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    WifiDialogEnsureListener(ActivityConfigingAP3 activity, boolean showCancel) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
        activity.GoSetting = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
