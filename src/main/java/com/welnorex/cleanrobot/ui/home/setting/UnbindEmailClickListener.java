/*
 * Confirm handler of the unbind warning: it closes dialogWarn first, then asks NativeCaller to
 * unbind the user's email; it updates no field or view itself.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class UnbindEmailClickListener implements View.OnClickListener {
    final ActivityUserCenter activity;

    UnbindEmailClickListener(ActivityUserCenter activityUserCenter) {
        this.activity = activityUserCenter;
    }

    public final void onClick(View v) {
        this.activity.dialogWarn.dismiss();
        Log.d(ActivityUserCenter.TAG, "onClick:  解绑邮箱");
        NativeCaller.UserUnBindEmail();
    }
}
