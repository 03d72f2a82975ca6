/*
 * Finishes a successful virtual wall save after FinishVWallSave posts it. If a progress dialog is
 * showing, it closes it, shows a success toast and asks the device for its virtual wall data
 * again. It then puts the screen back into auto clean, turns off area editing on the map view and
 * shows the normal plan bar instead of the wall plan bar.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

// Close the save dialog and return to the auto clean UI
final class ResetAfterVWallSave implements Runnable {
    /**
     * Reaches the activity through the posting runnable's field instead of holding the activity
     * itself.
     */
    final FinishVWallSave task;

    ResetAfterVWallSave(FinishVWallSave task) { this.task = task; }

    public final void run() {
        if (this.task.activity.progressDialog != null) {
            this.task.activity.progressDialog.dismiss();
            // Clearing the field makes a later run skip the toast and the wall data request.
            this.task.activity.progressDialog = null;
            ToastHelper.getInstance().show(this.task.activity.getString(R.string.vwall_mage_save_success));
            NativeCaller.DeviceGetVirwallData();
        }
        ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
        if (this.task.activity.mGlobalView != null) {
            this.task.activity.mGlobalView.setAreaEdit(false);
            this.task.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
        }
        this.task.activity.home_tv_clean_mode.setText(R.string.clean_auto);
        this.task.activity.home_ll_mode.setVisibility(View.VISIBLE);
        this.task.activity.home_iv_menu.setVisibility(View.VISIBLE);
        this.task.activity.home_iv_back.setVisibility(View.GONE);
        this.task.activity.home_ll_plan.setVisibility(View.VISIBLE);
        this.task.activity.home_ll_vwall_plan.setVisibility(View.GONE);
    }
}
