/*
 * Routes clicks from the home preference popup and the "more" window to the activity. Preference
 * rows send a preference and store mEcoMode. Mode rows set the shared mCurrentModel and call
 * startClean. Other rows send numbered requests through NativeRequestManager, open dialogs or
 * start activities.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;

import java.util.List;

final class HomeMenuClickListener implements View.OnClickListener{
	final  ActivityHomeNew activity;
	
	HomeMenuClickListener(ActivityHomeNew _activity){
		activity=_activity;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_img_voice_btn:
			activity.setVoiceStatus();
			break;
		// The popup rows map to preference values: eco 2, normal 1 and powerful 0. Each value is
		// mirrored into mEcoMode before the popup closes.
		case R.id.home_rl_pop_eco:
			activity.setCleanPreference(1, 2);
			activity.mEcoMode = 2;
			activity.cleanPreferencePopupWindow.dismiss();
			break;
		case R.id.home_rl_pop_normal:
			activity.setCleanPreference(1, 1);
			activity.mEcoMode = 1;
			activity.cleanPreferencePopupWindow.dismiss();
			break;
		case R.id.home_rl_pop_powerful:
			activity.setCleanPreference(1, 0);
			activity.mEcoMode = 0;
			activity.cleanPreferencePopupWindow.dismiss();
			break;
		//更多界面按钮点击事件
		case R.id.home_rl_more_twice:
			// resetParams returns the list to fill. "2" is always added, and "0" is added only
			// when sending. paramsSettingFlag becomes 4 on both paths. With twiceEnable 0, prompt
			// 7 is shown and no request is sent from here.
			List<String> params = NativeRequestManager.getInstance().resetParams();
			params.add("2");
			activity.paramsSettingFlag = 4;
			if (activity.twiceEnable == 0) {
				activity.showPromptDialog(7);
			} else {
				params.add("0");
				NativeRequestManager.getInstance().sendRequest(activity, 127, params);
			}
			Log.e(ActivityHomeNew.TAG , "onClick  : DEVICE_SET_CLEANPERFERENCE   paramsSettingFlag =  "+activity.paramsSettingFlag+"  ,twiceEnable  "+activity.twiceEnable);

			break;
		//静音
		case R.id.home_rl_more_quiet:
			activity.setQuietHours();
			break;
		//四角扫
		case R.id.home_rl_more_corners:
			activity.moreWindow.dismiss();
			// Any virtual walls still being drawn are dropped before the clean starts.
			ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_BRODER_CLEAN;
			if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0) {
				activity.mGlobalView.refreshMap();
			}

			activity.startClean();
			Log.e(ActivityHomeNew.TAG , "onClick:  moreWindow   DEVICE_BRODER_CLEAN ");


			break;
		//定点扫
		case R.id.home_rl_more_puntual:
			activity.moreWindow.dismiss();
			// This is the same wall refresh as for corners, but the mode is assigned after it
			// rather than before.
			if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0) {
				activity.mGlobalView.refreshMap();
			}
			ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_SCREW_CLEAN;
			activity.startClean();
			Log.e(ActivityHomeNew.TAG , "onClick:  moreWindow   DEVICE_POINT_CLEAN ");


			break;
		case R.id.home_rl_more_mopping:
			activity.moreWindow.dismiss();
			if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0) {
				activity.mGlobalView.refreshMap();
			}
			ActivityHomeNew.mCurrentModel = ActivityHomeNew.MODEL_MOPPING_CLEAN;
			activity.startClean();
			Log.e(ActivityHomeNew.TAG , "onClick:  moreWindow   DEVICE_MOP_FLOOR_CLEAN ");

			break;
		case R.id.home_rl_more_update:
			// Only a stored newVersion of 1 opens the update dialog; a missing value reads as 0
			// and shows the latest-version toast.
			if (PrefsHelper.getInt(activity, "cleanRobot", "newVersion", 0) == 1) {
				activity.showDialogUpdateDevice();
			} else {
				ToastHelper.getInstance().show(activity.getString(R.string.the_latest_version));
			}
			break;
		case R.id.home_rl_more_manual:
					activity.moreWindow.dismiss();
				Intent mIntent = new Intent(activity, ActivityDeviceManualControl.class);
				activity.startActivity(mIntent);
			break;
		case R.id.home_rl_more_loc:
			// Request 122 is sent with null params, while the other requests here pass a list from
			// resetParams.
			NativeRequestManager.getInstance().sendRequest(activity, 122,null);
			break;
		default:
			break;
		}
	}
	
}
