/*
 * Adapter for cleaning history, where each row stands for a group of HistoryMapInfo records in
 * histories. For each group it adds up getCleanRate into minutes and getTotalArea into area, then
 * shows the date of the first record that has a non-zero begin time. Callers fill the public
 * histories list directly, and getItem always returns null.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryAdapter extends BaseAdapter {
    private static final String TAG = HistoryAdapter.class.getSimpleName();

    public HistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    private LayoutInflater inflater;
    public ArrayList<ArrayList<HistoryMapInfo>> histories = new ArrayList<ArrayList<HistoryMapInfo>>();

    public int getCount() {
        return histories.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int arg0, View convertView, ViewGroup arg2) {
        View view = null;
        HistoryViewHolder historyViewHolder = null;

        // A recycled row reuses the HistoryViewHolder stored in its tag; only a new row inflates
        // item_history and looks up the views.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_history, null);
            historyViewHolder = new HistoryViewHolder(this);
            historyViewHolder.dateText = (TextView) view.findViewById(R.id.history_clean_date);
            historyViewHolder.dateDesText = (TextView) view.findViewById(R.id.history_clean_date_des);
            historyViewHolder.areaText = (TextView) view.findViewById(R.id.history_clean_area);
            historyViewHolder.areaDesText = (TextView) view.findViewById(R.id.history_clean_area_des);
            historyViewHolder.timeText = (TextView) view.findViewById(R.id.history_clean_time);
            historyViewHolder.timeDesText = (TextView) view.findViewById(R.id.history_clean_time_des);
            view.setTag(historyViewHolder);
        } else {
            view = convertView;
            historyViewHolder = (HistoryViewHolder) view.getTag();
        }
        int totalTime = 0;
        int totalArea = 0;
        long createtime = 0;
        ArrayList<HistoryMapInfo> mlist = histories.get(arg0);
        for (HistoryMapInfo historyMapInfo : mlist) {
            totalTime += historyMapInfo.getCleanRate();
            totalArea += historyMapInfo.getTotalArea();
            // createtime keeps the first non-zero begin time in the group; a group where every
            // begin time is 0 shows the epoch date.
            if (createtime==0){
                createtime = historyMapInfo.getBeginTime();
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        // Begin times are in seconds and Date takes milliseconds, hence the multiplication by
        // 1000.
        String timeday = sdf.format(new Date(createtime*1000L));
        historyViewHolder.dateText.setText(timeday);
        historyViewHolder.dateDesText.setText(R.string.clean_model_date);
        DecimalFormat df = new DecimalFormat("#.0");
        // Area is stored in hundredths. For example, 1234 becomes 12.34, which the "#.0" pattern
        // formats as "12.3".
        String s = df.format(totalArea*0.01);
        // The pattern prints no leading zero, so 50 would show as ".5". Below 95 a "0" is prefixed
        // to get "0.5m".
        if (totalArea<95){
            historyViewHolder.areaText.setText("0"+s+"m");
        }else {
            historyViewHolder.areaText.setText(s + "m");
        }
        historyViewHolder.timeText.setText(totalTime + "min");
        return view;
    }
}
