/*
 * Posted after every device-list reply, whether parsing succeeded or not, to finish the load. With
 * devices present it enables the connect button and caches clones of the list with status 1 turned
 * into 0. It then refreshes the views and reselects a page. An empty list is cached as empty, so
 * the next initViews shows the no-device state.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.helper.CacheUtil;

import java.util.ArrayList;

final class FinishLoadTask implements Runnable {
    final ActivityDeviceList activity;

    FinishLoadTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception finally 线程：" + Thread.currentThread().getName());

        if (!BridgeService.devices.isEmpty()) { // 如果有设备
            activity.deviceListController.knowConnectText.setVisibility(View.INVISIBLE);
            activity.deviceListController.inOrHowtoButton.setEnabled(true);
        }

        if (!BridgeService.devices.isEmpty()) {
            ArrayList<Device> tempDevices = new ArrayList<>();
            for (Device mdevice : (ArrayList<Device>) BridgeService.devices) {
                tempDevices.add(mdevice.clone());
            }

            for (Device device : tempDevices) {
                if (device.getStatus() == 1) {
                    device.setStatus(0);
                }
            }

            CacheUtil.put(tempDevices, activity, "deviceList");

        } else {
            CacheUtil.put(BridgeService.devices, activity, "deviceList");
        }

        if (!BridgeService.devices.isEmpty()) {
            Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;adapter.notifyDataSetChanged");
            // The refresh runs inside try, so a failure in the controller's views is printed
            // rather than thrown out of the handler. The cache write above has already happened by
            // then.
            try {
                activity.deviceListController.refreshView();
                // A currentPage past the end of the new list falls back to 0. currentPage 3 with
                // two devices selects page 0, while currentPage 1 with two devices stays on page
                // 1.
                if (activity.deviceListController.currentPage < BridgeService.devices.size()) {
                    activity.deviceListController.pageChangeListener.onPageSelected(activity.deviceListController.currentPage); // 初始化当前页面
                } else {
                    activity.deviceListController.currentPage = 0;
                    activity.deviceListController.pageChangeListener.onPageSelected(0); // 初始化当前页面
                }

                if (activity.deviceListController.pagerAdapter != null)
                    activity.deviceListController.pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
