/*
 * Switches the home screen into area-clean mode after a virtual-wall edit is discarded. It sets
 * the shared mCurrentModel, restores walls on the map view with editing off, and shows the area
 * label, back button and plan row. It hides the menu and the wall plan row.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

final class AreaModeRunnable implements Runnable{
		
		final DiscardWallClickListener owner;
		
		AreaModeRunnable(DiscardWallClickListener _owner){
			owner=_owner;
		}
		
		@Override
		public final void run() {
			ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AREA_CLEAN;
			// mGlobalView may be null here; the label and buttons still update without it.
			if(owner.activity.mGlobalView !=null){
				owner.activity.mGlobalView.restoreWall();
				owner.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);
			}
			owner.activity.home_tv_clean_mode.setText(R.string.area_clean);
			owner.activity.home_ll_mode.setVisibility(View.VISIBLE);
			owner.activity.doAreaShowOnly(false);
			owner.activity.home_iv_menu.setVisibility(View.GONE);
			owner.activity.home_iv_back.setVisibility(View.VISIBLE);
			owner.activity.home_ll_plan.setVisibility(View.VISIBLE);
			owner.activity.home_ll_vwall_plan.setVisibility(View.GONE);
		}
	}
