/*
 * Click listener that only dismisses the activity's shared myDialog and changes no other state.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener{
		
		final ActivityHomeNew activity;
		
		DialogDismissListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void onClick(View v) {
			activity.myDialog.dismiss();
		}
		
	}
