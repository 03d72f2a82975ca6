/*
 * PlanSwitchListener updates these views when a plan is toggled: it swaps switchButton's image and
 * recolors timeText and repeatText.
 */
package com.welnorex.cleanrobot.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one plan row's views.
 */
final class PlanViewHolder {
    TextView repeatText;
    ImageView switchButton;
    TextView timeText;
    RelativeLayout itemLayout;
    final PlanAdapter adapter;
    PlanViewHolder(PlanAdapter adapter) {
        this.adapter = adapter;
    }
}
