package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the cleaning plan list. Each row shows a plan's enabled state, its repeat text built
 * from a seven-bit weekday mask, and its time of day. The static helpers are used by the row
 * switch listener: saveDataToCache flips a plan's enable flag and saves the whole list to the
 * "planTimeFile" cache, and modifyPlan sends a plan's values as a native request. getView also
 * sets currentPlan and enabled to the row it last bound, and modifyPlan reads enabled from there.
 */
public class PlanAdapter extends BaseAdapter {

    private int planMode;
    static final String TAG = PlanAdapter.class.getSimpleName();

    /**
     * Writes 1 or 0 into the plan at position and then saves the whole plans list, so the cache
     * matches the list after each toggle.
     */
    static void saveDataToCache(PlanAdapter adapter, int position, boolean isEnable) {
        Log.i(TAG, "ActivityPlan;;saveDataToCache: position" + position + " isEnable   " + isEnable);
        adapter.plans.get(position).setEnable(!isEnable ? 0 : 1);
        CacheUtil.put(adapter.plans, adapter.context, "planTimeFile");
    }

    /**
     * The enabled state sent is the adapter's enabled field, which holds the enable flag of the
     * row bound most recently by getView, not one read from plan.
     */
    static void modifyPlan(PlanAdapter adapter, PlanTime plan) {
        boolean isEnable = adapter.enabled;
        Log.i(TAG, "modifyPlan: ActivityPlan    " + isEnable);
        boolean isRepeat = plan.getRepeat() == 1;
        // The request list holds, in order, orderid, enabled, repeat as "true" or "false",
        // day_time and weekday, all as strings, sent with request code 32.
        List params = NativeRequestManager.getInstance().resetParams();
        params.add("" + plan.getOrderid());
        params.add(String.valueOf(isEnable));
        params.add(String.valueOf(isRepeat));
        params.add("" + plan.getDay_time());
        params.add("" + plan.getWeekday());
        NativeRequestManager.getInstance().sendRequest(adapter.context, 32, params);
    }

    public PlanAdapter( Context context, int mode) {
        this.context = context;
        this.planMode=mode;
    }

    Context context;
    /**
     * Filled only through setData, which replaces its contents; getCount and getView index into
     * it.
     */
    ArrayList<PlanTime> plans = new ArrayList();
    PlanTime currentPlan;
    boolean enabled = true;

    public int getCount() {
        return this.plans.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int arg0, View convertView, ViewGroup arg2) {
        View view = null;
        PlanViewHolder planViewHolder = null;
        // currentPlan and enabled are adapter fields, so each getView call overwrites them with
        // the row being bound.
        this.currentPlan = this.plans.get(arg0);
        Log.e(TAG, "planTime = " + this.currentPlan.toString());
        if (convertView == null) {
            planViewHolder = new PlanViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.list_item, null);
            planViewHolder.repeatText = (TextView) view.findViewById(R.id.list_item_tv_repeat);
            planViewHolder.switchButton = (ImageView) view.findViewById(R.id.list_switchButton);
            planViewHolder.timeText = (TextView) view.findViewById(R.id.list_item_tv_time);
            planViewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.plan_list_item);
            view.setTag(planViewHolder);
        } else {
            view = convertView;
            planViewHolder = (PlanViewHolder) view.getTag();
        }
        if (this.currentPlan.getEnable() == 1) {
            this.enabled = true;
            planViewHolder.switchButton.setImageResource(R.drawable.icon_black_pressed);
            planViewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
            planViewHolder.repeatText.setTextColor(this.context.getResources().getColor(R.color.color_text_show));
        } else {
            this.enabled = false;
            planViewHolder.switchButton.setImageResource(R.drawable.icon_black_no_press);
            planViewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
            planViewHolder.repeatText.setTextColor(this.context.getResources().getColor(R.color.color_text_shadow));
        }
        // A fresh listener is attached on every bind, so a recycled switch button acts on its
        // current position and holder.
        planViewHolder.switchButton.setOnClickListener(new PlanSwitchListener(this, arg0, planViewHolder));
        String repeatStr = this.context.getString(R.string.clean_model_plan) + ",";
        // The prefix is the plan label followed by a comma, with the repeat word and a space added
        // when repeat is 1.
        if (this.currentPlan.getRepeat() == 1) {
            repeatStr = this.context.getString(R.string.clean_model_plan) + "," + this.context.getString(R.string.repeat) + " ";
        }
        // 127 has all seven bits set, so such a plan shows only the daily text and the prefix is
        // dropped.
        if (this.currentPlan.getWeekday() == 127) {
            repeatStr = this.context.getString(R.string.plan_daily);
        } else {

            for (int j = 0; j<7; j++){
                // each bit of the weekday mask marks one day, bit 0 being week_7
                int currentval = this.currentPlan.getWeekday()>>j;
                // For example, weekday 3 has bits 0 and 1 set, so week_7 and then week_1 are
                // appended to the prefix.
                if(1==(currentval & 1)){
                    switch (j){
                        case 0:
                            repeatStr = repeatStr+context.getString(R.string.week_7);
                            break;
                        case 1:
                            repeatStr = repeatStr+context.getString(R.string.week_1);
                            break;
                        case 2:
                            repeatStr = repeatStr+context.getString(R.string.week_2);
                            break;
                        case 3:
                            repeatStr = repeatStr+context.getString(R.string.week_3);
                            break;
                        case 4:
                            repeatStr = repeatStr+context.getString(R.string.week_4);
                            break;
                        case 5:
                            repeatStr = repeatStr+context.getString(R.string.week_5);
                            break;
                        case 6:
                            repeatStr = repeatStr+context.getString(R.string.week_6);
                            break;
                    }
                }
            }
        }
        planViewHolder.repeatText.setText(repeatStr);
        String timeStr;
        int timeNum = this.currentPlan.getDay_time();
        // day_time is minutes after midnight. For example, 510 gives 8 hours and 30 minutes and
        // shows as "08:30".
        int hourNum = timeNum / 60;
        int minNum = timeNum % 60;
        timeStr = String.format("%02d:%02d", hourNum, minNum);
        planViewHolder.timeText.setText(timeStr);
        return view;
    }

    /**
     * The list is not notified here; the caller must call notifyDataSetChanged for the rows to
     * refresh.
     */
    public final void setData(ArrayList<PlanTime> list) {
        this.plans.clear();
        this.plans.addAll(list);
        Log.d(TAG, "changeData mList = " + this.plans);
    }

}
