/*
 * Applies the device's reply to a parameter change on the home screen. paramsSettingFlag says
 * which change was sent. Flag 4 toggles the twice-clean icon in the more window, and any other
 * flag updates the eco label and icon from mEcoMode and saves it. paramsSettingFlag is set back to
 * 0 on both success and failure. On failure only a toast appears.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class ParamsSettingResultRunnable implements Runnable {
    final ActivityHomeNew activity;

    ParamsSettingResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // rsp is read without a null check, so it must hold the reply before this runs.
        if (activity.rsp.getResult() == 0) {
            if (activity.paramsSettingFlag == 4) {
                Log.d(ActivityHomeNew.TAG, "run: DEVICE_SET_CLEANPERFERENCE   paramsSettingFlag =  " + activity.paramsSettingFlag + "  ,repeatClean  " + activity.twiceEnable);
                // The value flips locally on success rather than being read from the reply. 0
                // becomes 1, and any other value becomes 0.
                if (activity.twiceEnable == 0) {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice_enable);
                    activity.twiceEnable = 1;
                } else {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice);
                    activity.twiceEnable = 0;
                }
            } else {
                Log.e(ActivityHomeNew.TAG, "run: ------------------  mEcoMode = " + activity.mEcoMode);
                // mEcoMode holds the level the popup sent: 2 is eco, 1 is normal, 0 is powerful.
                // It is kept in prefs, where onResume reads it.
                if (activity.mEcoMode == 1) {
                    activity.home_tv_eco.setText(R.string.normal);
                    activity.home_iv_eco.setImageResource(R.mipmap.normal_enable);
                } else if (activity.mEcoMode == 0) {
                    activity.home_tv_eco.setText(R.string.powerful);
                    activity.home_iv_eco.setImageResource(R.mipmap.powerful);
                } else if (activity.mEcoMode == 2) {
                    activity.home_tv_eco.setText(R.string.eco);
                    activity.home_iv_eco.setImageResource(R.mipmap.eco_enable);
                }
                // Saved even when mEcoMode is outside 0 to 2, although in that case the label and
                // icon are left as they were.
                PrefsHelper.putInt(activity, "cleanRobot", "ecoMode", activity.mEcoMode);
            }
            activity.paramsSettingFlag = 0;
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
            activity.paramsSettingFlag = 0;
        }
    }
}
