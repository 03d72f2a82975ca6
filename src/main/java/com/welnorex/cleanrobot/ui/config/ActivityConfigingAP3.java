/*
 * Drives the robot hotspot setup: it joins the robot's Wi-Fi hotspot, calls
 * NativeCaller.ApModeConnect with the ssid and password from the launching Intent, then registers
 * the device the robot reports. Below API 26, START_CONNECT is posted to a background
 * HandlerThread. From API 26 the user joins the hotspot by hand, and onResume checks the SSID
 * before connecting. ApConfigMessage stores the returned serial, posts CONFIG_OK to threadHandler
 * and starts the add-device timer. NetMessage replies 44, 100 and 25 carry registration on to
 * ConnectSuccessRunnable. The volatile connecting flag, cleared in onDestroy, ends the connect
 * thread's wait loops.
 */
package com.welnorex.cleanrobot.ui.config;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.ApConfigCallback;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.adapter.WifiListAdapter;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.CommonDialog;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ResetPasswordDialog;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.helper.WifiHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Receives two kinds of callback from BridgeService: ApConfigCallback for the hotspot result and
 * NetMessage for server replies. Together they move the flow from hotspot configuration to device
 * registration.
 */
public class ActivityConfigingAP3 extends BaseActivity implements ApConfigCallback {

    static final String TAG = "Robot/" + ActivityConfigingAP3.class.getSimpleName();

    /**
     * Set true by startAddDevice, and cleared when an rs_cmd 100 reply succeeds and in onDestroy.
     */
    boolean addDeviceRunning = true;

    // 添加设备、获取设备信息
    private Timer timerAddDevice;
    final int timeAddGet = 2 * 1000;
    /**
     * Becomes true only when an rs_cmd 44 reply carries a deviceID above 0; startAddDevice resets
     * it to false.
     */
    boolean addDeviceStatus = false;

    // UI 相关部分
    private ListView listView;
    Dialog dialogFail = null;
    Dialog dialogWifiList = null;
    private Button btn_refresh;
    private Button dialog_cp_btn_cancel;
    private TextView dialog_cp_tv_title;
    private TextView dialog_cp_et_msg;
    private Button dialog_fail_btn_cancel;
    private Button dialog_fail_btn_ok;
    Dialog dialog_user_permission;
    ResetPasswordDialog dialogSetOK;
    CommonDialog myDialog;
    WifiListAdapter adapter;
    TextView tv_searching;
    private GifImageView gif_configing;
    private GifDrawable gifFromAssets = null;
    int current_network = -1;
    /**
     * Raw list of distinct hotspot SSIDs found by hasSSID. changeData also hands it to the list
     * adapter as items, and setWindowSize uses its size to size the list dialog.
     */
    List ssidList = new ArrayList();
    /**
     * Largest list size the Wi-Fi list window has been sized for, so setWindowSize only resizes
     * when the list grows.
     */
    private int current_size = 0;
    private String apAddress = "";
    /**
     * Read by onResume to decide whether to check the joined network, and by onKeyDown to allow
     * leaving; onResume clears it once the right hotspot is joined.
     */
    boolean GoSetting = false;
    /**
     * Set once the manual-connection dialog is shown, so the back key may close the screen from
     * then on.
     */
    private boolean mIsBack = false;
    public String wifi_ssid_prefix = "X80-";

    WifiHelper wifiUtils;
    private String password;
    private String ssid;
    /**
     * Used as a substring filter in hasSSID and initSocket, and as the network name in changeWifi.
     */
    String hotspotSsid = wifi_ssid_prefix;

    /**
     * handler, timer
     */
    // Handler多线程处理
    Handler threadHandler;
    HandlerThread searchAndConnectWifiAPThread;
    /**
     * Runs on the main thread and holds the delayed TIMEOUT message; onDestroy removes that
     * message and then drops the handler.
     */
    Handler mhandler = new ApMessageHandler(this);
    /**
     * What-codes shared by mhandler and threadHandler: this class posts TIMEOUT on mhandler, and
     * CONFIG_OK and START_CONNECT on threadHandler.
     */
    public final int MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT = 3;
    public final int MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI = 4; // 非官线热点AP
    public final int MESSAGE_TYPE_WIFI_CONFIG_OK = 5;
    public final int MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI = 6; // 没有wifi热点
    public final int MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI = 7; // 已连接设备热点
    public final int MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP = 8;
    public final int MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST = 9;
    public final int MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP = 10;
    public final int MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT = 11;

