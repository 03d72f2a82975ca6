/*
 * Lets the user pick one of two robot models, X80 or D700, shown as Device tiles in a grid; a tap
 * goes to DeviceItemClickListener. While in the foreground, the activity publishes itself in the
 * static evevt field as the NetChangeListener. Any network change to a type other than Wi-Fi sends
 * the user to ActivityNoWifiNetSetting and closes this screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
import com.welnorex.cleanrobot.adapter.DeviceAdapter;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型 X80 、D700
 */
public class ActivityDeviceType extends BaseActivity implements NetChangeListener {

	/**
	 * Set in onResume and cleared in onPause and onDestroy, so it is non-null only while this
	 * screen is resumed.
	 */
	public static NetChangeListener evevt;

	private LinearLayout config_wifi_ll_back;
	private GridView gridView;
	List datas;
	private DeviceAdapter gridAdapter;
	WifiManager mWifiManager;

	/**
	 * 初始化界面
	 */
	protected void initViews() {
		setContentView(R.layout.activity_device_type);

		gridView = (GridView) findViewById(R.id.device_add_gridview);
		config_wifi_ll_back = (LinearLayout) findViewById(R.id.config_wifi_ll_back);
		Context context = RobotApplication.getInstance().getAppContext();
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		datas = new ArrayList();
		Device device = new Device();
		device.setAlias("X80");
		device.setImageRes(R.drawable.two_device_bg);
		Device device2 = new Device();
		device2.setAlias("D700");
		device2.setImageRes(R.drawable.two_device_bg_d700);
		datas.add(device);
		datas.add(device2);
		gridAdapter = new DeviceAdapter(this, datas);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new DeviceItemClickListener(this));
	}

	/**
	 * 界面重新在前端可见时，将界面使用的供被回调的Activity批量赋值为当前Activity
	 */
	protected void onResume() {
		super.onResume();
		evevt = this;
	}

	/**
	 * 配置监听
	 */
	protected void setListeners() {
		// The back row uses this activity's own onClick, which only finishes the screen.
		config_wifi_ll_back.setOnClickListener(this);
	}

	/**
	 * 视图层事件触发
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 回退
		case R.id.config_wifi_ll_back:
			finish();
			break;
		}
	}

	/**
	 * wifi状态改变时调用
	 * 
	 * @param netType
	 */
	@Override
	public void onNetChange(int netType) {
		// Any type other than TYPE_WIFI, mobile data included, leaves this screen. CLEAR_TOP
		// removes any activities above an existing ActivityNoWifiNetSetting in the task.
		if (netType != ConnectivityManager.TYPE_WIFI) {
			Intent intent = new Intent(ActivityDeviceType.this, ActivityNoWifiNetSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 界面暂停或切换至后台时，将销毁供被回调的Activity
	 */
	protected void onPause() {
		super.onPause();
		evevt = null;
	}

	/**
	 * 界面销毁时，将销毁供被回调的Activity
	 */
	protected void onDestroy() {
		super.onDestroy();
		evevt = null;
	}
}
