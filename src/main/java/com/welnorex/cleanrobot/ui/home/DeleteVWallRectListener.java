/*
 * Deletes one virtual wall rectangle: it shows the progress dialog, arms a timeout message and
 * asks the device to clear that wall id.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class DeleteVWallRectListener implements com.melvavik.view.DeleteVWallRectListener{
		
		final ActivityHomeNew activity;
		
		DeleteVWallRectListener(ActivityHomeNew _activity){
			activity=_activity;
		}
	
		@Override
		public final void onDeleteRect(int wallId) {
			Log.e(activity.TAG, "deleteVWallRect: " + wallId);

			activity.showProgressDialog();
			// The timeout is queued before the native call, so a reply that never arrives still
			// ends the wait; HideProgressRunnable removes this message.
			if (activity.mhandler != null) {
				activity.mhandler.sendEmptyMessageDelayed(ActivityHomeNew.MESSAGE_TYPE_TIME_OUT, ActivityHomeNew.TIME_OUT);
			}
			NativeCaller.DeviceSetVirwallData(wallId, 1, 0, activity.RECT_CLEAR);
		}
		
	}
