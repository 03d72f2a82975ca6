package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Button of the "join the robot hotspot by hand" dialog: opens the Wi-Fi settings; onResume then
 * checks the network the phone joined.
 */
final class GoToConnectListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    GoToConnectListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogSetOK.dismiss();
        activity.GoSetting = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
