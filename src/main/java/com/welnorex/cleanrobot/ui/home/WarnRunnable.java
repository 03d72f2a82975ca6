package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

/**
 * Shows a fault push (109) in the warning bar; fault code 0 hides it. The button reads "cancel"
 * in the return-to-dock states and "cancel task" otherwise (ResetConfirmListener acts on that
 * label). Fault 2106, charging before the clean goes on, offers to turn on resuming.
 */
final class WarnRunnable implements Runnable {
    final ActivityHomeNew activity;
    final int faultCode;

    WarnRunnable(ActivityHomeNew activity, int faultCode, int type) {
        this.activity = activity;
        this.faultCode = faultCode;
    }

    @Override
    public final void run() {
        if (faultCode <= 0) {
            activity.home_rl_warn.setVisibility(View.INVISIBLE);
            return;
        }
        activity.home_rl_warn.setBackgroundColor(activity.getResources().getColor(R.color.robot_warn));
        activity.home_img_warn.setImageResource(R.drawable.icon_warn);
        if (faultCode == 2106) {
            activity.home_tv_warn.setText(R.string.warn_charging_wait);
            activity.btn_connect_again.setText(R.string.label_break_clean);
        } else {
            activity.home_tv_warn.setText(activity.getString(R.string.warn_fault, faultCode));
            int s = activity.currentDeviceWorkStatus;
            boolean goHome = s == activity.DEVICE_WORKMODE_GO_HOME || s == activity.DEVICE_WORKMODE_GLOABLE_GO_HOME
                    || s == activity.DEVICE_WORKMODE_DUANDIAN_BACK || s == activity.DEVICE_WORKMODE_NAGIVATE_GO_HOME
                    || s == activity.DEVICE_WORKMODE_FIX_POINT_GO_HOME || s == activity.WORKMODE_SCREW_CLEAN_GO_HOME
                    || s == activity.WORKMODE_CORNERS_CLEAN_GO_HOME || s == activity.WORKMODE_AREA_CLEAN_GO_HOME
                    || s == activity.WORKMODE_MOPPING_GO_HOME;
            activity.btn_connect_again.setText(goHome ? R.string.cancel : R.string.cancel_task);
        }
        activity.btn_connect_again.setVisibility(View.VISIBLE);
        activity.home_rl_warn.setVisibility(View.VISIBLE);
    }
}
