package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.ToastHelper;

/**
 * Handles a slow area save: if the progress dialog is still showing for a save, it shows a network
 * toast and closes the dialog.
 */
final class SaveAreaTimeoutRunnable implements Runnable{
		final ActivityHomeNew activity;
		
		SaveAreaTimeoutRunnable(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void run() {
			Log.e(activity.TAG, "run: alex   ****************************** ");
			if (activity.progressDialog != null && activity.progressDialog.isShowing() && activity.mIsSaveArea) {
				ToastHelper.getInstance().show(activity.getString(R.string.please_check_net));
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// The flag is cleared on every run, so a later timeout does not toast for this save.
			activity.mIsSaveArea = false;
		}
	}
