package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * OK of the "refresh the map on mobile data?" dialog: pulls the map type that was held back and
 * stops asking for the rest of this visit.
 */
final class RefreshMapConfirmListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    RefreshMapConfirmListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showTipsNetDialog.dismiss();
        activity.NoWifiFlag = false;
        NativeCaller.PullCleanRealMapData(activity.heldMapType);
    }
}
