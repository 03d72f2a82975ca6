/*
 * Keeps the indicator dots, currentPage, currentDevice and the title in step with the pager when
 * the user selects a device page. Scroll callbacks are ignored.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.helper.RobotState;

final class DevicePageListener implements ViewPager.OnPageChangeListener {

  private final DeviceListController controller;

  DevicePageListener(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final void onPageScrollStateChanged(int arg0) {}

  @Override
  public final void onPageScrolled(int arg0, float arg1, int arg2) {}

  @Override
  public final void onPageSelected(int index) {
    Log.d(DeviceListController.logTag,
        "device_list  onPageSelected: " + controller.currentPage + "  " + controller.tipImages.length);
    // Any exception in this block is caught and ignored, so steps already done stay applied and
    // the remaining ones are skipped.
    try {
      // The old dot is cleared before currentPage moves, so the highlight passes from the previous
      // page's dot to the new one.
      controller.tipImages[controller.currentPage].setBackgroundResource(R.drawable.shape_tip_no_selected);
      controller.currentPage = index;
      controller.tipImages[index].setBackgroundResource(R.drawable.shape_tip_selected);
      if (BridgeService.devices != null) {
        // The page index is used directly as the index into BridgeService.devices, so the pager
        // order has to match the list order.
        controller.currentDevice = (Device) BridgeService.devices.get(index);

        if (controller.currentDevice != null) {
          Log.i(DeviceListController.logTag, "device_list_;; device_list_;; onPageSelected currentDevice = " +
              controller.currentDevice.toString());
          String alia = controller.currentDevice.getAlias();
          // The alias goes into RobotState even when it is empty; only the title falls back to the
          // serial number in that case.
          RobotState.currentDeviceName = alia;
          if (TextUtils.isEmpty(alia)) {
            String devsn = controller.currentDevice.getDevsn();
            controller.titleView.setText(devsn);
          } else {
            controller.titleView.setText(alia);
          }
        }
      }
    } catch (Exception e) {
    }
  }
}
