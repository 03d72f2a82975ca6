package com.welnorex.cleanrobot.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the checkbox and label of one day row, stored in the row view's tag.
 */
final class WeekViewHolder {
    CheckBox checkBox;
    TextView weekText;
    final PlanWeekAdapter adapter;
    WeekViewHolder(PlanWeekAdapter adapter) {
        this.adapter = adapter;
    }
}
