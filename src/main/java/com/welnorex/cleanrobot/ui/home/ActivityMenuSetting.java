/*
 * Settings screen that leads to the user center, language, device management, network setup,
 * support and about screens, and logs out through a native request. initViews makes this screen
 * the bridge-message receiver, inflates the layout, takes the WifiManager and looks up every view
 * through init. setListeners then binds every row to onClick. The network row picks its target
 * from the current Wi-Fi state. refreshActivity reloads every label after a language change.
 * onDestroy clears the WifiManager, so Wi-Fi checks work only between initViews and onDestroy.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.ui.config.ActivityDeviceType;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.setting.ActivityAbout;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;
import com.welnorex.cleanrobot.ui.home.setting.ActivitySupport;
import com.welnorex.cleanrobot.ui.home.setting.ActivityUserCenter;

import java.util.ArrayList;

public class ActivityMenuSetting extends BaseActivity {
    private static final String TAG = "Robot/" + ActivityMenuSetting.class.getSimpleName();

    private LinearLayout ll_back;
    private RelativeLayout setting_rl_network, setting_rl_language, setting_rl_advance, setting_rl_user_center, setting_rl_support;
    private RelativeLayout rl_about;
    private RelativeLayout setting_rl_logout;

    private WifiManager mWifiManager;
    private TextView set_tv_title, set_tv_user, set_tv_lan, set_tv_man, set_tv_cifg, set_tv_support, set_tv_about;
    private TextView setting_logout;

    @Override
    protected void initViews() {
        // Bridge-service callbacks now arrive at this screen's NetMessage.
        BridgeService.setMessageCallbackInterface(this);

        setContentView(R.layout.activity_menu_setting);

        Log.d(TAG, "home;;  initViews:   ActivityMenuSetting");

        // The application context is used for the system service so the manager does not keep a
        // reference to this activity.
        mWifiManager = (WifiManager) RobotApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);

        RobotApplication.getInstance().addActivity(this);

        init();
    }

    /**
     * 查找控件
     */
    private void init() {
        // Every field filled here is dereferenced in setListeners and refreshActivity, so init
        // must run before them.
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        setting_rl_network = (RelativeLayout) findViewById(R.id.setting_rl_network);
        setting_rl_language = (RelativeLayout) findViewById(R.id.setting_rl_language);

        setting_rl_advance = (RelativeLayout) findViewById(R.id.setting_rl_advance);
        setting_rl_user_center = (RelativeLayout) findViewById(R.id.setting_rl_user_center);
        setting_rl_support = (RelativeLayout) findViewById(R.id.setting_rl_support);
        rl_about = (RelativeLayout) findViewById(R.id.setting_rl_about);

        setting_rl_logout = (RelativeLayout) findViewById(R.id.setting_rl_logout);

        set_tv_title = (TextView) findViewById(R.id.set_tv_title);
        set_tv_user = (TextView) findViewById(R.id.set_tv_user);
        set_tv_lan = (TextView) findViewById(R.id.set_tv_lan);
        set_tv_man = (TextView) findViewById(R.id.set_tv_man);
        set_tv_cifg = (TextView) findViewById(R.id.set_tv_cifg);
        set_tv_support = (TextView) findViewById(R.id.set_tv_support);
        set_tv_about = (TextView) findViewById(R.id.set_tv_about);
        setting_logout = (TextView) findViewById(R.id.setting_logout);
    }

    /**
     * 点击监听
     */
    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        setting_rl_network.setOnClickListener(this);
        setting_rl_language.setOnClickListener(this);
        setting_rl_advance.setOnClickListener(this);
        setting_rl_user_center.setOnClickListener(this);
        setting_rl_support.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        setting_rl_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts null so that a network tap with no matching Wi-Fi state leaves it unset and skips
        // startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.setting_rl_user_center:
                intent = new Intent(this, ActivityUserCenter.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_language:
                intent = new Intent(this, ActivityLanguage.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_advance:
                Log.d(TAG, "home;;;  initViews  onClick: ");
                intent = new Intent(this, ActivityDeviceManage.class);
                // The device management screen is opened with the update extra set to false.
                intent.putExtra("update",false);
                startActivity(intent);
                break;
            case R.id.setting_rl_network:
                // Only two states lead anywhere: disabled opens the no-Wi-Fi setup screen and
                // enabled opens device type selection. Enabling, disabling and unknown states
                // leave intent null, so the tap does nothing. checkState may be read twice.
                if (checkState() == WifiManager.WIFI_STATE_DISABLED) {
                    intent = new Intent(this, ActivityNoWifiNetSetting.class);
                }else if(checkState() == WifiManager.WIFI_STATE_ENABLED){
                    intent = new Intent(this, ActivityDeviceType.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.setting_rl_support:
                intent = new Intent(this, ActivitySupport.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_about:
                intent = new Intent(this, ActivityAbout.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_logout:
                logout();
                break;
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
    }

    /**
     * Returns the raw WifiManager state constant. It is usable only while mWifiManager is set,
     * that is from initViews until onDestroy.
     */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    private void logout() {
        // Arguments are appended in order: uid, then session id, each as a
        // string. Request 11 is sent with this list.
        ArrayList<String> params = NativeRequestManager.getInstance().resetParams();
        params.add(RobotState.uid + "");
        params.add(RobotState.sessionId + "");
        NativeRequestManager.getInstance().sendRequest(this, 11, params);
    }

    /**
     * 语言切换
     */
    public void refreshActivity() {
        // Rereads every label from resources so the screen shows the new language without being
        // recreated; views and listeners stay as they are.
        set_tv_title.setText(getString(R.string.title_setting));
        set_tv_user.setText(getString(R.string.user_center));
        set_tv_lan.setText(getString(R.string.app_laguage));
        set_tv_man.setText(getString(R.string.device_man));
        set_tv_cifg.setText(getString(R.string.net_setting));
        set_tv_support.setText(getString(R.string.text_support_ttile));
        set_tv_about.setText(getString(R.string.about));
        setting_logout.setText(getString(R.string.text_setting_logout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager reference once the screen is destroyed.
        mWifiManager = null;
    }
}
