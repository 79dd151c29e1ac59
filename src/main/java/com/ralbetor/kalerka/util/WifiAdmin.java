package com.ralbetor.kalerka.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: its connection, a scan of the networks around, and joining one.
 */
public class WifiAdmin {

	private WifiManager mWifiManager;
	private WifiInfo mWifiInfo;
	private List<ScanResult> mWifiList;

	public WifiAdmin(Context context) {
		resetWifiAdmin(context);
	}

	/**
	 * Reads the connection again, as it is now.
	 */
	public void resetWifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	/**
	 * True when the active network is Wi-Fi and connected.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

	public WifiInfo getWifiInfo() {
		return mWifiInfo;
	}

	public void startScan() {
		mWifiManager.startScan();
		mWifiList = mWifiManager.getScanResults();
	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}

	/**
	 * type 1: an open network, type 3: WPA with the password.
	 */
	public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/**
	 * Adds the network and enables it, so the phone joins it.
	 */
	public void addNetWork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		mWifiManager.enableNetwork(netId, true);
	}
}
