/*
 * Confirms the reset dialog by acting on the current text of btn_connect_again, then hides the
 * warning bar in every case.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class ResetConfirmListener implements View.OnClickListener {
		
		final ActivityHomeNew activity;
		
		ResetConfirmListener(ActivityHomeNew _activity){
			activity=_activity;
		}
		@Override
		public final void onClick(View v) {
			activity.resetdialog.dismiss();
			Log.d(activity.TAG, "delete device....");
			// Cancel text stops the clean when the work status is DEVICE_WORKMODE_DUANDIAN_BACK
			// and otherwise sends DeviceBackCharge(false). Cancel-task text stops the clean. Any
			// other text only hides the warning.
			if (TextUtils.equals(activity.getResources().getText(R.string.cancel), activity.btn_connect_again.getText())) {
				if (activity.currentDeviceWorkStatus == activity.DEVICE_WORKMODE_DUANDIAN_BACK) {
					activity.stopClean();
				} else {
					NativeCaller.DeviceBackCharge(false);
				}
			} else if (TextUtils.equals(activity.getResources().getText(R.string.cancel_task), activity.btn_connect_again.getText())) {
				activity.stopClean();
			}
			activity.home_rl_warn.setVisibility(View.INVISIBLE);					
		}
	}
