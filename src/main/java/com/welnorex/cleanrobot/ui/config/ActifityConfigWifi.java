/*
 * Reads the phone's current Wi-Fi connection and lets the user enter its password before robot
 * network setup begins. initViews asks for location permissions and, while GPS is off, keeps a
 * dialog up that points to location settings. On resume, and again once coarse location is
 * granted, updateWifiInfo fills in the SSID and IP fields. It also fills in the password saved
 * under the "appConfigue" preferences when that entry's SSID matches. The confirm button saves the
 * SSID and password, then hands them with the IP to ActivityConfigingAP3. Once RobotState.mapIndex
 * has reached 3, it instead resets the counter and returns to the device list. Leaving Wi-Fi sends
 * the user to ActivityNoWifiNetSetting.
 */
package com.welnorex.cleanrobot.ui.config;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.ContextHolder;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActifityConfigWifi extends BaseActivity implements NetChangeListener {
    private static final String TAG = "Robot/" + ActifityConfigWifi.class.getSimpleName();
    private WifiManager mWifiManager;
    private WifiInfo mWifiInfo;
    /**
     * SSID with its quotes stripped, set only by updateWifiInfo while Wi-Fi is connected; while it
     * is null or empty the confirm button does nothing.
     */
    private String ssid;
    /**
     * Last SSID and password saved by the confirm button; the password is offered again only when
     * this SSID equals the current one.
     */
    private String cache_ssid;
    private String cache_psw;
    private String password;
    private String sLocalIp;
    /**
     * Raw address from WifiInfo.getIpAddress, passed on unchanged next to its dotted form
     * sLocalIp.
     */
    private int mLocalIp;
    private Button net_setting_btn;
    private EditText wifi_device_et_psw;
    private TextView wifi_device_et_ssid;
    private LinearLayout ll_back;
    private ImageView net_wifi_setting_pre;
    private ConnectivityManager connManager = null;
    private NetworkInfo networkInfo = null;
    private ContextHolder mPermissionsChecker;
    private static final int REQUEST_CODE = 0;// 请求码
    // 所需的全部权限
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Request code for the location settings screen, matched in onActivityResult to check GPS
     * again.
     */
    int GPS_REQUEST_CODE = 10;

    /**
     * Built once by showDialogOpenGPS and reused after that; onDestroy dismisses and drops it.
     */
    Dialog myDialog;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_net_wifi_setting);
        Log.d(TAG, "initViews: WIFI设置界面");
        mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        RobotApplication.getInstance().addActivity(this);
        wifi_device_et_ssid = (TextView) findViewById(R.id.wifi_device_et_ssid);
        wifi_device_et_psw = (EditText) findViewById(R.id.wifi_device_et_psw);
        net_setting_btn = (Button) findViewById(R.id.net_setting_btn);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        net_wifi_setting_pre = (ImageView) findViewById(R.id.net_wifi_setting_pre);
        Log.e(TAG, "initViews: isFlyme()  ");
        // Runtime permissions exist only from Android 6.0 (M), so below that both the permission
        // request and the GPS check are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionsChecker = new ContextHolder(this);
            // 是否缺少任一所需权限
            boolean lacksPermissions = false;
            // Stops at the first denied permission; the flag only goes to the log, since the
            // request below depends on coarse location alone.
            for (String permission : PERMISSIONS) {
                Log.e("permcheck", "lacksPermission: " + ContextCompat.checkSelfPermission(mPermissionsChecker.appContext, permission));
                if (ContextCompat.checkSelfPermission(mPermissionsChecker.appContext, permission) == PackageManager.PERMISSION_DENIED) {
                    Log.e("permcheck", "lacksPermissions: -------------------- ");
                    lacksPermissions = true;
                    break;
                }
            }
            mPermissionsChecker = null;
            Log.e(TAG, "initViews: permcheck " + lacksPermissions);
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "initViews: permcheck ==================" + lacksPermissions);
                // Request code 11 is what onRequestPermissionsResult waits for before refreshing
                // the Wi-Fi fields.
                ActivityCompat.requestPermissions(this, PERMISSIONS, 11);
            }
            if (!checkGPSIsOpen()) {
                openGPSSettings();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes every time the screen comes back, so a network picked in the system Wi-Fi
        // settings shows at once.
        updateWifiInfo();
        // Publishes this screen through the static evevt field only while it is in the foreground;
        // onPause and onDestroy clear it again.
        evevt = this;
    }

    //网络改变监听
    @Override
    public void onNetChange(int netType) {
        // Any type other than TYPE_WIFI, such as mobile data, swaps this screen for the no-Wi-Fi
        // one; CLEAR_TOP closes activities above an existing instance of it.
        if (netType != ConnectivityManager.TYPE_WIFI) {
            Intent intent = new Intent(this, ActivityNoWifiNetSetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void setListeners() {
        net_setting_btn.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        net_wifi_setting_pre.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.net_setting_btn:
                // Trimmed, so spaces typed at either end of the password are never stored or sent.
                password = wifi_device_et_psw.getText().toString().trim();

                if (!TextUtils.isEmpty(ssid)) {
                    // The pair is written before the checks below, so it stays saved even when the
                    // Chinese-character check then rejects it.
                    PrefsHelper.saveValue(this, "appConfigue", "ssid", ssid);
                    PrefsHelper.saveValue(this, "appConfigue", "password", password);
                    Log.i(TAG, "config_;;;  times = " + RobotState.mapIndex);
                    // mapIndex is a shared counter in RobotState that is read and reset here but
                    // not raised here; at 3 or more the user goes back to the device list with a
                    // rescan toast instead of on to configuration.
                    if (RobotState.mapIndex >= 3) {
                        intent = new Intent(this, ActivityDeviceList.class);
                        RobotState.mapIndex = 0;
                        Log.i(TAG, "config_;;;  times = " + RobotState.mapIndex + "  网络配置失败，请重新配置网络");
                        ToastHelper.getInstance().show(getString(R.string.pl_scan_again));
                        startActivity(intent);
                    } else {
                        // Both fields must be free of characters that isContainChina matches; an
                        // SSID with a single Han character, for example, shows the
                        // chiese_wifi_name toast and the user stays here.
                        if (!isContainChina(ssid) && !isContainChina(wifi_device_et_psw.getText().toString().trim())) {
                            intent = new Intent(this, ActivityConfigingAP3.class);
                            intent.putExtra("ssid", ssid);
                            intent.putExtra("password", password);
                            intent.putExtra("mLocalIp", mLocalIp);
                            intent.putExtra("sLocalIp", sLocalIp);
                            startActivity(intent);
                        } else {
                            ToastHelper.getInstance().show(getString(R.string.chiese_wifi_name));
                        }
                    }
                }
                break;
            case R.id.net_wifi_setting_pre:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void openGPSSettings() {
        // Checks again on each call. After returning from settings with GPS still off, the dialog
        // shows again, so it repeats until GPS is on; then it goes.
        if (!checkGPSIsOpen()) {
            // 没有打开则弹出对话框
            showDialogOpenGPS();
        } else if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the location settings opened by the dialog's OK button, whatever the
        // result code, so the dialog shows again or goes away.
        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSettings();
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so location from the network alone still reads as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    private void showDialogOpenGPS() {
        // Built only on the first call; later calls just show the same dialog again.
        if (myDialog == null) {
            myDialog = new Dialog(this);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.dialog_my);
            // Not cancelable, so the back key and touches outside leave it open.
            myDialog.setCancelable(false);
            Button cancelBut = (Button) myDialog.findViewById(R.id.my_dialog_btn_cancel);
            Button okBut = (Button) myDialog.findViewById(R.id.my_dialog_btn_ok);
            TextView titleTv = (TextView) myDialog.findViewById(R.id.my_dialog_title);
            TextView contentTv = (TextView) myDialog.findViewById(R.id.my_dialog_tv_msg);
            contentTv.setText(R.string.open_gps);
            titleTv.setText(R.string.notice);
            okBut.setText(R.string.go_to_set);
            okBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Started for a result so that onActivityResult can check GPS again when the
                    // user comes back.
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            });

            cancelBut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        myDialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        if (requestCode == 11) {
            // Checks coarse location directly instead of reading grantResults; when it is granted,
            // the fields refresh at once rather than at the next onResume.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                updateWifiInfo();
            }
        }

    }
    /**
     * 返回运行申请是否成功
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {

        // Returns false at the first denied entry; an empty array gives true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    private void updateWifiInfo() {
        // Any exception inside, such as from a null NetworkInfo, is caught and ignored, leaving
        // the fields as they were.
        try {
            connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            Log.d(TAG, "config_;;;  connected: " + networkInfo.isConnected());
            //检查是否使用设备的上网功能
            if (!networkInfo.isConnected()) {
                Log.d(TAG, "config_;;;   为设备连接网络");
            } else {
                mWifiInfo = mWifiManager.getConnectionInfo();
                if (mWifiInfo != null) {
                    mLocalIp = mWifiInfo.getIpAddress();
                    sLocalIp = intToIp(mLocalIp);
                    Log.d(TAG, "config_;;; sLocalIp = " + sLocalIp);
                    // getSSID wraps the name in double quotes, so "Home" becomes Home.
                    ssid = mWifiInfo.getSSID().replace("\"", "");
                    Log.i(TAG, "config_;;; last ssid = " + ssid + " mWifiInfo = " + mWifiInfo.toString() + " getActiveNetworkInfo = " + String.valueOf(connManager.getActiveNetworkInfo()));
                    Log.d(TAG, "config_;;; ssid: " + ssid);
                    wifi_device_et_ssid.setText(ssid);
                    cache_ssid = PrefsHelper.getValue(this, "appConfigue", "ssid");
                    cache_psw = PrefsHelper.getValue(this, "appConfigue", "password");
                    // The saved password is filled in only for the same SSID, with the cursor
                    // moved to its end; any other network clears the field.
                    if (cache_ssid != null && cache_ssid.equals(ssid)) {
                        wifi_device_et_psw.setText(cache_psw);
                        wifi_device_et_psw.setSelection(cache_psw.length());
                    } else {
                        wifi_device_et_psw.setText("");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private String intToIp(int n) {
        // getIpAddress keeps the first octet in the lowest byte, so the bytes are read from low to
        // high; 0x0100A8C0 gives 192.168.0.1. The & 0xFF after >> 24 drops the sign bits of a
        // negative int.
        return (n & 0xFF) + "." + ((n >> 8) & 0xFF) + "." + ((n >> 16) & 0xFF) + "."
                + (n >> 24 & 0xFF);
    }

    /**
     * @return true if the string contains Chinese characters
     */
    public static boolean isContainChina(String str) {
        // A null str throws NullPointerException here; an empty one returns false.
        if (str.isEmpty()) {
            return false;
        }
        // Matches any single character from U+4E00 to U+9FA5, and find succeeds on the first one
        // anywhere in str; the pattern is compiled again on every call.
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find())
            return true;
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        evevt = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "config_;;; onDestroy");
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        networkInfo = null;
        connManager = null;
        mWifiInfo = null;
        mWifiManager = null;
        evevt = null;
    }
    //网络事件接口监听
    public static NetChangeListener evevt;
}
