/*
 * Runs after a successful delete reply. It removes the device at the controller's currentPage from
 * BridgeService.devices, rewrites the "deviceList" cache and moves currentPage back into range. It
 * then updates the title, button text, page images, dots and pager. It is posted on the same
 * handler as the list tasks, so it runs in order with them against the same shared list and
 * controller.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.RobotState;

import java.util.ArrayList;

final class DeleteDeviceTask implements Runnable {
    final ActivityDeviceList activity;

    DeleteDeviceTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;USER_DEL_DEVICE deleteDevice");
        DeviceListController deviceDeleteController = activity.deviceListController;
        Log.i(DeviceListController.logTag, "device_list_;;  111 deleteDevice currentPage = " + deviceDeleteController.currentPage
                + " BridgeService.devices = " + BridgeService.devices.toString());
        // Returning here keeps remove from being called on an empty list, where it would throw
        // IndexOutOfBoundsException.
        if (BridgeService.devices.isEmpty()) {
            return;
        }
        // currentPage is an int, so this removes by position. It has to be a valid index into the
        // list.
        BridgeService.devices.remove(deviceDeleteController.currentPage);
        CacheUtil.put(BridgeService.devices, deviceDeleteController.activity, "deviceList");
        // When devices remain, the cache is written again from clones whose status 1 is turned
        // into 0. For statuses [1, 0] the cache ends up holding [0, 0]. An empty list is cached as
        // empty.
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
            Log.i(DeviceListController.logTag, "device_list_;;  refresh devices = " + tempDevices.toString());

            CacheUtil.put(tempDevices, deviceDeleteController.activity, "deviceList");
        } else {
            CacheUtil.put(BridgeService.devices, deviceDeleteController.activity, "deviceList");
        }

        if (BridgeService.devices.isEmpty()) {
            deviceDeleteController.showNoDeviceState();
            if (deviceDeleteController.tipImages != null)
                deviceDeleteController.tipImages = null;
        }
        Log.i(DeviceListController.logTag, "device_list_;; currentPage = " + deviceDeleteController.currentPage + " BridgeService.devices = "
                + BridgeService.devices.toString());

        if (!BridgeService.devices.isEmpty()) {
            // If the removed device was the last one, currentPage equals the new size and steps
            // back by one. With three devices and currentPage 2, the size drops to 2, so
            // currentPage becomes 1 and that device becomes current.
            if (BridgeService.devices.size() == deviceDeleteController.currentPage) {
                --deviceDeleteController.currentPage;
            }

            deviceDeleteController.currentDevice = (Device) BridgeService.devices.get(deviceDeleteController.currentPage);

            if (deviceDeleteController.currentDevice != null) {
                // 删除设备后,默认设置为: ‘显示前往主页’
                deviceDeleteController.inOrHowtoButton.setText(deviceDeleteController.activity.getResources()
                        .getString(R.string.go_to_home));
                String alias = deviceDeleteController.currentDevice.getAlias();
                RobotState.currentDeviceName = alias;
                if (TextUtils.isEmpty(alias)) {
                    String devsn = deviceDeleteController.currentDevice.getDevsn();
                    deviceDeleteController.titleView.setText(devsn);
                } else {
                    deviceDeleteController.titleView.setText(alias);
                }
            }
        } else {
            // With nothing left, the title is hidden and the button switches to the
            // connection-help text.
            deviceDeleteController.titleView.setVisibility(View.INVISIBLE);
            deviceDeleteController.inOrHowtoButton.setText(deviceDeleteController.activity.getResources()
                    .getString(R.string.how_to_connect));
        }
        // pageImageIds is trimmed at the adjusted currentPage. The images and dots are then
        // rebuilt and the pager refreshed.
        deviceDeleteController.pageImageIds.remove(deviceDeleteController.currentPage);
        deviceDeleteController.loadDeviceImages();
        deviceDeleteController.addTipDots(deviceDeleteController.tipsBox);
        Log.i(DeviceListController.logTag, "device_list_;; onResume: 11 ");
        deviceDeleteController.pagerAdapter.notifyDataSetChanged();
    }
}
