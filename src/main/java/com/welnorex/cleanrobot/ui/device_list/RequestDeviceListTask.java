/*
 * Re-sends the device-list request directly through NativeCaller with the configured retry count.
 * NetMessage posts it whenever a list reply has a nonzero result.
 */
package com.welnorex.cleanrobot.ui.device_list;

import com.welnorex.cleanrobot.helper.Constants;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class RequestDeviceListTask implements Runnable {
    final ActivityDeviceList activity;

    RequestDeviceListTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NativeCaller.UserGetDeviceLists(Constants.retryCount);
    }
}
