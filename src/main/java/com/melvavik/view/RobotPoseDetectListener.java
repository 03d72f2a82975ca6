package com.melvavik.view;

/**
 * Told when a released wall rectangle covered the robot and was pushed off it.
 */
public interface RobotPoseDetectListener {
	void onDetected();
}
