/*
 * Wraps WifiManager to read the current connection, scan for networks and enable saved networks.
 * connectionInfo is captured in the constructor and refreshed by getCurrentSsid and getNetworkId
 * but not by getIpAddress, so the IP address comes from whichever of these calls ran last. scan
 * fills the public scanResults and the list of configured networks that connectToNetwork searches.
 */
package com.welnorex.cleanrobot.helper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiHelper {
	private static final String logTag = "Robot/" + WifiHelper.class
			.getSimpleName();

	public List<ScanResult> scanResults;
	private List configuredNetworks;

	public WifiManager wifiManager;
	private WifiInfo connectionInfo;

	public static String ssidPrefix = "X80-";

	public WifiHelper(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectionInfo = wifiManager.getConnectionInfo();
	}

	public final String getCurrentSsid() {
		connectionInfo = wifiManager.getConnectionInfo();
		String ssid = "";
		// In any other state an empty string is returned.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			// When Wi-Fi is enabled but no connection info is available, the literal text NULL is
			// returned.
			ssid = connectionInfo == null ? "NULL" : connectionInfo.getSSID();
			// SSIDs that decode as UTF-8 come back wrapped in double quotes; dropping the first
			// and last characters turns "Home" into Home.
			if (ssid.contains("\"")) {
				ssid = ssid.substring(1, ssid.length() - 1).trim();
			}
		}
		return ssid;
	}

	public final int getIpAddress() {
		return connectionInfo == null ? 0 : connectionInfo.getIpAddress();
	}

	/**
	 * 将整型IP地址转换为点分格式（低字节在前）
	 */
	public static String intToIp(int ipAddress) {
		// The int holds the first octet in its low byte, so 0x0100A8C0 gives 192.168.0.1. The
		// shift is arithmetic, but & 0xFF keeps a single byte, so each octet stays within 0-255
		// even for negative values.
		return (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF)
				+ "." + (ipAddress >> 24 & 0xFF);
	}

	public final int getNetworkId() {
		connectionInfo = wifiManager.getConnectionInfo();
		return connectionInfo == null ? 0 : connectionInfo.getNetworkId();
	}

	public final boolean connectToNetwork(int networkId) {
		// scan() refreshes configuredNetworks, which the loop reads; it is null while Wi-Fi is off.
		// Returns false when no configured network has this id or enabling it fails.
		scan();
		boolean flag = false;
		for (int j = 0; configuredNetworks != null && j < configuredNetworks.size(); j++) {
			if (((WifiConfiguration) configuredNetworks.get(j)).networkId != networkId) {
				continue;
			}
			if (!wifiManager.enableNetwork(networkId, true)) {
				Log.i("ConnectWifi", String.valueOf(((WifiConfiguration)
						configuredNetworks.get(j)).status));
				break;
			}

			flag = true;
			break;
		}

		return flag;
	}

	public static WifiConfiguration createWepConfig(String ssid, String password) {
		WifiConfiguration wificonfiguration = new WifiConfiguration();
		wificonfiguration.allowedAuthAlgorithms.clear();
		wificonfiguration.allowedGroupCiphers.clear();
		wificonfiguration.allowedKeyManagement.clear();
		wificonfiguration.allowedPairwiseCiphers.clear();
		wificonfiguration.allowedProtocols.clear();
		// The platform reads quoted SSIDs and WEP keys as plain text and unquoted WEP keys as hex.
		wificonfiguration.SSID = "\"" + ssid + "\"";
		wificonfiguration.wepKeys[0] = "\"" + password + "\"";
		// WEP runs with no key management and uses wepKeys[0] with wepTxKeyIndex 0.
		wificonfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wificonfiguration.wepTxKeyIndex = 0;
		return wificonfiguration;
	}

	public final void scan() {

		Log.e(logTag, "startScan: -------------------------------------------" + wifiManager.isWifiEnabled());
		// startScan only requests a scan; getScanResults returns whatever results are available
		// now, which may come from an earlier scan.
		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();

		Log.e(logTag, "startScan: " + wifiManager.toString());
		Log.e(logTag, "startScan: mWifiList  " + scanResults.toString());

		configuredNetworks = wifiManager.getConfiguredNetworks();
	}
}
