package com.welnorex.cleanrobot.adapter;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.bean.PlanTime;

/**
 * The on/off switch of one plan row: flips the plan, redraws the row, caches the list and sends
 * the plan again as request 32.
 */
final class PlanSwitchListener implements View.OnClickListener {
    final PlanAdapter adapter;
    final int position;
    final PlanViewHolder holder;

    PlanSwitchListener(PlanAdapter adapter, int position, PlanViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        PlanTime plan = adapter.plans.get(position);
        // modifyPlan sends adapter.enabled, so it carries the new state of this row.
        adapter.enabled = plan.getEnable() != 1;
        int color = adapter.context.getResources().getColor(adapter.enabled ? R.color.color_text_show : R.color.color_text_shadow);
        holder.switchButton.setImageResource(adapter.enabled ? R.drawable.icon_black_pressed : R.drawable.icon_black_no_press);
        holder.timeText.setTextColor(color);
        holder.repeatText.setTextColor(color);
        PlanAdapter.saveDataToCache(adapter, position, adapter.enabled);
        PlanAdapter.modifyPlan(adapter, plan);
    }
}
