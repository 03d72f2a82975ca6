/*
 * Cancel handler for the optional update dialog; it only dismisses the activity's shared
 * CommonDialog.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    DismissDialogListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
    }
}
