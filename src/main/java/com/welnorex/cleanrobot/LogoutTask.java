/*
 * Finishes a logout once the activity's rsp result is known. A result of 0 calls LockAtDevice with
 * false, clears the saved user JSON so the next auto-login opens the welcome screen, and resets
 * the native user info. It then starts the welcome screen and finishes every other tracked
 * activity. Any other result only shows a failure toast.
 */
package com.welnorex.cleanrobot;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.Iterator;

final class LogoutTask implements Runnable {
    LogoutTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    final BaseActivity activity;
    @Override
    public final void run() {
        if (activity.rsp.getResult() == 0) {
            NativeCaller.LockAtDevice(false);
            PrefsHelper.putString(activity, "user_info", "user", "");
            NativeCaller.SetUserInfo(0, "");

            Intent intent = new Intent(activity, ActivityWelcome.class);
            activity.startActivity(intent);


            Iterator iterator = RobotApplication.getInstance().activities.iterator();
            while (iterator.hasNext()) {
                // This local activity shadows the field, which is why the log line uses
                // this.activity for the TAG.
                Activity activity = (Activity) iterator.next();
                // Every tracked screen that is not an ActivityWelcome is finished, so the user is
                // left on the welcome flow.
                if (!(activity instanceof ActivityWelcome)) {
                    Log.i(this.activity.TAG, "_device_list;;;    ;;清楚掉的activity " + activity.getClass().getSimpleName());
                    activity.finish();
                }

            }
        } else {
            ToastHelper.getInstance().showToast(this.activity.getResources().getString(R.string.user_logout_failed));
        }
    }
}
