/*
 * Shows the home menu: the device name, the first saved plan, and four rows that open the plan,
 * history, settings and help screens. initViews inflates the layout and fills every view field
 * through initMenuViews. setListeners dereferences those fields, so it needs initViews to have run
 * first. onResume refreshes the name, plan line and labels each time the menu comes back.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.ui.home.help.ActivityProblem;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;

public class ActivityHomeNewMenu extends BaseActivity {
	private RelativeLayout home_rl_img_menu;
	private ImageView home_iv_back, menu_img_logo;
	public TextView home_menu_tv_plan, home_menu_tv_record, home_menu_tv_setting, home_menu_tv_help,
			home_menu_tv_show_plan;
	public TextView menu_nichen;
	public RelativeLayout ll_item_plan;
	public RelativeLayout ll_item_history;
	public RelativeLayout ll_item_setting;
	public RelativeLayout ll_item_howto_use;
	/**
	 * Plan text read from prefs; when it is empty the reserved-plan line is cleared instead of
	 * showing a bare label.
	 */
	private String firstPlan = "";

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_menu);
		menu_img_logo = (ImageView) findViewById(R.id.menu_img_logo);
		home_rl_img_menu = (RelativeLayout) findViewById(R.id.home_rl_img_menu);
		home_iv_back = (ImageView) findViewById(R.id.home_iv_back);
		initMenuViews();
		// Serials starting with HBD700 get their own logo, and an empty or null serial gets the
		// default one. isEmpty is checked first, so startsWith is never called on null.
		if (!TextUtils.isEmpty(RobotState.currentDeviceSn) && RobotState.currentDeviceSn.startsWith("HBD700"))
			menu_img_logo.setImageResource(R.drawable.logo_devicelist_d700);
		else
			menu_img_logo.setImageResource(R.drawable.logo_devicelist);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a plan saved on another screen appears when the menu returns.
		// For example, a stored "08:30" shows as the reserved label followed by "08:30".
		firstPlan = PrefsHelper.getString(this, "cleanRobot", "firstPlan");
		if (!TextUtils.isEmpty(firstPlan)) {
			home_menu_tv_show_plan.setText(getString(R.string.home_reserved) + firstPlan);
		} else {
			home_menu_tv_show_plan.setText("");
		}

		// Labels are set again on resume so they pick up any resource change made while the menu
		// was hidden.
		menu_nichen.setText(RobotState.currentDeviceName);
		home_menu_tv_plan.setText(getString(R.string.wel_guide_v3_title));
		home_menu_tv_record.setText(getString(R.string.history_title));
		home_menu_tv_setting.setText(getString(R.string.title_setting));
		home_menu_tv_help.setText(getString(R.string.help));

	}

	@Override
	protected void setListeners() {
		home_rl_img_menu.setOnClickListener(this);
		setMenuListeners();
	}

	@Override
	public void onClick(View v) {
		// Each row opens its screen on top of the menu without finishing it. Only the top image
		// area closes the menu, and other ids do nothing.
		switch (v.getId()) {
		case R.id.home_rl_img_menu:
			finish();
			break;
		case R.id.ll_item_plan:
			Intent planIntent = new Intent(this, ActivityPlan.class);
			startActivity(planIntent);
			break;
		case R.id.ll_item_history:
			Intent historyIntent = new Intent(this, ActivityHistory.class);
			startActivity(historyIntent);
			break;
		case R.id.ll_item_setting:
			Intent settingIntent = new Intent(this, ActivityMenuSetting.class);
			startActivity(settingIntent);
			break;
		case R.id.ll_item_howto_use:
			Intent helpIntent = new Intent(this, ActivityProblem.class);
			startActivity(helpIntent);
			break;
		}
	}

	/**
	 * Looks up the rows and labels and sets their starting text. The name and plan lines start
	 * empty until onResume fills them.
	 */
	public void initMenuViews() {
		ll_item_history = (RelativeLayout) findViewById(R.id.ll_item_history);
		ll_item_setting = (RelativeLayout) findViewById(R.id.ll_item_setting);
		ll_item_plan = (RelativeLayout) findViewById(R.id.ll_item_plan);
		ll_item_howto_use = (RelativeLayout) findViewById(R.id.ll_item_howto_use);
		menu_nichen = (TextView) findViewById(R.id.menu_nichen);
		home_menu_tv_plan = (TextView) findViewById(R.id.home_menu_tv_plan);
		home_menu_tv_record = (TextView) findViewById(R.id.home_menu_tv_record);
		home_menu_tv_setting = (TextView) findViewById(R.id.home_menu_tv_setting);
		home_menu_tv_help = (TextView) findViewById(R.id.home_menu_tv_help);
		home_menu_tv_show_plan = (TextView) findViewById(R.id.home_menu_tv_show_plan);
		menu_nichen.setText("");
		home_menu_tv_show_plan.setText("");
		home_menu_tv_plan.setText(getString(R.string.wel_guide_v3_title));
		home_menu_tv_record.setText(getString(R.string.history_title));
		home_menu_tv_setting.setText(getString(R.string.title_setting));
		home_menu_tv_help.setText(getString(R.string.help));
	}

	/**
	 * All four rows share this activity's onClick, which tells them apart by view id.
	 */
	private void setMenuListeners() {
		ll_item_history.setOnClickListener(this);
		ll_item_setting.setOnClickListener(this);
		ll_item_plan.setOnClickListener(this);
		ll_item_howto_use.setOnClickListener(this);
	}
}
