package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * Reply 108 to deleting one wall (DeviceSetVirwallData): the progress closes and, on success,
 * the walls are read back from the robot.
 */
final class DeleteWallResultRunnable implements Runnable {
    final ActivityHomeNew activity;

    DeleteWallResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
        if (activity.rsp.getResult() == 0) {
            NativeCaller.DeviceGetVirwallData();
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.vwall_mage_save_failed));
        }
    }
}
