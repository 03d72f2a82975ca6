package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

/**
 * Confirm of the setup-success dialog: back to the device list, which now has the new robot.
 */
final class SuccessConfirmListener implements View.OnClickListener {
    private final ActivityConfigingAP3 activity;

    SuccessConfirmListener(ActivityConfigingAP3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogSetOK.dismiss();
        activity.startActivity(new Intent(activity, ActivityDeviceList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
