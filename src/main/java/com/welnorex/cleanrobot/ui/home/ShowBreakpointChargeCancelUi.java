package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;

// Back to the dock to charge before the clean goes on (status 11)
final class ShowBreakpointChargeCancelUi implements Runnable {
    final ActivityHomeNew activity;

    ShowBreakpointChargeCancelUi(ActivityHomeNew activity) { this.activity = activity; }

    /**
     * This matches ShowGlobalChargeCancelUi except for the status, which is 11 instead of 10.
     */
    public final void run() {
        this.activity.setButtonDisable(true);
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN && this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, true);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        this.activity.currentAutoCleanStatus = this.activity.DEVICE_WORKMODE_DUANDIAN_BACK;
    }
}
