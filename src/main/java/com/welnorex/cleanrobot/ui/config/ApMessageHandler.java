/*
 * Turns message codes from the connect thread and the timeout into setup screens: failure,
 * search-failure, Wi-Fi settings or hotspot-list dialogs, or hiding the searching label.
 */
package com.welnorex.cleanrobot.ui.config;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Main-thread side of the AP setup: shows what the connect thread and the 90 s timeout report.
 */
final class ApMessageHandler extends Handler {
    private final ActivityConfigingAP3 activity;

    /**
     * The Handler constructor without a looper binds to the looper of the thread that creates it,
     * so this must be built on the main thread for its dialogs to show there.
     */
    ApMessageHandler(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: // MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT
                activity.showDialogConfigFail();
                break;
            // A missing model hotspot and an empty scan both end in the same search-failure
            // dialog; codes not listed are ignored.
            case 4: // MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI
            case 6: // MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI
                activity.showDialogSearchFail();
                break;
            case 7: // MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI
                activity.tv_searching.setVisibility(View.GONE);
                break;
            case 8: // MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP
                activity.showDialogGoSettingWifi();
                break;
            case 9: // MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST
                activity.showDialogWifiList();
                break;
        }
    }
}
