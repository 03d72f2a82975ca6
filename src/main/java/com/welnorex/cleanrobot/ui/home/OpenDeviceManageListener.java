/*
 * Dismisses myDialog and opens the device manage screen with the boolean extra "update" set to
 * true for that screen to read.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

final class OpenDeviceManageListener implements View.OnClickListener{
		
		final ActivityHomeNew activity;
		
		OpenDeviceManageListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void onClick(View v) {
			activity.myDialog.dismiss();
			Intent mIntent = new Intent(activity, ActivityDeviceManage.class);
			mIntent.putExtra("update", true);
			activity.startActivity(mIntent);					
		}
	}
