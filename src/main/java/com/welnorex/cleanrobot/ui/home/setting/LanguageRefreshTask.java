/*
 * Runs on NativeRequestManager's handler one second after ActivityLanguage saves a new language.
 * It reaches the open screens through RobotApplication's activities list and reads
 * ActivityLanguage's package-private fields.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityMenuSetting;

/**
 * Labels the open screens again in the new language, then closes the loading dialog. The menu
 * does it itself in onResume.
 */
final class LanguageRefreshTask implements Runnable {
    final ActivityLanguage activity;

    LanguageRefreshTask(ActivityLanguage activityLanguage) {
        this.activity = activityLanguage;
    }

    public final void run() {
        // Only ActivityMenuSetting and ActivityHomeNew entries are refreshed, and every other
        // activity in the list is skipped.
        for (Object a : RobotApplication.getInstance().activities.toArray()) {
            if (a instanceof ActivityMenuSetting) {
                ((ActivityMenuSetting) a).refreshActivity();
            } else if (a instanceof ActivityHomeNew) {
                ((ActivityHomeNew) a).refreshActivity();
            }
        }
        // This screen is not one of the refreshed types, so its title is set again here.
        this.activity.language_tv_title.setText(R.string.app_laguage);
        this.activity.showChecked();
        // The dialog is dismissed only if it has been created by this point.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }
}
