package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

/**
 * Shows one status reply (103): clean time, cleaned area and the battery, as a level icon or,
 * while charging, as the charging animation. A full battery on the dock counts as charge finished.
 */
final class RefreshStatusRunnable implements Runnable {
    static final String CHARGING_GIF = "battery_charging.gif";
    final ActivityHomeNew activity;
    final int time;
    final int battery;
    final int chargeStatus;
    final double area;

    RefreshStatusRunnable(ActivityHomeNew activity, int time, int cleanStatus, int battery, int chargeStatus, double area) {
        this.activity = activity;
        this.time = time;
        this.battery = battery;
        this.chargeStatus = chargeStatus;
        this.area = area;
    }

    @Override
    public final void run() {
        activity.home_tv_clean_time.setText(String.valueOf(time));
        activity.home_tv_clean_area.setText(String.valueOf((int) area));
        activity.isChargeFinished = chargeStatus == 1 && battery >= 100;
        if (chargeStatus == 1 && !activity.isChargeFinished) {
            if (!CHARGING_GIF.equals(activity.preGifName)) {
                activity.startGifAnimation(CHARGING_GIF);
            }
            activity.home_img_battery.setVisibility(View.GONE);
            activity.home_gif_battery.setVisibility(View.VISIBLE);
        } else {
            // Cleared, so the animation starts again the next time charging begins.
            activity.preGifName = "";
            activity.home_img_battery.setImageResource(R.drawable.battery_level);
            activity.home_img_battery.setImageLevel(battery);
            activity.home_img_battery.setVisibility(View.VISIBLE);
            activity.home_gif_battery.setVisibility(View.GONE);
        }
    }
}
