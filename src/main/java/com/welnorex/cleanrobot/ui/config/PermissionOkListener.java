package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * OK of the "no Wi-Fi scan allowed" dialog: the user joins the hotspot in the Wi-Fi settings.
 */
final class PermissionOkListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    PermissionOkListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog_user_permission.dismiss();
        activity.GoSetting = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
