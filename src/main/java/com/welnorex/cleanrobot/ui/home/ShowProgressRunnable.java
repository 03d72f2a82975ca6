/*
 * Shows a full-screen, non-cancelable loading dialog with an animated image, replacing any dialog
 * already held in progressDialog. HideProgressRunnable and SaveAreaTimeoutRunnable close it.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.irobotix.fmart.R;

final class ShowProgressRunnable implements Runnable{
		
		final ActivityHomeNew activity;
		
		ShowProgressRunnable(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void run() {
			Log.d(activity.TAG, "processThread ---- 222");
			// The old dialog is dismissed first so it is not left on screen once the field points
			// to the new one.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Log.d(activity.TAG, "processThread ---- 111");
			activity.progressDialog = new Dialog(activity, R.style.CustomProgressDialog);
			View v = LayoutInflater.from(activity).inflate(R.layout.loading, null);
			ImageView mListIcon = (ImageView) v.findViewById(R.id.img);
			Animation mAnimBtn = AnimationUtils.loadAnimation(activity, R.anim.loading_anim);
			mListIcon.startAnimation(mAnimBtn);
			// MATCH_PARENT in both directions makes the loading layout fill the dialog window.
			activity.progressDialog.setContentView(v, new LinearLayout.LayoutParams(

					LinearLayout.LayoutParams.MATCH_PARENT,

					LinearLayout.LayoutParams.MATCH_PARENT));
			// Not cancelable, so the back key leaves it up until code dismisses it.
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
	}