    /**
     * Written on the UI thread and polled by the loops on the connect thread; volatile makes the
     * onDestroy write visible to those loops.
     */
    volatile boolean connecting = true;
    /**
     * In seconds; onResume multiplies it by 1000, giving a 90 000 ms delay for the TIMEOUT
     * message.
     */
    private final int over_time = 90;

    /**
     * init has to run before startGifAnimation, which uses the gif view that init looks up, and
     * before startConnect and onResume, which use wifiUtils.
     */
    @Override
    protected void initViews() {
        BridgeService.setMessageCallbackInterface(this);
        BridgeService.setApConfigCallbackInterface(this);
        setContentView(R.layout.activity_configing_ap);
        RobotApplication.getInstance().addActivity(this);
        Log.e(TAG, "config_  ... initViews: ActivityConfigingAP3 创建");

        // The model prefix comes from RobotState.robotModel: 1 gives "D700-", anything else
        // gives "X80-". hotspotSsid has to be set again here because its field initializer copied
        // "X80-" at construction, so without this a D700 would be searched as X80.
        wifi_ssid_prefix = RobotState.robotModel == 1 ? "D700-" : "X80-";
        hotspotSsid = wifi_ssid_prefix;

        init();
        startGifAnimation();
        NativeCaller.LockAtDevice(false);
        // From API 26 the connect handler is only built (auto is false) and the user is asked to
        // join the hotspot by hand; below 26, START_CONNECT is queued on the connect thread at
        // once.
        if (Build.VERSION.SDK_INT >= 26) {
            startConnect(false);
            showGoToConnectDialog();
        }else{
            startConnect(true);
        }
    }

