package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * Applies the reply to a parameter setting. A paramsSettingFlag of 4 means the twice-clean toggle;
 * any other value means the clean preference.
 */
final class ParamsSettingResultRunnable implements Runnable {
    final ActivityHomeNew activity;

    ParamsSettingResultRunnable(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp.getResult() == 0) {
            if (activity.paramsSettingFlag == 4) {
                Log.d(ActivityHomeNew.TAG, "run: DEVICE_SET_CLEANPERFERENCE   paramsSettingFlag =  " + activity.paramsSettingFlag + "  ,repeatClean  " + activity.twiceEnable);
                // twiceEnable flips only on success, 0 to 1 or 1 to 0, and the icon follows it.
                if (activity.twiceEnable == 0) {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice_enable);
                    activity.twiceEnable = 1;
                } else {
                    activity.moreWindow.twiceImage.setImageResource(R.drawable.icon_more_twice);
                    activity.twiceEnable = 0;
                }
            } else {
                Log.e(ActivityHomeNew.TAG, "run: ------------------  cleanPerference = " + activity.cleanPerference);
                // Preference 1 is eco, 2 is normal, 3 is powerful. Any other value leaves the
                // label and icon unchanged.
                if (activity.cleanPerference == 2) {
                    activity.home_tv_eco.setText(R.string.normal);
                    activity.home_iv_eco.setImageResource(R.mipmap.normal_enable);
                } else if (activity.cleanPerference == 3) {
                    activity.home_tv_eco.setText(R.string.powerful);
                    activity.home_iv_eco.setImageResource(R.mipmap.powerful);
                } else if (activity.cleanPerference == 1) {
                    activity.home_tv_eco.setText(R.string.eco);
                    activity.home_iv_eco.setImageResource(R.mipmap.eco_enable);
                }
            }
            // The flag is cleared on success and on failure, so a later reply never sees a stale
            // 4.
            activity.paramsSettingFlag = 0;
        } else {
            ToastHelper.getInstance().show(activity.getString(R.string.set_failed));
            activity.paramsSettingFlag = 0;
        }
    }
}
