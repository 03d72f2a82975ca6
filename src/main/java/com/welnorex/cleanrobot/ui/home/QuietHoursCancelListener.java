/*
 * Dismisses myDialog and marks quiet hours as off locally. The quiet icon is set to disabled and
 * wuraoEnable becomes 0, with no request sent.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

final class QuietHoursCancelListener implements View.OnClickListener{
		
		final ActivityHomeNew activity;
		
		QuietHoursCancelListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void onClick(View v) {
			activity.myDialog.dismiss();
			activity.moreWindow.quietImage.setImageResource(R.mipmap.quiet_disable);
			activity.wuraoEnable = 0;					
		}
	}
