/*
 * Replaces the shared device list with a freshly parsed one and switches the controller to its
 * has-device state. If onDestroy has cleared the controller, a new one is created first.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;

final class ApplyDeviceListTask implements Runnable {
    final ArrayList devices;
    final ActivityDeviceList activity;

    ApplyDeviceListTask(ActivityDeviceList activity, ArrayList devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public final void run() {
        BridgeService.devices.clear();
        BridgeService.devices.addAll(devices);

        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;开启注册旅程333 list = " + BridgeService.devices.size());
        if (activity.deviceListController == null) {
            activity.deviceListController = new DeviceListController(activity);
        }
        activity.deviceListController.showHasDeviceState();
        // Any exception from the adapter refresh is swallowed, so the list stays applied even if
        // the pager cannot redraw.
        try {
            if (activity.deviceListController.pagerAdapter != null)
                activity.deviceListController.pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
