package com.welnorex.cleanrobot.ui.config;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;

/**
 * Runs on the "connect" thread. START_CONNECT scans for the model's hotspot: none, or no scan
 * allowed, is reported to the main thread; several go to a list to choose from; one is joined at
 * once. CHOOSE_WIFI_AP joins the chosen hotspot (hotspotSsid) and starts the AP connect with the 90 s
 * timeout. CONFIG_OK puts the phone back on the network it was on before.
 */
final class ConnectThreadHandler extends Handler {
    private final ActivityConfigingAP3 activity;

    ConnectThreadHandler(ActivityConfigingAP3 activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Handler ui = activity.mhandler;
        if (!activity.connecting || ui == null) {
            return;
        }
        switch (msg.what) {
            case 11: // MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ui.sendEmptyMessage(activity.MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP);
                    break;
                }
                activity.wifiUtils.scan();
                if (activity.wifiUtils.scanResults == null || activity.wifiUtils.scanResults.isEmpty()) {
                    ui.sendEmptyMessage(activity.MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI);
                } else if (!activity.hasSSID()) {
                    ui.sendEmptyMessage(activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
                } else if (activity.ssidList.size() > 1) {
                    ui.sendEmptyMessage(activity.MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST);
                } else {
                    activity.hotspotSsid = (String) activity.ssidList.get(0);
                    sendEmptyMessage(activity.MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP);
                }
                break;
            case 10: // MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP
                activity.current_network = activity.wifiUtils.getNetworkId();
                activity.changeWifi();
                if (!activity.connecting) break;
                ui.sendEmptyMessage(activity.MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI);
                ui.sendEmptyMessageDelayed(activity.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, 90 * 1000);
                activity.initSocket();
                break;
            case 5: // MESSAGE_TYPE_WIFI_CONFIG_OK
                activity.wifiUtils.connectToNetwork(activity.current_network);
                break;
        }
    }
}
