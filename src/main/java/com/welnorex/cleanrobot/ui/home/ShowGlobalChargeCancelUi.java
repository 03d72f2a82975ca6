package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;

// Back to the dock from a whole-home clean (status 10)
final class ShowGlobalChargeCancelUi implements Runnable {
    final ActivityHomeNew activity;

    ShowGlobalChargeCancelUi(ActivityHomeNew activity) { this.activity = activity; }

    /**
     * This is the same as ShowChargeCancelPending, except that setCleanModelAndEdit gets true and the
     * status is 10.
     */
    public final void run() {
        this.activity.setButtonDisable(true);
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN && this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        this.activity.currentAutoCleanStatus = this.activity.DEVICE_WORKMODE_GLOABLE_GO_HOME;
    }
}
