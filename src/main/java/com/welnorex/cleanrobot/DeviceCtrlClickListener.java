/*
 * Click handler for the device control dialog. It dismisses the dialog, calls LockAtDevice with
 * false on the native layer and opens the device list screen.
 */
package com.welnorex.cleanrobot;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

final class DeviceCtrlClickListener implements View.OnClickListener {
    DeviceCtrlClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    final BaseActivity activity;
    @Override
    public final void onClick(View view) {
        activity.deviceCtrlDialog.dismiss();
        NativeCaller.LockAtDevice(false);
        Intent intent = new Intent(activity, ActivityDeviceList.class);
        activity.startActivity(intent);
    }
}
