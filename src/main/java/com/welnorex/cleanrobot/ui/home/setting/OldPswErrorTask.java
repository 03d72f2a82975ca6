package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.irobotix.fmart.R;

final class OldPswErrorTask implements Runnable {
    final ActivityUserCenterPswSetting activity;

    OldPswErrorTask(ActivityUserCenterPswSetting activityUserCenterPswSetting) {
        this.activity = activityUserCenterPswSetting;
    }

    public final void run() {
        // The password watchers hide this label again on the next edit.
        this.activity.change_psw_error.setVisibility(View.VISIBLE);
        this.activity.change_psw_error.setText(R.string.old_psw_error);
    }
}
