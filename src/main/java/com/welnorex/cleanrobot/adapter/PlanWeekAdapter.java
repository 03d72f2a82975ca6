/*
 * Adapter for a seven-row day picker. Each row holds a checkbox whose state is kept in the public
 * bit mask checkedMask, where row i is bit i and row 0 is week_7, the same order PlanAdapter uses.
 * WeekCheckListener updates the mask when a box changes. Days given in the constructor list are
 * checked once when their rows first bind, and doing so also sets their bits through the listener.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.irobotix.fmart.R;

import java.util.ArrayList;

public class PlanWeekAdapter extends BaseAdapter {

    static final String TAG = PlanWeekAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    public PlanWeekAdapter(Context context, ArrayList<Integer> list) {
        this.inflater = LayoutInflater.from(context);
        this.weekNames = new String[]{
                context.getString(R.string.week_7),
                context.getString(R.string.week_1),
                context.getString(R.string.week_2),
                context.getString(R.string.week_3),
                context.getString(R.string.week_4),
                context.getString(R.string.week_5),
                context.getString(R.string.week_6)
        };
        this.checkedDays = list;
    }

    /**
     * Index 0 is week_7, matching bit 0 of the weekday mask.
     */
    private String[] weekNames;
    /**
     * Row positions to preselect. Entries are removed as their rows bind, and the field is set to
     * null once a bind finds it empty.
     */
    private ArrayList checkedDays;
    /**
     * Starts at 0 and changes only through WeekCheckListener; callers read it after the user has
     * picked days.
     */
    public int checkedMask;
    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        View view = null;
        WeekViewHolder weekViewHolder = null;
        if (convertView == null) {
            weekViewHolder = new WeekViewHolder(this);
            view = inflater.inflate(R.layout.item_plan_add, null);
            view.setTag(weekViewHolder);
        } else {
            view = convertView;
            weekViewHolder = (WeekViewHolder) view.getTag();
        }
        // The views are looked up on every bind, not cached once in the holder.
        weekViewHolder.weekText = (TextView) view.findViewById(R.id.item_week);
        weekViewHolder.checkBox = (CheckBox) view.findViewById(R.id.item_check);
        // A recycled row first shows this row's bit, with no listener, then gets a fresh listener
        // that carries this row's position.
        weekViewHolder.checkBox.setOnCheckedChangeListener(null);
        weekViewHolder.checkBox.setChecked((checkedMask & 1 << arg0) != 0);
        weekViewHolder.checkBox.setOnCheckedChangeListener(new WeekCheckListener(this,arg0));
        // A preselected day is checked at its row's first bind and then dropped, so a row bound
        // again follows the mask and keeps the user's change.
        if (checkedDays!=null&&checkedDays.size()>0) {
            for (int i = 0; i < checkedDays.size(); i++) {
                if ((int) checkedDays.get(i) == arg0) {
                    // The listener is already attached at this point, so checking the box sets
                    // this day's bit in checkedMask. If the box was already checked, no change
                    // fires and the bit is already set.
                    weekViewHolder.checkBox.setChecked(true);
                    checkedDays.remove(i);
                    break;
                }
            }
        }else {
            checkedDays = null;
        }

        weekViewHolder.weekText.setText(weekNames[arg0]);
        return view;
    }
}
