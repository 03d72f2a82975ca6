/*
 * Closes resetdialog without touching the warning bar or the robot, unlike the confirm listener.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class ResetDialogCancelListener implements View.OnClickListener {
		
		final ActivityHomeNew activity;
		
		ResetDialogCancelListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void onClick(View v) {
			activity.resetdialog.dismiss();
		}
	}
