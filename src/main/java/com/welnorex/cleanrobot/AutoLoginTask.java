/*
 * Decides which screen to open at startup and opens it from the BridgeService context it was built
 * with. It compares the app version code saved under "appConfigue" with the installed one, then
 * checks for a saved user JSON. An older or missing saved code opens the guide screen. A current
 * code with a saved user restores that user and opens the device list, and with no user it opens
 * the welcome screen. Each path then cancels and clears the service's autoLoginTimer, so the task
 * runs its decision once.
 */
package com.welnorex.cleanrobot;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.welnorex.cleanrobot.bean.UserStore;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.VersionUtil;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.welcome.ActivityGuide;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.TimerTask;

final class AutoLoginTask extends TimerTask {
    final BridgeService service;

    AutoLoginTask(BridgeService bridgeService) {
        this.service = bridgeService;
    }

    @Override
    public final void run() {
        String userJson = PrefsHelper.getString(service, "user_info", "user");
        Log.d(BridgeService.TAG, "ActivityGuide;; info.versionCode  "
                + PrefsHelper.getInt(service, "appConfigue", "versionCode", 0) + ",versionCode " +
                VersionUtil.getVersionCode(service));
        // The saved code defaults to 0, so a fresh install always goes to the guide. For example,
        // saved 12 and installed 13 goes to the guide, while saved 13 and installed 13 goes on to
        // the login check.
        if (PrefsHelper.getInt(service, "appConfigue", "versionCode", 0) >=
                VersionUtil.getVersionCode(service)) {
            if (!TextUtils.isEmpty(userJson)) {
                Gson parser = new Gson();
                // Whatever fields Gson can map from the stored JSON become the current user in
                // UserStore before the device list opens.
                UserStore.User user = parser.fromJson(userJson, UserStore.User.class);

                Log.e(BridgeService.TAG, "自动登录 user = " + user);

                UserStore.getInstance().changeUser(user);

                Intent intent = new Intent(service, ActivityDeviceList.class);
                // The intent is started from a Service context rather than an Activity, so it
                // needs FLAG_ACTIVITY_NEW_TASK to be allowed to start.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                // Every branch ends by cancelling autoLoginTimer and clearing it. The null check
                // covers the case where it was already cleared.
                if (service.autoLoginTimer != null) {
                    service.autoLoginTimer.cancel();
                    service.autoLoginTimer = null;
                }
            } else {

                Intent intent = new Intent(service, ActivityWelcome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                if (service.autoLoginTimer != null) {
                    service.autoLoginTimer.cancel();
                    service.autoLoginTimer = null;
                }

            }
        } else {
            Intent intent2 = new Intent(service, ActivityGuide.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent2);
            if (service.autoLoginTimer != null) {
                service.autoLoginTimer.cancel();
                service.autoLoginTimer = null;
            }
        }
    }
}