    /**
     * Acts only while GoSetting is set. The first test accepts either model's prefix, the second
     * needs this robot's own prefix. Example: a D700 setup whose current SSID contains "X80-"
     * passes the first, fails the second, and gets the notice without a cancel button; an SSID
     * with neither prefix gets the dialog naming the prefix, with cancel shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final String getSSID = wifiUtils.getCurrentSsid();
        Log.i(TAG, "config_  ...onResume ssid= "+ ssid + "  GoSetting ="+GoSetting);
        if (GoSetting) {
            if (getSSID.contains("X80-") || getSSID.contains("D700-")) {
                if (getSSID.contains(wifi_ssid_prefix)) {
                    GoSetting = false;
                    Log.i(TAG, "config_  ...  已经链接了热点");
                    if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI)) {
                        mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
                    }
                    tv_searching.setVisibility(View.GONE);
                    // Arms the TIMEOUT message on mhandler before the connect call; a successful
                    // rs_cmd 25 reply or onDestroy removes it.
                    mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, over_time * 1000);
                    NativeCaller.ApModeConnect(ssid, password, RobotState.uid, "");
                } else {
                    showWifiConnectDialog(getString(R.string.dialog_connect_wifi_notice), false);
                }
            } else {
                showWifiConnectDialog(getString(R.string.dialog_connect_wifi_1,wifi_ssid_prefix), true);
            }
        }
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void ApConfigMessage(int rs_cmd, String data) {
        Log.e(TAG, "config；；；ApConfigMessage:   rs_cmd= " + rs_cmd + "  data= " + data);
        RobotState.currentDeviceSn = data;
        threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_OK);
        Log.e(TAG, "ApConfigMessage: ----------------------------------------------------------------------   ");
        startAddDevice(data);

    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        Log.i(TAG, "config_  ... NetMessage rs_cmd = "+rs_cmd);
        if (rsp == null) {
            return;
        }
        if(rs_cmd == 44){
            if (rsp.getResult() == 0) {
                JsonObject object = rsp.getInfo();
                Log.d(TAG, "NetMessage: ============  " + object.toString());
                int deviceId = object.get("deviceID").getAsInt();
                Log.i(TAG, "config_  ... NetMessage deviceID = "+deviceId);
                // A deviceID of 0 or below leaves both RobotState.currentDevid and addDeviceStatus
                // unchanged.
                if (deviceId > 0) {
                    RobotState.currentDevid = deviceId;
                    addDeviceStatus = true;
                }
            }
        }else if (rs_cmd == 100){
            if (rsp.getResult() != 0) {
                return;
            }
            Log.d(TAG, "config_  NetMessage: 获取了控制权");
            // Uses the serial saved by ApConfigMessage, so that callback has to have run before
            // this reply is handled.
            NativeCaller.UserAddDevice(RobotState.currentDeviceSn);
            RobotState.isLoggedIn = true;
            addDeviceRunning = false;
        }else if (rs_cmd == 25){
            if (rsp.getResult() == 0) {
                if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)) {
                    mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
                }
                try {
                    // Finishes every ActivityHomeNew in the application's activity list. An
                    // exception during the walk is only printed, so the rest of the success path
                    // still runs.
                    if(RobotApplication.getInstance().activities.size() > 0) {
                        for(Activity activity : RobotApplication.getInstance().activities) {
                            if(activity instanceof ActivityHomeNew) {
                                activity.finish();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                JsonObject object = rsp.getInfo();
                Log.d(TAG, "NetMessage: ============  " + object.toString());
                int deviceId = object.get("deviceID").getAsInt();
                String alias = object.get("alias").getAsString();
                String version = object.get("version").getAsString();
                int deviceType = object.get("deviceType").getAsInt();
                Log.i(TAG, "config_  ... NetMessage deviceID = "+deviceId+" alia = " + alias);
                // With deviceID 0 or below, the RobotState fields keep their earlier values, but
                // the Device below is still built from them. version is stored in currentDeviceVersion
                // and deviceType in currentRobotType, and the Device reads them back from there.
                if (deviceId > 0) {
                    RobotState.currentDevid = deviceId;
                    RobotState.currentDeviceVersion = version;
                    RobotState.currentDeviceName = alias;
                    RobotState.currentRobotType = deviceType;
                }
                Device device = new Device();
                device.setDevid(RobotState.currentDevid);
                device.setAlias(RobotState.currentDeviceName);
                device.setVersion(RobotState.currentDeviceVersion);
                device.setDeviceType(RobotState.currentRobotType);
                device.setDevsn(RobotState.currentDeviceSn);
                if (!BridgeService.devices.contains(device)) {
                    BridgeService.devices.add(device);
                }
                ActivityHomeNew.mCurrentModel = 1;

                // 设备与缓存的不同时清除其他设备缓存
                if (deviceId != PrefsHelper.getInt(ActivityConfigingAP3.this,
                        "appConfigue", "cacheDevId", 0)){
                    Log.d(TAG, "onClick: 清除其他设备缓存");
                    PrefsHelper.clear(ActivityConfigingAP3.this, "cleanRobot");
                    CacheUtil.deleteCache(ActivityConfigingAP3.this, "planTimeFile");
                    CacheUtil.deleteCache(ActivityConfigingAP3.this, "historyMap");
                    CacheUtil.deleteCache(ActivityConfigingAP3.this, "globalMap");
                    CacheUtil.deleteCache(ActivityConfigingAP3.this, "chargePositionMap");
                    PrefsHelper.putInt(ActivityConfigingAP3.this, "appConfigue", "cacheDevId", deviceId);
                }
                runOnUiThread(new ConnectSuccessRunnable(this));
            }
        }
    }

    /**
     * 开启设备连接线程
     * 设置Handler多线程连接 AP
     */
    private void startConnect(boolean auto) {
        Log.i(TAG, "config_  ... startConnect:   开始 wifi AP 连接");
        // Only one HandlerThread is ever made. connecting is reset only when it is created, while
        // threadHandler is rebuilt on the same looper on every call.
        if (searchAndConnectWifiAPThread == null) {
            connecting = true;
            searchAndConnectWifiAPThread = new HandlerThread("connect");
            searchAndConnectWifiAPThread.start();
        }
        threadHandler = new ConnectThreadHandler(this, searchAndConnectWifiAPThread.getLooper());
        // With auto false, nothing runs on the connect thread until a message is posted to
        // threadHandler, such as CONFIG_OK from ApConfigMessage.
        if (auto) {
            threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT);
        }

    }

    /**
     * init
     */
    private void init() {
        tv_searching = (TextView) findViewById(R.id.tv_searching);
        gif_configing = (GifImageView) findViewById(R.id.gif_configing);
        // wifiUtils is created only once. onResume calls it directly, so init has to have run
        // first.
        if (wifiUtils == null) {
            wifiUtils = new WifiHelper(this);
        }
        // Network credentials from the launching Intent; both are later passed unchanged to
        // ApModeConnect.
        ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("password");
    }

    /**
     * 初始化 Gif 动画
     */
    private void startGifAnimation() {
        try {
            gifFromAssets = new GifDrawable(getAssets(), "anim_configing.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        gif_configing.setImageDrawable(gifFromAssets);
        gifFromAssets.setLoopCount(65535);
        gifFromAssets.start();
    }

    /**
     * 查找 ssid 包含 hotspotSsid 的wifi
     * @return boolean
     */
    final boolean hasSSID() {
        // Reads wifiUtils.scanResults as they stand and does not start a scan; changeData scans
        // first. Matching is by substring, and repeated SSIDs are kept once. Example: results
        // "X80-A1", "X80-A1" and "Home" with prefix "X80-" leave one entry and return true.
        ssidList.clear();
        for (ScanResult sr : wifiUtils.scanResults) {
            if (sr.SSID.contains(hotspotSsid)) {
                Log.i(TAG, "config_  ... result.SSID = "+sr.SSID);
                if (!ssidList.contains(sr.SSID)) {
                    ssidList.add(sr.SSID);
                }
            }
        }
        return !ssidList.isEmpty();
    }

    /**
     * 切换wifi到设备热点
     * 切换失败则等待后重试
     */
    final void changeWifi() {
        Log.i(TAG, "config_  ... startConnect createWifiInfo ssid = " + hotspotSsid
                + "  切换到热点 ， thread id = " + Thread.currentThread().getName());
        // hotspotSsid holds the chosen hotspot's whole name by now (START_CONNECT or the list set it).
        WifiConfiguration wifiInfo = WifiHelper.createWepConfig(hotspotSsid, "");
        boolean sc;
        // Adds the network once, then retries enabling it every 200 ms until enableNetwork returns
        // true or connecting is cleared (the screen goes). An interrupt is only logged and does not end the loop.
        // It blocks its caller, so run it on the connect thread.
        int netId = wifiUtils.wifiManager.addNetwork(wifiInfo);
        do{
            sc = wifiUtils.wifiManager.enableNetwork(netId, true);
            // saveConfiguration is called on every attempt, whether enableNetwork succeeded or
            // not.
            wifiUtils.wifiManager.saveConfiguration();
            if (sc) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }while (connecting);
        // Reached both when enabling succeeded and when connecting was cleared, so this log does
        // not by itself confirm a switch.
        Log.i(TAG, "config_  ... startConnect 切换 ok!!!");
    }

    /**
     * 等待 wifi 开启且连上设备热点后，开始 AP 模式连接
     */
    final void initSocket() {
        // Polls every 2 s with no timeout until Wi-Fi is on and the current SSID contains the
        // prefix, or connecting is cleared (the screen goes). ApModeConnect runs only after that.
        while (connecting && (!wifiUtils.wifiManager.isWifiEnabled() || !wifiUtils.getCurrentSsid().contains(hotspotSsid))) {
            Log.i(TAG, "config_  ... initSocket  wifiUtils.getSSID() = "+wifiUtils.getCurrentSsid()
                    +" wifiUtils.isEnable() = " + wifiUtils.wifiManager.isWifiEnabled());
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!connecting) return;
        // Unlike the onResume path, this path arms no TIMEOUT message before connecting.
        NativeCaller.ApModeConnect(ssid, password, RobotState.uid, "");
        Log.d(TAG, "config_   NativeCaller.ApModeConnect ok!!!   ssid ： "+ssid + " ，password ： ***" + "，AppCache.uid ： " + RobotState.uid);

    }

    /**
     * 更新wifi列表
     */
    final void changeData() {
        // Scans, filters again into ssidList, then points adapter.items at that same list. It
        // needs adapter, so it only works after showDialogWifiList has created it.
        ssidList.clear();
        wifiUtils.scan();
        hasSSID();
        adapter.items = ssidList;
    }

    /**
     * 启动添加设备的定时任务
     */
    private void startAddDevice(String sn) {
        // The flags are reset on every call, but the timer is created and the task scheduled only
        // the first time. schedule with a delay of 0 runs AddDeviceTimerTask once, straight away,
        // on the timer's own thread.
        addDeviceRunning = true;
        addDeviceStatus = false;
        if (timerAddDevice == null) {
            timerAddDevice = new Timer();
            timerAddDevice.schedule(new AddDeviceTimerTask(this, sn), 0);
        }
    }

    private void initDialog() {
        // Builds the failure dialog once and keeps its four views. showDialogSearchFail and
        // showDialogConfigFail both reuse it, rewriting the texts and listeners each time.
        if (dialogFail == null) {
            dialogFail = new Dialog(this);
            dialogFail.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFail.setContentView(R.layout.dialog_search_wifi_fail);
            dialogFail.setCancelable(false);
            dialog_cp_tv_title = (TextView) dialogFail.findViewById(R.id.dialog_cp_tv_title);
            dialog_cp_et_msg = (TextView) dialogFail.findViewById(R.id.dialog_cp_et_msg);
            dialog_fail_btn_cancel = (Button) dialogFail.findViewById(R.id.dialog_fail_btn_cancel);
            dialog_fail_btn_ok = (Button) dialogFail.findViewById(R.id.dialog_fail_btn_ok);
        }
    }

    /**
     * 搜索设备失败的弹窗
     */
    public void showDialogSearchFail() {
        initDialog();
        dialog_cp_tv_title.setText(getString(R.string.search_device_fail));
        dialog_cp_et_msg.setText(getString(R.string.search_device_fail_text));
        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(R.string.go_setting_hand);
        dialog_fail_btn_cancel.setOnClickListener(new FailCancelListener(this));
        dialog_fail_btn_ok.setOnClickListener(new FailSettingListener(this));
        if (!this.isFinishing()) {
            dialogFail.show();
        }
    }

    /**
     * 提示用户去设置 WiFi 的弹窗
     */
    final void showDialogGoSettingWifi() {
        // Created and wired once; later calls only show it again.
        if (dialog_user_permission == null) {
            dialog_user_permission = new Dialog(this);
            dialog_user_permission.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_user_permission.setContentView(R.layout.dialog_user_permission);
            dialog_user_permission.setCancelable(false);
            Button dialog_cp_btn_kik = (Button) dialog_user_permission.findViewById(R.id.dialog_cp_btn_kik);
            dialog_cp_btn_kik.setOnClickListener(new PermissionOkListener(this));
        }
        dialog_user_permission.show();
    }

    /**
     * 配网成功的提示dialog
     */
    final void showConfigSuccessDialog() {
        // dialogSetOK is shared with showGoToConnectDialog. Each call resets the message, icon and
        // confirm listener, so whichever method ran last decides what the button does.
        if (dialogSetOK == null) {
            dialogSetOK = new ResetPasswordDialog(this);
        }
        dialogSetOK.setMessage(getString(R.string.dialog_confige_success));
        dialogSetOK.setIconVisible(true);
        dialogSetOK.setConfirmButton(getString(R.string.text_confirm), new SuccessConfirmListener(this));
        dialogSetOK.show();
    }

    /**
     * 提示用户手动链接热点
     */
    final void showGoToConnectDialog() {
        if (dialogSetOK == null) {
            dialogSetOK = new ResetPasswordDialog(this);
        }
        // Set before the dialog appears, so back can leave the screen while the user is told to
        // join the hotspot by hand.
        mIsBack = true;
        dialogSetOK.setMessage(getString(R.string.confige_wifi_by_hand,wifi_ssid_prefix));
        dialogSetOK.setIconVisible(false);
        dialogSetOK.setConfirmButton(getString(R.string.go_setting_conn), new GoToConnectListener(this));
        dialogSetOK.show();
    }

    /**
     * If a popup window is needed to connect to the hotspot, a commondialog is used
     * @param msg
     */
    private void showWifiConnectDialog(String msg, boolean showCancel) {
        // myDialog is reused, so cancel visibility is set both ways each time; otherwise an
        // earlier call that hid the button would leave it hidden. showCancel is also passed to the
        // ensure listener.
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), msg);
        if (!showCancel) {
            myDialog.cancelButton.setVisibility(View.GONE);
        }else {
            myDialog.cancelButton.setVisibility(View.VISIBLE);
        }
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new WifiDialogCancelListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new WifiDialogEnsureListener(this, showCancel));
        myDialog.show();

    }

    /**
     * 配网失败后提示用户重新配网的dialog
     */
    public void showDialogConfigFail() {
        // Reuses the same dialog as showDialogSearchFail, with different texts and a retry
        // listener on the OK button.
        initDialog();
        dialog_cp_tv_title.setText(getString(R.string.config_fail));
        dialog_cp_et_msg.setText(getString(R.string.config_wifi_reason));
        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(getString(R.string.config_again));
        dialog_fail_btn_cancel.setOnClickListener(new FailCancelListener(this));
        dialog_fail_btn_ok.setOnClickListener(new FailDialogRetryListener(this));
        dialogFail.show();
    }

    /**
     * 选择wifi列表的dialog
     */
    public void showDialogWifiList() {
        // Walks up to the top parent activity and uses it as the dialog's context, for when this
        // screen is embedded in another activity.
        Activity mActivity = this;
        while (mActivity.getParent() != null){
            mActivity = mActivity.getParent();
        }
        // Built only once: the list, adapter and listeners stay, and later calls just show the
        // dialog again. setWindowSize runs before changeData here, so it sizes the window by
        // whatever ssidList held from the last hasSSID call.
        if (dialogWifiList == null) {
            dialogWifiList = new Dialog(mActivity);
            dialogWifiList.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWifiList.setContentView(R.layout.dialog_tip_wifilist);
            setWindowSize();
            dialogWifiList.setCancelable(false);
            dialogWifiList.setOnKeyListener(new WifiListKeyListener(this));
            btn_refresh = (Button) dialogWifiList.findViewById(R.id.btn_refresh);
            btn_refresh.setOnClickListener(new WifiListRefreshListener(this));
            dialog_cp_btn_cancel = (Button) dialogWifiList.findViewById(R.id.dialog_cp_btn_cancel);
            dialog_cp_btn_cancel.setOnClickListener(new WifiListCancelListener(this));
            listView = (ListView) dialogWifiList.findViewById(R.id.listView);
            adapter = new WifiListAdapter(this);
            changeData();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new WifiItemClickListener(this));
        }
        dialogWifiList.show();
    }

    /**
     * Height is screen height scaled by 688/1920, plus 92 px for each entry beyond the first;
     * width is screen width scaled by 888/1080. Example on a 1080x1920 screen with 3 entries: 688
     * + 184 = 872 high and 888 wide. The window only ever grows.
     */
    final void setWindowSize() {
        if (ssidList.size() > current_size) {
            Window dialogWindow = dialogWifiList.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Math.round(((float) ScreenUtil.getScreenHeight(this) * 688) / 1920.0F) + (92 * (ssidList.size() - 1));
            int width = ScreenUtil.getScreenWidth(this);
            lp.width = Math.round(((float) width * 888) / 1080.0F);
            dialogWindow.setAttributes(lp);
            current_size = ssidList.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "config_  ... keyCode = "+keyCode+" event = "+event);
        // The back key is always consumed. It finishes the screen only once GoSetting or mIsBack
        // is set; otherwise it shows a toast.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (GoSetting || mIsBack) {
                this.finish();
            } else {
                ToastHelper.getInstance().show(getString(R.string.net_setting_no_quit));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "config_  ... onDestroy 111");
        // Releases the GIF, the pending timeout, the four dialogs and the add-device timer, clears
        // the list state, then stops the connect thread.
        super.onDestroy();
        if (gifFromAssets != null) {
            gifFromAssets.recycle();
        }
        if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)) {
            mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
        }
        if (dialogWifiList != null) {
            dialogWifiList.dismiss();
            dialogWifiList = null;
        }
        if (dialogFail != null) {
            dialogFail.dismiss();
            dialogFail = null;
        }
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (dialogSetOK != null) {
            dialogSetOK.dismiss();
            dialogSetOK = null;
        }
        if (timerAddDevice != null) {
            timerAddDevice.cancel();
            timerAddDevice = null;
        }
        ssidList.clear();
        adapter = null;
        listView = null;

        connecting = false;
        if (searchAndConnectWifiAPThread != null) {
            // quit drops queued messages; a changeWifi or initSocket loop already running on this
            // thread ends at its next pass, as connecting is now false.
            searchAndConnectWifiAPThread.quit();
            searchAndConnectWifiAPThread = null;
        }

        if (mhandler != null) {
            mhandler = null;
        }
        addDeviceRunning = false;
        if (timerAddDevice != null) {
            timerAddDevice.cancel();
        }
        timerAddDevice = null;

    }

}
