/*
 * Switches the home screen into the navigation return-to-charge state. It disables the buttons
 * with true and gives the map the current mode. It sets currentAutoCleanStatus to
 * DEVICE_WORKMODE_NAGIVATE_GO_HOME and makes the charge button offer cancelling.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.fmart.R;

final class ShowNavigationChargeCancelUi implements Runnable{
		final ActivityHomeNew activity;
		
		ShowNavigationChargeCancelUi(ActivityHomeNew _activity){
			activity=_activity;
		}
		
		@Override
		public final void run() {
			activity.setButtonDisable(true);
			// Mode 3 also needs setCleanModelAndEdit. Every mode gets setCleanModel.
			if (activity.mCurrentModel == ActivityHomeNew.MODEL_NAVIGATION_CLEAN && activity.mGlobalView != null) {
				// Editing is passed as true here, while the idle reset passes false.
				activity.mGlobalView.setCleanModelAndEdit(activity.mCurrentModel, true);

			}
			if (activity.mGlobalView != null) {
				activity.mGlobalView.setCleanModel(activity.mCurrentModel);
			}
			activity.currentAutoCleanStatus = activity.DEVICE_WORKMODE_NAGIVATE_GO_HOME;
			activity.home_tv_charge.setText(R.string.pl_charge_cancel);
		}
	}
