/*
 * Dismisses myDialog and sends request 119 with the single parameter "1". Unlike the cancel
 * listener, it leaves the quiet icon and wuraoEnable unchanged.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.List;

final class QuietHoursConfirmListener implements View.OnClickListener{
		
		final ActivityHomeNew activity;
		
		QuietHoursConfirmListener(ActivityHomeNew _activity){
			activity=_activity;
		}

		@Override
		public final void onClick(View v) {
			activity.myDialog.dismiss();
			List<String> mParams = NativeRequestManager.getInstance().resetParams();
			mParams.add("1");
			NativeRequestManager.getInstance().sendRequest(activity, 119, mParams);			
		}
		
	}
