/*
 * Runs when the device-list reply has no parsable devlist. It empties the shared list and creates
 * the controller if needed. It then shows the no-device state and refreshes the pager if one
 * exists.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;

final class NoDeviceTask implements Runnable {
    final ActivityDeviceList activity;

    NoDeviceTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BridgeService.devices.clear();

        if (activity.deviceListController == null) {
            activity.deviceListController = new DeviceListController(activity);
        }
        activity.deviceListController.showNoDeviceState();
        if (activity.deviceListController.pagerAdapter != null) activity.deviceListController.pagerAdapter
                .notifyDataSetChanged();
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception noDevice");
    }
}
