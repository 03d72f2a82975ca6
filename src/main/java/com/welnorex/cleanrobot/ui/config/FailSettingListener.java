package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * "Set up by hand" of the "robot not found" dialog: the user joins the hotspot in the Wi-Fi
 * settings; onResume then checks it.
 */
final class FailSettingListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    FailSettingListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogFail.dismiss();
        activity.GoSetting = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
