package com.welnorex.cleanrobot.Broadcast;

/**
 * A screen told of network changes by NetChangeBroadcast: -1 none, 0 mobile, 1 Wi-Fi
 * (ConnectivityManager types).
 */
public interface NetChangeListener {
    void onNetChange(int netType);
}
