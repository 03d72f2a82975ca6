/*
 * Joins the hotspot tapped in the list.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;
import android.widget.AdapterView;

/**
 * A hotspot chosen from the list: the connect thread joins it.
 */
final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityConfigingAP3 activity;

    WifiItemClickListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // hotspotSsid must be set before the message below, because the connect thread reads it
        // when joining; position indexes ssidList, so the list must keep that order.
        activity.hotspotSsid = (String) activity.ssidList.get(position);
        activity.dialogWifiList.dismiss();
        activity.threadHandler.sendEmptyMessage(activity.MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP);
    }
}
