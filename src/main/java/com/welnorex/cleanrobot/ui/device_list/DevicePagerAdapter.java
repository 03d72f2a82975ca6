/*
 * Supplies one ImageView page per entry of BridgeService.devices. Each page shows the drawable id
 * at the same position in the controller's pageImageIds.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnorex.cleanrobot.BridgeService;

final class DevicePagerAdapter extends PagerAdapter {

  private final DeviceListController controller;

  DevicePagerAdapter(DeviceListController controller) {
    this.controller = controller;
  }

  @Override
  public final int getCount() {
    return BridgeService.devices.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as the key, so an identity comparison is
    // enough.
    return view == object;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    ImageView view;
    if (BridgeService.devices.size() != 0) {
      view = new ImageView(controller.activity);
      // pageImageIds must already hold an id for this position; refreshView makes sure of this by
      // calling loadDeviceImages first.
      view.setImageResource((Integer) controller.pageImageIds.get(position));
      view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      container.addView(view);
    } else {
      view = null;
    }
    return view;
  }

  @Override
  public final int getItemPosition(Object object) {
    // Reporting every page as gone makes the pager destroy and recreate all pages on
    // notifyDataSetChanged, so changed images appear.
    return POSITION_NONE;
  }
}
