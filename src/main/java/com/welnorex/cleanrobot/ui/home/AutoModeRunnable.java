/*
 * Puts the home screen into auto-clean mode after a wall edit is discarded, showing the menu
 * button and hiding back, the reverse of the area variant.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

final class AutoModeRunnable implements Runnable{
		
		final DiscardWallClickListener owner;
		
		AutoModeRunnable(DiscardWallClickListener _owner){
			owner=_owner;
		}
		
		@Override
		public final void run() {
			ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;	
			// Walls are restored before the mode goes to the map, so the map leaves edit state;
			// without a map view only the buttons change.
			if(owner.activity.mGlobalView !=null){
				owner.activity.mGlobalView.restoreWall();
				owner.activity.mGlobalView.setCleanModelAndEdit(ActivityHomeNew.mCurrentModel, false);				
			}
			owner.activity.home_tv_clean_mode.setText(R.string.clean_auto);
			owner.activity.home_ll_mode.setVisibility(View.VISIBLE);
			owner.activity.home_iv_menu.setVisibility(View.VISIBLE);
			owner.activity.home_iv_back.setVisibility(View.GONE);
			owner.activity.home_ll_plan.setVisibility(View.VISIBLE);
			owner.activity.home_ll_vwall_plan.setVisibility(View.GONE);
		}
	}
