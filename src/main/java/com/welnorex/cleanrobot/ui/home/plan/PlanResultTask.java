package com.welnorex.cleanrobot.ui.home.plan;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * Reply to 32 (plan saved) or 33 (plan deleted): on success the pending plan replaces its old self,
 * joins or leaves the list; a switched plan is already in it.
 */
final class PlanResultTask implements Runnable {
    final ActivityPlan activity;
    final int rsCmd;

    PlanResultTask(ActivityPlan activityPlan, int rsCmd) {
        this.activity = activityPlan;
        this.rsCmd = rsCmd;
    }

    public final void run() {
        PlanTime plan = this.activity.pendingPlan;
        this.activity.pendingPlan = null;
        if (this.activity.rsp.getResult() != 0) {
            ToastHelper.getInstance().show(this.activity.getString(R.string.set_failed));
            return;
        }
        if (plan != null) {
            int i = this.activity.plans.size() - 1;
            while (i >= 0 && this.activity.plans.get(i).getOrderid() != plan.getOrderid()) {
                i--;
            }
            if (this.rsCmd == 33) {
                this.activity.plans.remove(i);
            } else if (i >= 0) {
                this.activity.plans.set(i, plan);
            } else {
                this.activity.plans.add(plan);
            }
        }
        this.activity.showPlans();
    }
}
