/*
 * After a successful password change, it shows a toast, wipes the user_info preferences, resets
 * the native user info to 0 and an empty string, and opens ActivityWelcome.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;
import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

final class UpdatePswSuccessTask implements Runnable {
    final ActivityUserCenterPswSetting activity;

    UpdatePswSuccessTask(ActivityUserCenterPswSetting activityUserCenterPswSetting) {
        this.activity = activityUserCenterPswSetting;
    }

    public final void run() {
        ToastHelper.getInstance().showToast(this.activity.getResources().getString(R.string.update_psw_success));
        // Cleared before the log line, so the logged user value is read from the emptied
        // preferences.
        PrefsHelper.clear(this.activity, "user_info");
        NativeCaller.SetUserInfo(0, "");
        Log.e(ActivityUserCenterPswSetting.TAG, "run: " + PrefsHelper.getString(this.activity, "user_info", "user"));
        Intent intent = new Intent(this.activity,ActivityWelcome.class);
        this.activity.startActivity(intent);
    }
}
