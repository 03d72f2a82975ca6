package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * Reply 106 to an area save (DeviceSetAreaCleanInfo). Only a save from the area editor
 * (mIsSaveArea) waits for it: on success the editor closes and the saved areas are read back,
 * otherwise a toast. An area start sends the same request without waiting.
 */
final class SaveAreaResultRunnable implements Runnable {
    final ActivityHomeNew activity;

    SaveAreaResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.mIsSaveArea) {
            return;
        }
        activity.mIsSaveArea = false;
        if (activity.rsp.getResult() == 0) {
            ToastHelper.getInstance().show(activity.getString(R.string.area_save_success));
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
            }
            activity.home_tv_clean_mode.setText(R.string.area_clean);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.doAreaShowOnly(false);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            NativeCaller.DeviceGetAreaCleanInfo();
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
        }
    }
}
