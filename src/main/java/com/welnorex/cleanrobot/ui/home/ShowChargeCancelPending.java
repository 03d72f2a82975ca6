/*
 * Shows the going-home state. It disables the buttons through setButtonDisable(true), gives the
 * charge button its cancel label and records DEVICE_WORKMODE_GO_HOME. The map view gets the
 * current model unchanged; in navigation clean it first also gets setCleanModelAndEdit with false.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;

// Show charge cancel pending UI
final class ShowChargeCancelPending implements Runnable {
    final ActivityHomeNew activity;

    ShowChargeCancelPending(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        this.activity.setButtonDisable(true);
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN && this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
        }
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        this.activity.home_tv_charge.setText(R.string.pl_charge_cancel);
        this.activity.currentAutoCleanStatus = this.activity.DEVICE_WORKMODE_GO_HOME;
    }
}
