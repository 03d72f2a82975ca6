package com.welnorex.cleanrobot.ui.welcome;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;

/**
 * Launcher. It sets RobotApplication.netType (the native status of the current network: 0 none,
 * 1 mobile, 2 Wi-Fi), registers the network receiver once for the process and starts
 * BridgeService, whose AutoLoginTask opens the next screen. The splash stays registered until
 * that screen covers it, so the activity list never runs empty in between (BaseActivity.onDestroy
 * would shut the native layer down).
 */
public class ActivitySplash extends BaseActivity {
    static NetChangeBroadcast netChangeBroadcast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before BaseActivity.onCreate checks it, or the splash would restart itself.
        RobotApplication.netType = NetChangeBroadcast.lastConnectType + 1;
        super.onCreate(savedInstanceState);
        if (netChangeBroadcast == null) {
            netChangeBroadcast = new NetChangeBroadcast();
            getApplicationContext().registerReceiver(netChangeBroadcast,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        startService(new Intent(this, BridgeService.class));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covered by the next screen, which has registered itself by now.
        finish();
    }
}
