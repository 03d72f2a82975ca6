/*
 * Base for the app's screens. It restores and saves session fields in RobotState across
 * recreation, registers each instance with RobotApplication and applies the saved language, then
 * leaves view setup to the subclass through initViews and setListeners. Native replies arrive in
 * NetMessage and are split by message type. JSON replies become a Response whose result codes
 * drive kickout, account expiry, logout and device-setting sync, while binary payloads are queued
 * on msg_map for a consumer. Most follow-up work is posted to NativeRequestManager's handler or to
 * the UI thread. When the last registered activity is destroyed, the native network is shut down
 * and BridgeService is stopped.
 */
package com.welnorex.cleanrobot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.helper.MessageNode;
import com.welnorex.cleanrobot.helper.MessageQueue;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.RobotState;
import com.welnorex.cleanrobot.helper.ScreenUtil;
import com.welnorex.cleanrobot.helper.VersionUtil;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;
import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityConfigingAP3;
import com.welnorex.cleanrobot.ui.config.ActivityDeviceType;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.welcome.ActivitySplash;
import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;
import com.zhy.autolayout.AutoLayoutActivity;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseActivity extends AutoLayoutActivity implements View.OnClickListener, MessageCallback {
    /**
     * Built from the runtime subclass name, so each concrete activity logs under its own tag.
     */
    final String TAG = "Robot/" + this.getClass().getSimpleName();
    /**
     * Static, so a single list is shared by every activity instance and outlives any one of them.
     */
    public static ArrayList plan_times = new ArrayList();
    /**
     * Serialises ctrlDevice's read of the login flag. It is created in onCreate when absent and
     * set to null in onDestroy once no registered activity remains.
     */
    public Lock lockIsConnected;
    /**
     * Created on the first binary message. It is volatile so that another thread sees the queue
     * once the field is assigned.
     */
    public volatile MessageQueue msg_map = null;

    /**
     * Holds the last parsed JSON reply. Each NetJsonMessage call overwrites it, and it becomes
     * null when parsing throws.
     */
    public  Response rsp;

    public final int CMD_TIMEOUT = 12;
    /**
     * Sent as an empty message to NativeRequestManager's handler when a JSON or binary reply
     * arrives and on every pause.
     */
    public final int CMD_NOT_TIMEOUT = 13;

    /**
     * Both dialogs are built on first use and reused afterwards; onDestroy dismisses them and
     * clears the fields.
     */
    Dialog userKickoutDialog;
    Dialog deviceCtrlDialog;
    int count = 0;
    /**
     * Interrupted and cleared in onDestroy if it is still running.
     */
    private Thread mThread;
    private boolean mWorking;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Session state is restored before super.onCreate so that anything the super call triggers
        // already sees it. The keys mirror onSaveInstanceState as they stand: statusCode travels
        // under "devId" and currentDevid under "did".
        if (savedInstanceState != null) {
            RobotState.uid = savedInstanceState.getInt("uid");
            RobotState.statusCode = savedInstanceState.getInt("devId");
            RobotState.currentDevid = savedInstanceState.getInt("did");
            RobotState.currentDeviceName = savedInstanceState.getString("alia");
            RobotState.currentDeviceSn = savedInstanceState.getString("devsn");
            RobotState.sessionId = savedInstanceState.getString("sessionId");
        }

        super.onCreate(savedInstanceState);
        Log.d(TAG, "taskid = " + getTaskId());
        // This registration is undone in onDestroy, where an empty activity list triggers teardown
        // of the native layer.
        RobotApplication.getInstance().addActivity(this);
        if (lockIsConnected == null) {
            lockIsConnected = new ReentrantLock();
        }

        String lang = ScreenUtil.getLanguage(this);
        Log.i(TAG, "onCreate: 当前语言  " + lang);
        // Only "zh" and "en" change the locale; any other value leaves the configuration
        // untouched. It runs before the views are inflated, so they show the chosen language.
        if (!lang.equals("")) {
            switchLanguage(lang);
        }

        initViews();
        setListeners();

        // When RobotApplication.netType is -1 the screen is replaced by the splash activity, after
        // initViews and setListeners have already run.
        if (RobotApplication.netType == -1) {
            protectApp();
        }

    }


    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing splash instance in the task,
     * and finish() then removes this one as well.
     */
    protected void protectApp() {
        Intent welcomeIntent = new Intent(this, ActivitySplash.class);
        welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(welcomeIntent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same six RobotState fields, under the same keys, that onCreate reads back.
        outState.putInt("uid", RobotState.uid);
        outState.putInt("devId", RobotState.statusCode);
        outState.putInt("did", RobotState.currentDevid);
        outState.putString("alia", RobotState.currentDeviceName);
        outState.putString("sessionId", RobotState.sessionId);
        outState.putString("devsn", RobotState.currentDeviceSn);
    }

    /**
     * Changes the locale on the Configuration held by this activity's Resources and reapplies it
     * with the current display metrics, so strings loaded afterwards resolve for that locale.
     */
    public void switchLanguage(String lang) {

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        switch (lang) {
            case "zh":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                resources.updateConfiguration(configuration, displayMetrics);
                break;
            case "en":
                configuration.locale = Locale.ENGLISH;
                resources.updateConfiguration(configuration, displayMetrics);
                break;
        }
    }

    /**
     * Reached from BridgeService.MessageJniCallback when this activity is the registered
     * MessageCallback. msgType 0 is JSON, 1 is binary and 2 is both; any other value is ignored.
     */
    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        switch (msgType) {
            case 0:
                // json
                NetJsonMessage(rs_cmd, json);
                break;
            case 1:
                // binary
                NetBinayMessage(rs_cmd, binary, size);
                break;
            case 2:
                // json + binary
                NetJsonBinayMessage(rs_cmd, json, binary, size);
                break;
        }
    }

    /**
     * Gson returns null for null or empty input and throws on malformed JSON; either way rsp ends
     * up null and nothing below runs. A parsed reply then passes through the result-code checks in
     * order, and only the 12006 case and the ActivityWelcome case under 10015 return early.
     */
    public void NetJsonMessage(int rs_cmd, String json) {
        Gson g = new Gson();
        try {
            rsp = g.fromJson(json, Response.class);
        } catch (Exception e) {
            e.printStackTrace();
            rsp = null;
        }
        if (rsp != null) {

            Log.i(TAG, "NetJsonMessage:  rs_cmd = " + rs_cmd + ", rsp: " + rsp.toString());
            // Result 11001 on cmd 1 re-sends the user info and locks onto the
            // device.
            if (rs_cmd == 1 && rsp.getResult() == 11001) {
                NativeCaller.SetUserInfo(RobotState.uid, RobotState.sessionId);
                NativeCaller.LockAtDevice(true);
            }
            // These device command errors are not handled here
            if ((rs_cmd == 1 && rsp.getResult() == 12006 && rsp.getInfo().get("request_cmd").getAsInt() == 4401)
                    || (rs_cmd == 1 && rsp.getResult() == 12006 && rsp.getInfo().get("request_cmd").getAsInt() == 4217)) {
                return;
            }
            // On 10015 the stored user is cleared and the native session is reset. Outside
            // ActivityWelcome, userKickout runs and execution then falls through to the checks
            // below.
            if (rs_cmd == 1 && rsp.getResult() == 10015) {
                PrefsHelper.putString(this, "user_info", "user", "");
                NativeCaller.SetUserInfo(0, "");
                Log.e(TAG, "USER_KICKOUT DisConnect 111");
                if (this instanceof ActivityWelcome) {
                    return;
                }
                userKickout();
            }
            // A result of 1 is only logged; any other result goes on to the handling below.
            if (rsp.getResult() == 1) {
                Log.d(TAG, "request timeout");
            } else {
                // Commands 103, 6, 109, 1 and 159 never send CMD_NOT_TIMEOUT from here. For
                // example, a reply with rs_cmd 39 does send it.
                if (rs_cmd != 103 && rs_cmd != 6 && rs_cmd != 109 && rs_cmd != 1 && rs_cmd != 159) {
                    Log.e(TAG, "jsonToResponse NOT_TIMEOUT rs_cmd = " + rs_cmd);
                    NativeRequestManager.getInstance().handler.sendEmptyMessage(CMD_NOT_TIMEOUT);
                }

                // Results 10006, 10007 and 10019 lead to accountExpired whatever rs_cmd is.
                if (rsp.getResult() != 0) {
                    if (rsp.getResult() == 10007 || rsp.getResult() == 10019
                            || rsp.getResult() == 10006) {
                        accountExpired();
                    }
                }


                if (rs_cmd == 11) {
                    Log.e(TAG, "_device_list;;;    ;;USER_LOGOUT 退出登陆");
                    // The logout work runs later on NativeRequestManager's handler, not inline in
                    // this callback.
                    NativeRequestManager.getInstance().handler.post(new LogoutTask(this));
                }
                if (rs_cmd == 12) {
                    Log.e(TAG, "USER_KICKOUT DisConnect 111");
                    // rs_cmd 12 kicks the user out whatever the result code; userKickout itself
                    // skips ActivityWelcome.
                    userKickout();
                } else if (rs_cmd == 158) {
                    Log.e(TAG, "DEVICE_TICKUSER_OUT");

                    // These setup and list screens ignore 158. Any other screen shows the
                    // ticket-expired flow on the UI thread, because this callback can arrive off
                    // it.
                    if (this instanceof ActivityWelcome ||
                            this instanceof ActivityDeviceList ||
                            this instanceof ActivityConfigingAP3 ||
                            this instanceof ActifityConfigWifi ||
                            this instanceof ActivityConfigGifGuide ||
                            this instanceof ActivityDeviceType) {
                        return;
                    }
                    runOnUiThread(new TicketExpiredTask(this));


                } else if (rs_cmd == 39) {
                    Log.d(TAG, "handle_Msg_Cb: baseactivity  PULL_DEVICE_AGENT_SETTING  ");
                    // Only a successful reply, with result 0, is passed on to the device-setting
                    // sync.
                    if (rsp.getResult() == 0) {
                        getGloableInfo(rsp);
                    }


                }
            }

        }
    }


    /**
     * Each payload goes into a one-entry map keyed by rs_cmd. The map holds the same array object,
     * and size is only logged.
     */
    public void NetBinayMessage(int rs_cmd, byte[] binary, int size) {
        Log.d(TAG, "BinaryMessage  ParseCMDMsg  二进制地图数据   rs_cmd = " + rs_cmd + " length = " + size);

        NativeRequestManager.getInstance().handler.sendEmptyMessage(CMD_NOT_TIMEOUT);
        if (msg_map == null) {
            msg_map = new MessageQueue();
        }
        Map<Integer, byte[]> map = new HashMap<>();
        map.put(rs_cmd, binary);

        // Append the node to the map message queue and wake a waiting consumer
        MessageNode p = new MessageNode(msg_map, map);
        // tail.next, tail and count change together while msg_map.lock is held, so a consumer
        // holding the same lock sees a consistent queue. Condition.signal also requires that lock
        // to be held.
        msg_map.lock.lock();
        msg_map.tail.next = p;
        msg_map.tail = p;
        msg_map.count++;
        msg_map.notEmpty.signal();
        msg_map.lock.unlock();
    }

    /**
     * Replies of type 2 are dropped here unless a subclass overrides this method.
     */
    public void NetJsonBinayMessage(int rs_cmd, String json, byte[] binary, int size) {

    }

    /**
     * Does nothing in ActivityWelcome. Otherwise it clears the user_info prefs and posts
     * UserKickoutTask to NativeRequestManager's handler.
     */
    protected void userKickout() {
        if (this instanceof ActivityWelcome) {
            return;
        }
        PrefsHelper.clear(this, "user_info");
        NativeRequestManager.getInstance().handler.post(new UserKickoutTask(this));
    }


    /**
     * Skipped in ActivityWelcome. Otherwise it clears the native session, the stored user prefs
     * and the current device, posts ExpiredLoginTask and starts ActivityWelcome without finishing
     * this activity.
     */
    public void accountExpired() {
        if (this instanceof ActivityWelcome) {
            return;
        }
        NativeCaller.SetUserInfo(0, "");

        PrefsHelper.clear(this, "user_info");
        RobotState.resetCurrentDevice();
        NativeRequestManager.getInstance().handler.post(new ExpiredLoginTask(this));

        Intent intent = new Intent(this, ActivityWelcome.class);
        startActivity(intent);
        Log.d(TAG, "accountExpired:   versionCode" + VersionUtil.getVersionCode(this));
    }


    /**
     * Only a non-empty devinfo array is synced, on the RxJava io scheduler. The Disposable
     * returned by subscribe is not kept.
     */
    private void getGloableInfo(Response json) {
        if (json.getInfo().get("devinfo") == null) {
            Log.d(TAG, "getGloableInfo -----------null-----  : ");
            return;
        }
        Log.d(TAG, "getGloableInfo ----------------  : " + json.getInfo());


        if (json.getInfo().get("devinfo") != null) {
            JsonArray array = json.getInfo().get("devinfo").getAsJsonArray();
            if (array.size() > 0) {
                Completable.fromAction(new GlobalInfoSyncTask(this, array))
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }

    }


    /**
     * Built once and reused. Because it is not cancelable, the back key and outside taps do not
     * close it.
     */
    void showUserKickoutDialog() {
        if (userKickoutDialog == null) {
            userKickoutDialog = new Dialog(this);
            userKickoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            userKickoutDialog.setContentView(R.layout.dialog_user_kickoutl);
            userKickoutDialog.setCancelable(false);
            Button kickOutBtn = (Button) userKickoutDialog.findViewById(R.id.dialog_cp_btn_kik);
            kickOutBtn.setOnClickListener(new KickoutClickListener(this));

        }
        userKickoutDialog.show();
    }

    final void showDeviceCtrlDialog() {
        if (deviceCtrlDialog == null) {
            deviceCtrlDialog = new Dialog(this);
            deviceCtrlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deviceCtrlDialog.setContentView(R.layout.dialog_warn_device_ctrl);
            deviceCtrlDialog.setCancelable(false);
            Button ctrlDeviceBtnSure = (Button) deviceCtrlDialog.findViewById(R.id.dialog_cp_btn_sure);
            ctrlDeviceBtnSure.setOnClickListener(new DeviceCtrlClickListener(this));

            Button cancel = (Button) deviceCtrlDialog.findViewById(R.id.dialog_cp_btn_cancel);
            View view = deviceCtrlDialog.findViewById(R.id.dialog_line);
            // The cancel button and its divider are hidden, which leaves a single confirm button
            // handled by DeviceCtrlClickListener.
            cancel.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        deviceCtrlDialog.show();

    }


    protected void tongBuHomeStatus() {

    }

    protected void homeStatusDisable() {

    }

    protected void warnGone() {

    }

    /**
     * Holds lockIsConnected while it reads RobotState.isLoggedIn, so concurrent calls do not
     * interleave. When not logged in, the current device is selected natively; when logged in,
     * warnGone runs. The lock must exist, which onCreate ensures.
     */
    public void ctrlDevice() {
        lockIsConnected.lock();
        Log.i(TAG, "ctrlDevice   " + this.getLocalClassName() + "  isConnected = " + RobotState.isLoggedIn);
        if (!RobotState.isLoggedIn) {
            Log.i(TAG, "ctrlDevice AppCache.isConnected == false ");
            NativeCaller.SelectedDeviceId(RobotState.currentDevid);

        } else {
            Log.i(TAG, "ctrlDevice AppCache.isConnected == true ");
            warnGone();

        }
        lockIsConnected.unlock();

    }

    public View findView(int resId) {
        // Delegates to the Activity overload with this activity, which ends up in the standard
        // findViewById.
        return this.findViewById(this, resId);
    }

    public View findViewById(Activity activity, int resId) {
        return activity.findViewById(resId);
    }

    public View findViewById(View activity, int resId) {
        return activity.findViewById(resId);
    }

    /**
     * onCreate calls initViews and then setListeners, after the locale has been applied, so
     * listeners can use views created in initViews.
     */
    protected abstract void initViews();

    protected abstract void setListeners();

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // When RobotApplication.needRestart is set, ScreenUtil relaunches the app from
        // ActivitySplash. Portrait orientation is requested on every resume.
        if (RobotApplication.needRestart) {
            ScreenUtil.restartApp(getApplicationContext(), ActivitySplash.class);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        NativeRequestManager.getInstance().handler.sendEmptyMessage(CMD_NOT_TIMEOUT);


        // The device-control dialog is only dismissed here and kept for reuse; onDestroy is where
        // it is cleared.
        if (deviceCtrlDialog != null) {
            deviceCtrlDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");

        if (deviceCtrlDialog != null) {
            deviceCtrlDialog.dismiss();
            deviceCtrlDialog = null;
        }
        if (userKickoutDialog != null) {
            userKickoutDialog.dismiss();
            userKickoutDialog = null;
        }
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }

        // This activity is removed first, so the emptiness check below can tell whether it was the
        // last registered one.
        RobotApplication.getInstance().activities.remove(this);
        Log.e(TAG, "ActivityCollector.activities.isEmpty() = " + RobotApplication.getInstance().activities.isEmpty());
        Log.d(TAG, "isTaskRoot = " + this.isTaskRoot() + " activity name = " + this.getLocalClassName());
        // Any Exception from the teardown is caught and ignored, so it does not escape onDestroy.
        try {
            if (RobotApplication.getInstance().activities.isEmpty()) {
                // With no activities left, the map index and the lock are reset, the native
                // network is uninitialised and BridgeService is stopped.
                RobotState.mapIndex = 0;
                if (lockIsConnected != null) {
                    lockIsConnected = null;
                }
                Log.d(TAG, "stopService killProcess 111");

                NativeCaller.NetworkUnInit();

                Log.d(TAG, "stopService killProcess 222");

                Intent service = new Intent(this, BridgeService.class);
                stopService(service);

            } else {
                Log.d(TAG, "ActivityCollector.activities = " + RobotApplication.getInstance().activities.toString());
            }
        } catch (Exception e) {

        }
    }

}
