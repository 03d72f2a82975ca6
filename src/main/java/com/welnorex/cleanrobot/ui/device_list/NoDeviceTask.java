package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;

/**
 * Used when the list reply cannot be read. It empties the shared list and shows the no-device
 * state, recreating the controller if needed.
 */
final class NoDeviceTask implements Runnable {
    final ActivityDeviceList activity;

    NoDeviceTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BridgeService.devices.clear();

        if (activity.deviceListView == null) {
            activity.deviceListView = new DeviceListController(activity);
        }
        activity.deviceListView.showNoDeviceState();
        if (activity.deviceListView.pagerAdapter != null) activity.deviceListView.pagerAdapter
                .notifyDataSetChanged();
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception noDevice");
    }
}
