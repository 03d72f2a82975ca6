package com.welnorex.cleanrobot.ui.home;

import android.view.View;

/**
 * Cancel of showPromptDialog. A cancelled clean-twice prompt sends nothing, so its flag is
 * cleared too.
 */
final class PromptCancelListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    PromptCancelListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
        activity.paramsSettingFlag = 0;
    }
}
