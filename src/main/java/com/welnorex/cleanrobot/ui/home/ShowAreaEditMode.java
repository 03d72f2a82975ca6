/*
 * Refreshes the area clean screen with a new area count, and only while mCurrentModel is
 * MODEL_AREA_CLEAN. With a positive count, it shows the plan bar, hides the wall plan bar and
 * gives the area choose control its edit label. With zero or fewer, it shows that label only when
 * the wall plan bar is not visible. In area mode it then hands the count, together with the pose
 * ids and points from RobotState, to the map view.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.RobotState;

// Show area-clean edit mode and update area map
final class ShowAreaEditMode implements Runnable {
    final ActivityHomeNew activity;
    /**
     * Area count from the caller; only whether it is above zero picks the layout branch.
     */
    final int areaCount;

    ShowAreaEditMode(ActivityHomeNew activity, int areaCount) {
        this.activity = activity;
        this.areaCount = areaCount;
    }

    public final void run() {
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN) {
            if (this.areaCount > 0) {
                this.activity.home_ll_plan.setVisibility(View.VISIBLE);
                this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
                this.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                this.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                this.activity.home_tv_mode_area_choose.setText(this.activity.getString(R.string.area_clean_edit));
            } else if (this.activity.home_ll_vwall_plan.getVisibility() != View.VISIBLE) {
                this.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                this.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                this.activity.home_tv_mode_area_choose.setText(this.activity.getString(R.string.area_clean_edit));
            }
            // updateVWallData gets areaCount as is, including zero or a negative value.
            if (this.activity.mGlobalView != null) {
                this.activity.mGlobalView.updateVWallData(this.areaCount, RobotState.poseIds, RobotState.posePoints);
                this.activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
        }
    }
}
