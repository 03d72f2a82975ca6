/*
 * Shows the wall_cover_point toast on each detection reported to this pose listener, unlike
 * EmptyWallCoverListener, which ignores detections.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;
import com.melvavik.view.RobotPoseDetectListener;
import com.welnorex.cleanrobot.helper.ToastHelper;

final class WallCoverListener implements RobotPoseDetectListener{
		
		final ActivityHomeNew activity;
		
		WallCoverListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void onDetected() {
			ToastHelper.getInstance().show(activity.getString(R.string.wall_cover_point));
		}	
	}
