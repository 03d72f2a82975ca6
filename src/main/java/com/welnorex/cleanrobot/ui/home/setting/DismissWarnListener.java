/*
 * Click handler that only dismisses ActivityUserCenter's dialogWarn, closing the warning without
 * sending the email unbind that UnbindEmailClickListener sends.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class DismissWarnListener implements View.OnClickListener {
    final ActivityUserCenter activity;

    DismissWarnListener(ActivityUserCenter activityUserCenter) {
        this.activity = activityUserCenter;
    }

    public final void onClick(View v) {
        this.activity.dialogWarn.dismiss();
    }
}
