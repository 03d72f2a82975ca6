package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;

import com.welnorex.cleanrobot.helper.RobotState;

/**
 * A robot model in the grid: the position (0 X80, 1 D700) is kept in RobotState.robotModel,
 * which ActivityConfigingAP3 reads for the hotspot prefix. Then the setup guide, or the no-Wi-Fi
 * screen while Wi-Fi is off.
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityDeviceType activity;

    DeviceItemClickListener(ActivityDeviceType activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RobotState.robotModel = position;
        if (activity.mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            activity.startActivity(new Intent(activity, ActivityConfigGifGuide.class));
        } else {
            activity.startActivity(new Intent(activity, ActivityNoWifiNetSetting.class));
        }
    }
}
