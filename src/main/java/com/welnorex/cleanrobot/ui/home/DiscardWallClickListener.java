/*
 * Handles the discard button of myDialog. After dismissing the dialog, wall mode reloads the
 * device's wall data and returns to auto mode. Any other mode asks for area info and returns to
 * area mode.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

final class DiscardWallClickListener implements View.OnClickListener{
		final ActivityHomeNew activity;
		
		DiscardWallClickListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void onClick(View v) {
			activity.myDialog.dismiss();

			if (activity.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
				// With lastWorkMode 1, the auto clean command is sent again before the walls are
				// reloaded.
				if(activity.lastWorkMode == 1){
					NativeCaller.DeviceAutoClean(1);
				}
				NativeCaller.DeviceGetVirwallData();
				// A zero delay still posts through the handler, so the UI change runs after this
				// click handler returns.
				NativeRequestManager.getInstance().handler.postDelayed(new AutoModeRunnable(this), 0);
			} else {
				NativeCaller.DeviceGetAreaCleanInfo();
				NativeRequestManager.getInstance().handler.postDelayed(new AreaModeRunnable(this), 0);
			}
			
		}
	}
