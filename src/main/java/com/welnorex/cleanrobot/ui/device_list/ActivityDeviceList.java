/*
 * Shows the user's robot list. initViews fills the shared BridgeService.devices from the cached
 * "deviceList" entry and picks the current device by the saved cacheDevId. If the native layer
 * reports it is not connected or not online, initViews prompts it to connect and log the user in,
 * then sends request 27 and an app-version query. Replies reach NetMessage, which posts small
 * Runnable tasks to NativeRequestManager's handler; these apply, clear or trim the list, refresh
 * the cache and update the DeviceListController views. A newer version sends message 1 to
 * UpdateHandler, which opens the forced or optional update dialog. Back sends the app to the home
 * screen, and onResume finishes every other tracked activity.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.CommonDialog;
import com.welnorex.cleanrobot.helper.Constants;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.VersionUtil;
import com.welnorex.cleanrobot.helper.WifiHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityDeviceList extends BaseActivity {
    /**
     * Optional-update dialog. It is created once in initViews and reconfigured on each
     * showDialogUpdateApp call, and onDestroy dismisses and clears it.
     */
    CommonDialog myDialog;
    /**
     * Forced-update dialog, built on first use by showDialogUpdateAppForce and kept for later
     * calls.
     */
    Dialog dialogUpdateAppForce;
    /**
     * The task classes in this package also use this as their log tag.
     */
    static final String TAG = "Robot/" + ActivityDeviceList.class
            .getSimpleName();
    @Override
    protected void initViews() {
        // Routes native replies to NetMessage; onResume repeats this each time the activity comes
        // back to the front.
        BridgeService.setMessageCallbackInterface(this);
        setContentView(R.layout.activity_device_list);   // ;;;;;;   加载视图
        RobotApplication.getInstance().addActivity(this);

        // The controller has to exist before the cached list is shown below, because every view
        // touched there is reached through it.
        if (this.deviceListController == null)
            this.deviceListController = new DeviceListController(this);

        if (myDialog == null) {
            myDialog = new CommonDialog(ActivityDeviceList.this);
        }

        // Show the cached device list, or the no-device state
        DeviceListController deviceListController = this.deviceListController;
        Log.i(DeviceListController.logTag, "device_list_;; initDevices devices 111 ");
        // A non-empty cache is copied into the shared BridgeService.devices, so the later tasks
        // work on that list. A missing or empty cache takes the no-device branch instead.
        ArrayList list = (ArrayList) CacheUtil.get(deviceListController.activity, "deviceList");
        if (list != null && !list.isEmpty()) {
            BridgeService.devices.clear();
            BridgeService.devices.addAll(list);
            deviceListController.showHasDeviceState();
            // cacheDevId defaults to 0 when nothing is saved. The loop keeps the last device whose
            // id matches and uses its index as currentPage. For ids [5, 9, 12] and cacheDevId 9 it
            // picks the device with id 9 and page 1.
            int cacheDevId = PrefsHelper.getInt(deviceListController.activity, "appConfigue", "cacheDevId", 0);
            for (int index = 0; index < list.size(); index++) {
                Device device = (Device) list.get(index);
                if (cacheDevId == device.getDevid()) {
                    deviceListController.currentDevice = device;
                    deviceListController.currentPage = index;
                }
            }
            // With no match the first device becomes current, while currentPage is left as it was.
            if (deviceListController.currentDevice == null) {
                deviceListController.currentDevice = (Device) list.get(0);
            }
            Log.i(DeviceListController.logTag, "device_list_;; device_list_;; initDevices currentDevice = " + deviceListController.currentDevice);
            String alias = deviceListController.currentDevice.getAlias();
            RobotState.currentDeviceName = alias;
            Log.i(DeviceListController.logTag, "device_list_;; device_list_;; alias = " + alias);
            deviceListController.titleView.setVisibility(View.VISIBLE);
            // The title falls back to the serial number when the alias is null or empty.
            if (TextUtils.isEmpty(alias)) {
                String devsn = deviceListController.currentDevice.getDevsn();
                deviceListController.titleView.setText(devsn);
                Log.i(DeviceListController.logTag, "device_list_;; device_list_;; devsn = " + devsn);
            } else {
                deviceListController.titleView.setText(alias);
            }
        } else {
            Log.i(DeviceListController.logTag, "device_list_;; device_list_;; initDevices noDevice");
            deviceListController.showNoDeviceState();
            if (deviceListController.tipImages != null) {
                deviceListController.tipImages = null;
            }
            // isFirstDevice defaults to true. Until it has been set false, the no-device screen
            // stays masked, half transparent and unclickable, with the help, add and connect
            // buttons disabled. Otherwise the mask is hidden and all of them take input.
            if (!deviceListController.activity.getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getBoolean("isFirstDevice", true)) {
                deviceListController.knowConnectText.setVisibility(View.INVISIBLE);
                PrefsHelper.setFalse(deviceListController.activity, "appConfigue", "isFirstDevice");
                deviceListController.maskView.setVisibility(View.INVISIBLE);
                deviceListController.maskView.setAlpha(0.0F);
                deviceListController.noDeviceLayout.setOnClickListener(deviceListController);
                deviceListController.helpLayout.setEnabled(true);
                deviceListController.addNoDeviceLayout.setEnabled(true);
                Log.i(DeviceListController.logTag, "device_list_;; device_list_;; devicelist_btn_in_or_howto_connect.setEnabled(true)");
                deviceListController.inOrHowtoButton.setEnabled(true);
            } else {
                deviceListController.knowConnectText.setVisibility(View.VISIBLE);
                deviceListController.maskView.setVisibility(View.VISIBLE);
                deviceListController.noDeviceLayout.setAlpha(0.5F);
                deviceListController.noDeviceLayout.setOnClickListener(null);
                deviceListController.helpLayout.setEnabled(false);
                deviceListController.addNoDeviceLayout.setEnabled(false);
                Log.i(DeviceListController.logTag, "device_list_;; device_list_;; devicelist_btn_in_or_howto_connect.setEnabled(false)");
                deviceListController.inOrHowtoButton.setEnabled(false);
            }
        }
        deviceListController.refreshView();
        // When the native layer reports no connection, it is given the last connection type plus
        // one, together with the current SSID and IP. The thread then waits one second before
        // going on.
        if (!NativeCaller.NetConnctStatus()) {
            Log.e(TAG, "initViews: 网络连接失败  重连  "+NetChangeBroadcast.lastConnectType+1);
            WifiHelper wifiHelper = new WifiHelper(this);
            NativeCaller.SetNetStatus( NetChangeBroadcast.lastConnectType+1,  wifiHelper.getCurrentSsid(),WifiHelper.intToIp(wifiHelper.getIpAddress()));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.e(TAG, "initViews: 网络已经连接好  USER_GET_DEVICE_LIST   NetConnctStatus：" + NativeCaller.NetConnctStatus());
        // The online state is handled the same way: user info is re-sent with the uid and session
        // id, then a one-second wait.
        if (!NativeCaller.NetOnlinetStatus()) {
            Log.d(TAG, "initViews:   SetUserInfo  "+RobotState.sessionId+"   ,     "+RobotState.uid );
            NativeCaller.SetUserInfo(RobotState.uid, RobotState.sessionId);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Log.e(TAG, "initViews: 是否上线" + NativeCaller.NetOnlinetStatus());

        // resetParams hands back the argument list for the next request. The retry count goes in
        // as a string, and NetMessage case 27 parses the reply.
        ArrayList params = NativeRequestManager.getInstance().resetParams();
        params.add("" + Constants.retryCount);
        NativeRequestManager.getInstance().sendRequest(ActivityDeviceList.this, 27, params);


        Log.d(TAG, "initViews: QueryAppNewestVersion");
        // clientType is held as a string and must parse as an int, or parseInt throws
        // NumberFormatException.
        NativeCaller.QueryAppNewestVersion(Integer.parseInt(Constants.clientType));

    }

    /**
     * Holds the pager, title, buttons and no-device views. ApplyDeviceListTask and NoDeviceTask
     * create it when it is null, and onDestroy clears it.
     */
    DeviceListController deviceListController;

    @Override
    protected void setListeners() {

    }

    /**
     * Set from the version reply before message 1 is sent. UpdateHandler reads this field, not the
     * stored preference, to choose the dialog.
     */
    int is_force;

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);

        Log.d(TAG, "_device_list;;;    ;; onResume: --------------------------------");

        // Finishing every other activity in the application's list leaves the device list as the
        // only screen after returning here.
        Iterator<Activity> temp = RobotApplication.getInstance().activities.iterator();
        while (temp.hasNext()) {
            Activity activity = temp.next();
            if (!(activity instanceof ActivityDeviceList)) {
                activity.finish();
                Log.e(TAG, "onResume: 清除掉 " + activity.getClass().getSimpleName());
            }
        }

        Log.i(TAG, "onResume: ");
        RobotState.isLoggedIn = false;
    }

    private String app_version;

    /**
     * Runs for every native reply after the base class has set rsp. Only JSON replies (msgType 0)
     * are handled, and result 13002 is dropped for every command.
     */
    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);

        if (rsp == null || msgType != 0) {
            return;
        }
        Log.e(TAG, "_device_list;;;   NetMessage result = " + rsp.getResult() + " rsp.getErrstr = " + rsp.getErrstr() + " rs_cmd = " + rs_cmd);

        if (rsp.getResult() == 13002) {
            return;
        }

        if (rsp.getResult() == 10013) {
            Log.i(TAG, "_device_list;;;    ----------------");
        }
        // Result 10014 clears the shared device list for any command, before the switch below
        // runs.
        if (rsp.getResult() == 10014) {
            BridgeService.devices.clear();
        }
        // List and view work is not done here. Each branch posts a task to NativeRequestManager's
        // handler, whose looper runs them in posting order.
        switch (rs_cmd) {
            case 26:
                if (rsp.getResult() == 0) {
                    // A zero result for command 26 posts DeleteDeviceTask, which removes the
                    // device at the controller's currentPage.
                    NativeRequestManager.getInstance().handler.post(new DeleteDeviceTask(ActivityDeviceList.this));
                }
                break;
            case 27:
                if (rsp.getResult() != 13002) {
                    // A nonzero result skips the parsing below and posts RequestDeviceListTask
                    // with no delay, so every failed list reply triggers another request.
                    if (rsp.getResult() != 0) {
                        NativeRequestManager.getInstance().handler.postDelayed(new RequestDeviceListTask(ActivityDeviceList.this), 0L);
                        break;
                    }
                    Log.i(TAG, "_device_list;;;    ;;USER_GET_DEVICE_LIST 111");

                    ArrayList<Device> list = new ArrayList<>();

                    // Gson turns each devlist entry into a Device. If info or devlist is absent,
                    // the loop throws NullPointerException and NoDeviceTask is posted in place of
                    // ApplyDeviceListTask. FinishLoadTask is posted from finally in both cases,
                    // after the other task, so it sees the list already applied or cleared.
                    try {
                        for (JsonElement element : rsp.getInfo().getAsJsonArray("devlist")) {
                            JsonObject deviceJson = element.getAsJsonObject();
                            list.add(new com.google.gson.Gson().fromJson(deviceJson, Device.class));
                        }
                        NativeRequestManager.getInstance().handler.post(new ApplyDeviceListTask(ActivityDeviceList.this, list));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        NativeRequestManager.getInstance().handler.post(new NoDeviceTask(ActivityDeviceList.this));
                    } finally {
                        NativeRequestManager.getInstance().handler.post(new FinishLoadTask(ActivityDeviceList.this));
                    }
                }
                break;
            case 40: // 有新版本需要更新
                if (rsp.getResult() == 0) {
                    // An empty app_version is replaced with "0" before the comparison.
                    app_version = rsp.getInfo().get("app_version").getAsString();
                    is_force = rsp.getInfo().get("is_force").getAsInt();
                    if (app_version.isEmpty()) {
                        app_version = "0";
                    }
                    String currentVersion = VersionUtil.getVersionName(this);

                    Log.e(TAG, "_device_list;;;   NetMessage: currentVersion" + currentVersion + "   app_version;  " + app_version);

                    if (app_version != null) {
                        Log.e(TAG, "_device_list;;;   NetMessage: " + VersionUtil.compareVersion(app_version, currentVersion));
                        // A positive compareVersion result treats the server version as newer.
                        // Message 1 then goes to UpdateHandler and is_force is saved under
                        // "cleanRobot"; otherwise any saved is_force is removed.
                        if (VersionUtil.compareVersion(app_version, currentVersion) > 0) {
                            mHandler.sendEmptyMessage(1);
                            PrefsHelper.putInt(ActivityDeviceList.this, "cleanRobot", "is_force", is_force);

                        } else {
                            PrefsHelper.remove(ActivityDeviceList.this, "cleanRobot", "is_force");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * A Handler made with the no-argument constructor uses the looper of the thread that creates
     * the activity, which is Android's main thread, so the update dialogs open there.
     */
    private Handler mHandler = new UpdateHandler(this);


    /**
     * Cancel only dismisses through DismissDialogListener, and OK goes to ConfirmUpdateListener.
     * myDialog must not be null, so this is not to be called after onDestroy.
     */
    void showDialogUpdateApp() {
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
                getResources().getString(R.string.has_new_version));
        myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new DismissDialogListener(ActivityDeviceList.this));
        myDialog.setOkButton(getResources().getString(R.string.ensure),
                new ConfirmUpdateListener(ActivityDeviceList.this));
        myDialog.show();
    }

    /**
     * The dialog is not cancelable, so Back and outside taps leave it open. The user's only way
     * out is its single button, wired to ForceUpdateListener.
     */
    void showDialogUpdateAppForce() {
        /**
         * 如果为强制更新
         */
        if (dialogUpdateAppForce == null) {
            dialogUpdateAppForce = new Dialog(ActivityDeviceList.this);
            dialogUpdateAppForce.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogUpdateAppForce.setContentView(
                    R.layout.dialog_user_kickoutl);

            dialogUpdateAppForce.setCancelable(false);
            Button btn_ok_auth = (Button) dialogUpdateAppForce
                    .findViewById(R.id.dialog_cp_btn_kik);

            TextView tv_msg_force = (TextView) dialogUpdateAppForce
                    .findViewById(R.id.dialog_kickout_tv_msg);
            btn_ok_auth.setText(R.string.ensure);
            tv_msg_force.setText(R.string.has_new_version);
            btn_ok_auth.setOnClickListener(new ForceUpdateListener(ActivityDeviceList.this));
        }
        dialogUpdateAppForce.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen instead of finishing, so this activity stays in its task.
        // The models in notSupportKeyCodeBack get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !notSupportKeyCodeBack()) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 不支持back键的设备
     */
    private boolean notSupportKeyCodeBack() {
        // equals is called on the constants, so a null Build.MODEL yields false.
        return "3GW100".equals(Build.MODEL)
                || "3GW101".equals(Build.MODEL)
                || "3GC101".equals(Build.MODEL);
    }
    public void setCurrentPage() {
        // Selects the last page, size minus one; with an empty list the listener gets -1.
        deviceListController.pageChangeListener.onPageSelected(BridgeService.devices.size()-1);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        Log.i(TAG, "_device_list;;;    ;; onDestroy");
        super.onDestroy();

        // Open dialogs are dismissed here so their windows do not outlive the activity.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }

        if (dialogUpdateAppForce != null) {
            dialogUpdateAppForce.dismiss();
            dialogUpdateAppForce = null;
        }

        // The controller's helpers and references are dropped before the controller itself.
        // ApplyDeviceListTask and NoDeviceTask create a new controller if they run later.
        if (deviceListController != null) {
            if (deviceListController.dialogHelper != null) {
                deviceListController.dialogHelper.dismiss();
                deviceListController.dialogHelper = null;
            }
            if (deviceListController.pageChangeListener != null) {
                deviceListController.pageChangeListener = null;
            }
            if (deviceListController.pagerAdapter != null) {
                deviceListController.pagerAdapter = null;
            }
            if (deviceListController.tipImages != null) {
                deviceListController.tipImages = null;
            }
            deviceListController = null;
        }
        System.gc();
    }
}
