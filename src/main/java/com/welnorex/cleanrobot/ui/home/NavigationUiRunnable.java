/*
 * Shows the running navigation layout: buttons enabled, the navigation label, pause on the clean
 * button, charge text reset, menu hidden and back shown.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.fmart.R;

final class NavigationUiRunnable implements Runnable{
		final ActivityHomeNew activity;
		
		NavigationUiRunnable(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void run() {
			activity.setButtonEnable();
			activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
			activity.home_tv_clean.setText(R.string.pause);
			activity.home_tv_charge.setText(R.string.charge);
			activity.home_iv_clean.setImageResource(R.mipmap.pause);
			activity.home_iv_menu.setVisibility(View.GONE);
			activity.home_iv_back.setVisibility(View.VISIBLE);
			activity.home_ll_mode.setVisibility(View.GONE);
			// The mode is stored as point clean, mode 2, which CleanStatusResetRunnable later
			// turns into navigation or auto.
			activity.mCurrentModel = ActivityHomeNew.MODEL_POINT_CLEAN;
		}
	}
