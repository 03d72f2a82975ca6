package com.welnorex.cleanrobot.ui.device_list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK of the forced update dialog: closes it and hands the app's store page to the system.
 */
final class ForceUpdateListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    ForceUpdateListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialogUpdateAppForce.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
