/*
 * Keeps the CPU awake with a partial wake lock for its whole life. In onCreate it configures the
 * native layer with the callback context, server endpoints, certificate files and the current
 * network state. Each start schedules an AutoLoginTask one second later on a shared Timer, and
 * onDestroy cancels the timer and releases the lock. Static methods relay native callbacks to
 * whichever MessageCallback or ApConfigCallback was last registered, and drop them when none is
 * registered.
 */
package com.welnorex.cleanrobot;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.WifiHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Service that initialises the native network layer and forwards its callbacks.
 */
public class BridgeService extends Service {
    static final String TAG = "Robot/" + BridgeService.class.getSimpleName();
    public static ArrayList devices = new ArrayList();

    /**
     * Created once and reused across onStartCommand calls; onDestroy cancels it and clears the
     * field.
     */
    Timer autoLoginTimer = null;
    private PowerManager.WakeLock wakeLock = null;
    int versionCode;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BridgeService.class.getName());
        // Acquired without a timeout, so it stays held until onDestroy releases it.
        wakeLock.acquire();

        NativeCaller.SetCallbackContext(this);
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        Log.d(TAG, "ActivityCollector onCreate invoke Initial   " + am.getLargeMemoryClass());

        NativeCaller.NetworkInit("backend.example", 4020, "backend.example", 4030, false, "app_cert.pem", "app_key.pem", "ca_cert.pem");

        Log.d(TAG, "startChectLoginStatu: currentType = " + NetChangeBroadcast.lastConnectType);
        WifiHelper whHelper = new WifiHelper(this);
        // lastConnectType is passed on shifted by one; for example, 0 becomes 1. The SSID and the
        // dotted IP string come from WifiHelper.
        NativeCaller.SetNetStatus(NetChangeBroadcast.lastConnectType + 1, whHelper.getCurrentSsid(), WifiHelper.intToIp(whHelper.getIpAddress()));
        Log.d(TAG, "run:   ----------------   " + whHelper.getCurrentSsid() + "   ,  " + WifiHelper.intToIp(whHelper.getIpAddress()));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "ActivityCollector onStartCommand startChectNetThread 111 ActivityCollector = " + RobotApplication.getInstance().activities.toString());
        startChectNetThread();

        // With START_NOT_STICKY, the system does not recreate the service after killing its
        // process until something starts it again.
        return START_NOT_STICKY;
    }

    private void startChectNetThread() {
        Log.e(TAG, "startChectNetThread 333");
        if (autoLoginTimer == null) {
            autoLoginTimer = new Timer();
        }
        // Each start adds another one-shot task, 1000 ms from now, to the same Timer, so repeated
        // starts schedule several runs.
        autoLoginTimer.schedule(new AutoLoginTask(this), 1000);
    }

    @Override
    public void onDestroy() {
        if (autoLoginTimer != null) {
            autoLoginTimer.cancel();
            autoLoginTimer = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }


        super.onDestroy();
        Log.e(TAG, "BridgeService  Connect__ onDestroy--");
    }

    /**
     * Single static slot: each set call replaces the previous callback, and setting null stops
     * delivery.
     */
    private static MessageCallback messagePtr;

    public static void setMessageCallbackInterface(MessageCallback msgPtr) {
        messagePtr = msgPtr;
    }

    /**
     * Passes all five arguments unchanged to the registered callback, on the calling thread.
     */
    public static void MessageJniCallback(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        if (messagePtr != null) {
            messagePtr.NetMessage(rs_cmd, msgType, json, binary, size);
        }
    }

    private static ApConfigCallback apConfigPtr;

    public static void setApConfigCallbackInterface(ApConfigCallback apConfigCallback) {
        apConfigPtr = apConfigCallback;
    }

    /**
     * Relays AP-mode events the same way to the single registered ApConfigCallback, if there is
     * one.
     */
    public static void ApModeCallback(int type, String info) {
        if (apConfigPtr != null) {
            apConfigPtr.ApConfigMessage(type, info);
        }
    }

}
