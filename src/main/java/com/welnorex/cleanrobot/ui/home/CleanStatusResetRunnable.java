/*
 * Returns the home screen to idle after a clean ends: it clears currentAutoCleanStatus, turns the
 * clean button back to Start, and then picks the next mode and layout from mCurrentModel. Mode 2
 * moves on according to device version and areaCleanFlag. Area mode keeps its layout unless the
 * wall plan row is showing. Any mode other than navigation falls back to auto. Every step reads or
 * writes activity fields and the map view in place.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.VersionUtil;

final class CleanStatusResetRunnable implements Runnable{
	
		final ActivityHomeNew activity;
		
		CleanStatusResetRunnable(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void run() {
			activity.currentAutoCleanStatus = 0;
			activity.home_tv_clean.setText(R.string.start);
			activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
			// In area mode the charge button keeps its current text and image, and the general
			// idle view is not applied.
			if (activity.mCurrentModel != ActivityHomeNew.MODEL_AREA_CLEAN) {
				activity.home_tv_charge.setText(R.string.charge);
				activity.home_iv_charge.setImageResource(R.mipmap.charge_enable);
				activity.setGeneralCleanIdleView();
			}
			// setButtonEnable runs before the fault check, so the dimming below is the last change
			// made to the charge control.
			activity.setButtonEnable();
			// For these three fault codes the charge icon and text drop to 0.35 alpha and the icon
			// loses its click listener, so charging cannot be started from this button until a
			// listener is set again.
			if (activity.lastFaultCode == 2103 || activity.lastFaultCode == 2105 || activity.lastFaultCode == 2106) {

				activity.home_iv_charge.setAlpha(0.35f);

				activity.home_iv_charge.setOnClickListener(null);

				activity.home_tv_charge.setAlpha(0.35f);

			}
			// Only in auto mode, and only when walls are being drawn, is the map refreshed to drop
			// them.
			if (activity.mCurrentModel == ActivityHomeNew.MODEL_AUTO_CLEAN) {
				if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0) {
					activity.mGlobalView.refreshMap();
				}
			}
			Log.d(activity.TAG, "run: alex  mCurrentModel  " +activity.mCurrentModel);

			// Mode 2 becomes 3 when compareVersion(currentDeviceVersion, "2.0") is 0 or more. Below
			// that, mode 2 falls into the last branch and becomes 1.
			if (activity.mCurrentModel == ActivityHomeNew.MODEL_POINT_CLEAN && VersionUtil.compareVersion(RobotState.currentDeviceVersion, "2.0") >= 0) {
				activity.mCurrentModel = ActivityHomeNew.MODEL_NAVIGATION_CLEAN;
				// With areaCleanFlag 1, map fetching restarts through startGetMap(TYPE_NAVIGATION_LOAD_MAP) and the
				// navigation layout stays. Otherwise the mode drops to 1 with the auto layout.
				if (activity.areaCleanFlag == 1) {
					// The old map timer and its task are cancelled and cleared before startGetMap,
					// so the old timer does not keep running beside the new one.
					if (activity.getMapTimer != null) {
						activity.getMapTimer.cancel();
						activity.getMapTimer = null;
						activity.task = null;
					}
					activity.startGetMap(ActivityHomeNew.TYPE_NAVIGATION_LOAD_MAP);

					Log.d(activity.TAG, "run: wwww         alex  ------------++++++++++++ " +activity.mCurrentModel);
					activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
					activity.home_iv_menu.setVisibility(View.GONE);
					activity.home_iv_back.setVisibility(View.VISIBLE);
					activity.home_ll_mode.setVisibility(View.GONE);
				} else {
					activity.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
					if (activity.mGlobalView != null) {
						activity.mGlobalView.setCleanModel(activity.mCurrentModel);
					}
					activity.home_tv_clean_mode.setText(R.string.clean_auto);
					activity.home_ll_mode.setVisibility(View.VISIBLE);
					activity.home_iv_menu.setVisibility(View.VISIBLE);
					activity.home_iv_back.setVisibility(View.GONE);
				}
				// On either path only navigation mode also gets setCleanModelAndEdit with editing
				// off; setCleanModel then runs for whichever mode was chosen.
				if (activity.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
					if (activity.mGlobalView != null) {
						activity.mGlobalView.setCleanModelAndEdit(activity.mCurrentModel, false);

					}
				}
				if (activity.mGlobalView != null) {
					activity.mGlobalView.setCleanModel(activity.mCurrentModel);
				}
			} else if (activity.mCurrentModel == ActivityHomeNew.MODEL_AREA_CLEAN) {
				// While the wall plan row is visible, area mode leaves the layout alone; otherwise
				// it restores the area label, back button and plan row.
				if (activity.home_ll_vwall_plan.getVisibility() != View.VISIBLE) {
					activity.home_tv_clean_mode.setText(R.string.area_clean);
					activity.home_iv_back.setVisibility(View.VISIBLE);
					activity.home_iv_menu.setVisibility(View.GONE);
					activity.home_ll_mode.setVisibility(View.VISIBLE);
					activity.doAreaShowOnly(false);
					activity.home_ll_plan.setVisibility(View.VISIBLE);
					activity.home_ll_vwall_plan.setVisibility(View.GONE);
				}
			} else if (activity.mCurrentModel != ActivityHomeNew.MODEL_NAVIGATION_CLEAN) {
				activity.mCurrentModel = ActivityHomeNew.MODEL_AUTO_CLEAN;
				activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
				activity.home_iv_menu.setVisibility(View.VISIBLE);
				activity.home_iv_back.setVisibility(View.GONE);
				activity.home_ll_mode.setVisibility(View.VISIBLE);
				activity.home_tv_clean.setText(R.string.start);
				activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
				if (activity.mGlobalView != null) {
					activity.mGlobalView.setCleanModelAndEdit(activity.mCurrentModel, false);
				}
			}
		}
	}
