/*
 * Posted by ActivityHistory after a good reply 250, it carries the parsed records to the handler
 * and applies them there.
 */
package com.welnorex.cleanrobot.ui.home.history;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.helper.CacheUtil;

import java.util.ArrayList;

/**
 * Caches the robot's records under "historyMap" and shows them grouped by day.
 */
final class HistoryLoadTask implements Runnable {
    final ActivityHistory activity;
    final ArrayList<HistoryMapInfo> records;

    HistoryLoadTask(ActivityHistory activityHistory, ArrayList<HistoryMapInfo> records) {
        this.activity = activityHistory;
        this.records = records;
    }

    public final void run() {
        // The ungrouped list is cached, which is what initViews reads back and groups again.
        CacheUtil.put(this.records, this.activity, "historyMap");
        this.activity.adapter.histories = ActivityHistory.groupByDay(this.records);
        this.activity.adapter.notifyDataSetChanged();
    }
}
