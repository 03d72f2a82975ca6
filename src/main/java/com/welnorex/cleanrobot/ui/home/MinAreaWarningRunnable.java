/*
 * Shows a too-small toast: the wall text in wall mode, the area text in area mode, and nothing for
 * any other mode.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class MinAreaWarningRunnable implements Runnable{
		
		final ActivityHomeNew activity;
		
		MinAreaWarningRunnable(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void run() {
			if (activity.mCurrentModel == ActivityHomeNew.MODEL_VWALL_CLEAN) {
				ToastHelper.getInstance().show(activity.getString(R.string.wall_at_least));
			} else if (activity.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN) {
				ToastHelper.getInstance().show(activity.getString(R.string.area_at_least));
			}
		}
	}
