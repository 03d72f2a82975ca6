/*
 * Dismisses myDialog first, then hands off to the activity's SaveWall.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class SaveWallClickListener implements View.OnClickListener{
		
		final ActivityHomeNew activity;
		
		SaveWallClickListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void onClick(View v) {
			activity.myDialog.dismiss();
			activity.SaveWall();
		}
		
	}
