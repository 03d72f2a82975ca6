/*
 * Sets up process-wide state when the app starts. onCreate stores the instance and application
 * context in static fields, configures device-size layout scaling and crash reporting, then reads
 * the active network once to seed NetChangeBroadcast's last connection type and name. Other code
 * reads the context through getAppContext, which returns null until onCreate has run, and reads
 * the network flags as public static fields. Activities can be registered in a shared list that
 * holds each activity at most once.
 */
package com.welnorex.cleanrobot.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RobotApplication extends Application {
	/**
	 * Log tag
	 */
	private static final String logTag = RobotApplication.class
			.getSimpleName();
	private static RobotApplication instance;
	public static boolean netReady = true;
	public static int netType = -1;
	public static boolean debugMode = false;
	public static boolean needRestart = false;
	private boolean started = false;
	/**
	 * The synchronized wrapper guards single calls such as add and contains from different
	 * threads, but iterating over the list still needs a manual lock on it.
	 */
	public List<Activity> activities = Collections
			.synchronizedList(new LinkedList<Activity>());

	/**
	 * 字体文件路径
	 */
	String fontPath = "fonts/accidwf.ttf";


	public static Context getAppContext() {
		return appContext;
	}

	private static Context appContext;


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		AutoLayoutConifg.getInstance().useDeviceSize().init(this);

		//初始化Bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

		ConnectivityManager connectivityManager;
		NetworkInfo currentNetworkInfo;
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetwork exists only from API 23 on, so older releases fall back to
		// getActiveNetworkInfo.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			Network network = connectivityManager.getActiveNetwork();
			if (network != null)
				currentNetworkInfo = connectivityManager.getNetworkInfo(network);
			else
				currentNetworkInfo = null;
		} else {
			currentNetworkInfo = connectivityManager.getActiveNetworkInfo();
		}

		if (currentNetworkInfo != null) {
			NetChangeBroadcast.lastNetType = currentNetworkInfo.getTypeName();
			NetChangeBroadcast.lastConnectType = currentNetworkInfo.getType();
			Log.i(logTag, "onCreate: currentType " + currentNetworkInfo.getType()
					+ "  currentTypeName  = " + currentNetworkInfo.getTypeName());
		} else {
			// -1 marks that no network was active at startup; lastNetType keeps whatever value it
			// already had.
			NetChangeBroadcast.lastConnectType = -1;
		}


	}


	public static RobotApplication getInstance() {
		if (instance == null) {
			instance = new RobotApplication();
		}
		return instance;
	}

	/**
	 * 添加Activity 到容器中
	 */
	public final void addActivity(Activity activity) {
		// When the list is empty the contains check is skipped; otherwise an activity already in
		// the list is not added again, so registering it twice leaves one entry.
		if (activities == null || activities.size() <= 0) {
			activities.add(activity);
		} else {
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		System.gc();
	}
}
