package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;

// Back to the dock from a fixed-point clean (status 13)
final class ShowFixPointChargeCancelUi implements Runnable {
    final ActivityHomeNew activity;

    ShowFixPointChargeCancelUi(ActivityHomeNew activity) {
        this.activity = activity;
    }

    /**
     * Unlike the other charge cancel runnables, this one never calls setCleanModelAndEdit. It sets status
     * 13.
     */
    public final void run() {
        this.activity.setButtonDisable(true);
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        this.activity.currentAutoCleanStatus = this.activity.DEVICE_WORKMODE_FIX_POINT_GO_HOME;
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
    }
}
