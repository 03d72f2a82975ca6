package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.fmart.R;

final class OldPswErrorTask implements Runnable {
    final ActivityUserCenterPswSetting activity;

    OldPswErrorTask(ActivityUserCenterPswSetting activityUserCenterPswSetting) {
        this.activity = activityUserCenterPswSetting;
    }

    public final void run() {
        // 0 is View.VISIBLE. The password watchers hide this label again on the next edit.
        this.activity.change_psw_error.setVisibility(0);
        this.activity.change_psw_error.setText(R.string.old_psw_error);
    }
}
