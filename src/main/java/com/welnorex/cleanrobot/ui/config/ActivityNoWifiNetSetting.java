package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;

/**
 * Shown while the phone is not on Wi-Fi during the add-robot steps. It opens the Wi-Fi settings
 * and, once the phone is on Wi-Fi, goes on to choosing the robot model.
 */
public class ActivityNoWifiNetSetting extends BaseActivity implements NetChangeListener {

    /**
     * Holds this screen only while it is resumed, like its sibling screens.
     */
    public static NetChangeListener evevt;

    private LinearLayout ll_back;
    private Button no_wifi_btn_setting;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_no_wifi);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        no_wifi_btn_setting = (Button) findViewById(R.id.no_wifi_btn_setting);
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        no_wifi_btn_setting.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        evevt = this;
        // Back from the Wi-Fi settings already on Wi-Fi: the change happened while paused.
        if (NetChangeBroadcast.lastConnectType == ConnectivityManager.TYPE_WIFI) {
            onNetChange(ConnectivityManager.TYPE_WIFI);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.no_wifi_btn_setting:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    /**
     * 1 is Wi-Fi: go on to the robot model grid.
     */
    @Override
    public void onNetChange(int netType) {
        if (netType == ConnectivityManager.TYPE_WIFI) {
            startActivity(new Intent(this, ActivityDeviceType.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        evevt = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        evevt = null;
    }
}
