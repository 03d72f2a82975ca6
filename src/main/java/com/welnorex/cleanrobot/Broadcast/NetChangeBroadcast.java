/*
 * Reacts to connectivity broadcasts by working out the active network type and keeping it in the
 * static lastConnectType. When the network is lost or its type changes, it passes the type, the
 * current SSID and the IP to the native layer, and asks each open ActivityHomeNew to fetch its map
 * again. On every connectivity broadcast it then reports lastConnectType to one config-screen
 * listener and to the home screen listener. The static fields are shared with the rest of the app
 * and outlive any single receiver instance.
 */
package com.welnorex.cleanrobot.Broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.helper.WifiHelper;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActifityConfigWifi;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityDeviceType;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;

import java.util.Iterator;

public class NetChangeBroadcast extends BroadcastReceiver {

    private static final String TAG = NetChangeBroadcast.class.getSimpleName();
    /**
     * Holds the string "null" after a broadcast that found no usable network; this receiver never
     * stores a real type name in it.
     */
    public static String lastNetType = "";
    /**
     * -1 means no connected network. RobotApplication seeds it with the network present at
     * launch, so only a later change of type counts as a change.
     */
    public static int lastConnectType = -1;

    /**
     * Created on the first broadcast that reaches the native update, then reused by this receiver
     * instance.
     */
    private WifiHelper wifiHelper;

    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = null;

            Log.i(TAG, "onReceive ConnectivityManager.CONNECTIVITY_ACTION");
            // From API 23 the active Network is looked up first; with none, the stored state is
            // reset to "no network".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network mActiveNetwork = connectivityManager.getActiveNetwork();
                if (mActiveNetwork != null) {
                    Log.i(TAG, mActiveNetwork.toString());
                    mNetworkInfo = connectivityManager.getNetworkInfo(mActiveNetwork);
                    if (mNetworkInfo != null) {
                        Log.i(TAG, mNetworkInfo.toString());
                        Log.i(TAG, "typeName = " + mNetworkInfo.getTypeName() + " type = " + mNetworkInfo.getType());
                    }
                } else {
                    Log.i(TAG, "network is disable");
                    lastNetType = "null";
                    lastConnectType = -1;
                }
            } else {
                // Below API 23 the stored type is reset before the comparison, so every broadcast
                // with a network counts as a change and reaches the native update.
                mNetworkInfo = connectivityManager.getActiveNetworkInfo();
                lastNetType = "null";
                lastConnectType = -1;
            }
            // No network, or a change of type, reaches the native update. The same type only
            // notifies the screen listeners below.
            if (mNetworkInfo == null || lastConnectType != mNetworkInfo.getType()) {
                Log.i(TAG, "invoke disconnect CONNECT_TYPE_INTERNET =  网络切换,正在重新连接---------------------------------------------------");
                // A network that is present but not yet connected is stored as -1, the same as no
                // network.
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    lastConnectType = mNetworkInfo.getType();
                } else {
                    lastConnectType = -1;
                }

                try {
                    if (wifiHelper == null) {
                        wifiHelper = new WifiHelper(context);
                    }
                    // The native layer gets the type shifted by one, so no network is 0,
                    // ConnectivityManager.TYPE_MOBILE (0) is 1 and TYPE_WIFI (1) is 2. Any
                    // exception, from the helper or from the native call, is swallowed so the
                    // listener steps below still run.
                    NativeCaller.SetNetStatus(lastConnectType + 1, wifiHelper.getCurrentSsid(), WifiHelper.intToIp(wifiHelper.getIpAddress()));
                } catch (Exception e) {

                }
                // Walks every activity the application tracks and asks each ActivityHomeNew to
                // reload its map after the change.
                Iterator iterator = RobotApplication.getInstance().activities.iterator();
                while (iterator.hasNext()) {
                    Activity activity = (Activity) iterator.next();
                    if (activity instanceof ActivityHomeNew) {
                        ((ActivityHomeNew) activity).startGetMap(1);
                    }
                }
            }
            Log.d(TAG, "onReceive: NetChangeBroadcast======   " + lastConnectType);
            // Only the first non-null listener in this else-if chain is told, in the order shown,
            // even if several config screens have set theirs.
            if (ActifityConfigWifi.evevt != null) {
                ActifityConfigWifi.evevt.onNetChange(lastConnectType);
            } else if (ActivityConfigGifGuide.evevt != null) {

                ActivityConfigGifGuide.evevt.onNetChange(lastConnectType);
            } else if (ActivityNoWifiNetSetting.evevt != null) {
                ActivityNoWifiNetSetting.evevt.onNetChange(lastConnectType);
            } else if (ActivityDeviceType.evevt != null) {
                ActivityDeviceType.evevt.onNetChange(lastConnectType);
            }

            // The home screen listener is told on every connectivity broadcast, whether or not a
            // config screen was told as well.
            if (ActivityHomeNew.netEvent != null) {
                ActivityHomeNew.netEvent.onNetChange(lastConnectType);
            }
        }
    }
}
