package com.welnorex.cleanrobot.ui.home;

import android.view.View;

/**
 * Cancel of the "refresh the map on mobile data?" dialog: the map is not pulled.
 */
final class RefreshMapCancelListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    RefreshMapCancelListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showTipsNetDialog.dismiss();
    }
}
