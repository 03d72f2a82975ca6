/*
 * Pose listener whose onDetected does nothing, so detections reported to it are ignored.
 */
package com.welnorex.cleanrobot.ui.home;

import com.melvavik.view.RobotPoseDetectListener;

final class EmptyWallCoverListener implements RobotPoseDetectListener{
		final ActivityHomeNew activity;
		
		EmptyWallCoverListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void onDetected() {
			
		}
	}
