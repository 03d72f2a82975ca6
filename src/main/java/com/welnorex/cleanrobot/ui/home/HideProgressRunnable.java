/*
 * Closes the progress dialog and removes any pending timeout message so that timeout no longer
 * fires. Each step is skipped when its target is null.
 */
package com.welnorex.cleanrobot.ui.home;

final class HideProgressRunnable implements Runnable{
		
		final ActivityHomeNew activity;
		
		HideProgressRunnable(ActivityHomeNew activity){
			this.activity=activity;
		}
		
		@Override
		public final void run() {
			if (activity.mhandler != null) {
				activity.mhandler.removeMessages(ActivityHomeNew.MESSAGE_TYPE_TIME_OUT);
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		}
	}
