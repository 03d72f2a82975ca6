package com.welnorex.cleanrobot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

import java.util.ArrayList;

/**
 * Button of the kick-out dialog: the session is over, so it releases the device, clears the
 * native user and the current device, opens the welcome screen and finishes every other screen.
 */
final class KickoutClickListener implements View.OnClickListener {
    final BaseActivity activity;

    KickoutClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.userKickoutDialog.dismiss();
        NativeCaller.LockAtDevice(false);
        NativeCaller.SetUserInfo(0, "");
        RobotState.resetCurrentDevice();

        Intent intent = new Intent(activity, ActivityWelcome.class);
        activity.startActivity(intent);
        for (Activity open : new ArrayList<Activity>(RobotApplication.getInstance().activities)) {
            if (!(open instanceof ActivityWelcome)) {
                open.finish();
            }
        }
    }
}
