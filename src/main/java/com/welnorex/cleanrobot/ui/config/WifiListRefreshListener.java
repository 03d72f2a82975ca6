package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Refresh of the hotspot list: scans again and resizes the dialog to the new list.
 */
final class WifiListRefreshListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    WifiListRefreshListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.changeData();
        activity.setWindowSize();
        activity.adapter.notifyDataSetChanged();
    }
}
