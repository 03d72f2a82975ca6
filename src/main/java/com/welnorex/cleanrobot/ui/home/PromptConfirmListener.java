package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

/**
 * OK of showPromptDialog. Type 1 sends the robot to the dock (150 "true") while the charge label
 * reads "charge", and cancels docking (150 "false") otherwise; 2-6 stop the current mode and
 * return to auto; 7 turns clean-twice on (127 "2","1").
 */
final class PromptConfirmListener implements View.OnClickListener {
    final ActivityHomeNew activity;
    final int type;

    PromptConfirmListener(ActivityHomeNew activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
        if (type == 1) {
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add(String.valueOf(TextUtils.equals(activity.home_tv_charge.getText().toString(), activity.getString(R.string.charge))));
            NativeRequestManager.getInstance().sendRequest(activity, 150, params);
        } else if (type == 7) {
            List<String> params = NativeRequestManager.getInstance().resetParams();
            params.add("2");
            params.add("1");
            NativeRequestManager.getInstance().sendRequest(activity, 127, params);
        } else {
            activity.stopClean();
            activity.setGeneralCleanIdleView();
        }
    }
}
