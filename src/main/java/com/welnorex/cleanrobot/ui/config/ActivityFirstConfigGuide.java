/*
 * setListeners uses the views that initViews found, so initViews must run first. One onClick
 * serves both the back row and the add button, and every click ends this screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;

/**
 * How to connect a first robot, opened from the "?" of the device list. Its button goes on to
 * adding a robot, the same way the list's add button does.
 */
public class ActivityFirstConfigGuide extends BaseActivity {
    private LinearLayout ll_back;
    private Button first_guide_btn_add;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_first_config_guide);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        first_guide_btn_add = (Button) findViewById(R.id.first_guide_btn_add);
        ((TextView) findViewById(R.id.first_guide_msg)).setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        first_guide_btn_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.first_guide_btn_add) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // Only the enabled state counts: every other Wi-Fi state opens the no Wi-Fi screen,
            // which waits until the phone is on Wi-Fi.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                startActivity(new Intent(this, ActivityDeviceType.class));
            } else {
                startActivity(new Intent(this, ActivityNoWifiNetSetting.class));
            }
        }
        // Runs for either button, so back just closes the screen and add replaces it with the next
        // step.
        finish();
    }
}
