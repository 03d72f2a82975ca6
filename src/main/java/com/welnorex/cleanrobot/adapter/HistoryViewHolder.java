/*
 * Six text views of one history row, two each for date, area and time, plus the owning adapter.
 */
package com.welnorex.cleanrobot.adapter;

import android.widget.TextView;

/**
 * Holds one history row's views.
 */
final class HistoryViewHolder {
    TextView dateText, dateDesText, areaText, areaDesText, timeText, timeDesText;
    final HistoryAdapter adapter;
    HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
