/*
 * Confirms the kickout dialog: it dismisses and clears it, then resets to auto mode, the general
 * idle view and workStatus -1.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class KickoutConfirmListener implements View.OnClickListener{
		
		final ActivityHomeNew activity;
		
		KickoutConfirmListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void onClick(View v) {
			// Nulling the field lets later null checks see that no kickout dialog is open.
			if (activity.userKickoutDialog != null) {
				activity.userKickoutDialog.dismiss();
				activity.userKickoutDialog = null;
			}

			activity.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
			activity.setGeneralCleanIdleView();
			activity.workStatus =-1;
		}
		
		
	}
