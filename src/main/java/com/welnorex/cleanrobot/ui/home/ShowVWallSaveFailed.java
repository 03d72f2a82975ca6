/*
 * Reports a failed virtual wall save: it tells the map view the result was false, shows a failure
 * toast and clears saveFlag. Unlike the success path, it changes no layout, model or dialog.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

// Handle a failed virtual wall save
final class ShowVWallSaveFailed implements Runnable {
    final ActivityHomeNew activity;

    ShowVWallSaveFailed(ActivityHomeNew activity) { this.activity = activity; }

    public final void run() {
        if (this.activity.mGlobalView != null) {
            this.activity.mGlobalView.setVWallResult(false);
        }
        ToastHelper.getInstance().show(this.activity.getString(R.string.vwall_mage_save_failed));
        this.activity.saveFlag = false;
    }
}
