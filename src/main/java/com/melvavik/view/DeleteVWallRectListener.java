/*
 * Callback through which MapView asks to delete the wall item whose poseId it passes.
 */
package com.melvavik.view;

public interface DeleteVWallRectListener {
	void onDeleteRect(int index); 
}
