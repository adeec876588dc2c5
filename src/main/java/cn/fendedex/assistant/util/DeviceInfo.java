/*
 * Reads device and network details from Android system services fetched once in the constructor.
 * These cover telephony identifiers, the Wi-Fi MAC address, the active network type and the
 * default display's metrics. getModel and isRooted are static and need no Context. isRooted checks
 * two fixed su locations. For each one that exists, it runs ls -l and reads the owner execute
 * position of the permission string.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import cn.fendedex.assistant.util.log.Logger;

public class DeviceInfo {
	private ConnectivityManager connectivityManager;
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	private WindowManager windowManager;

	public DeviceInfo(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 获取手机串号
	 * 
	 * @return
	 */
	public final String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取用户识别码(IMSI)
	 * 
	 * @return
	 */
	public final String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	/**
	 * 获取WiFi MAC地址
	 * 
	 * @return
	 */
	public final String getMacAddress() {
		// Stays an empty string when getConnectionInfo returns null.
		String macAddress = "";
		WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
		if (currentWifiInfo != null) {
			macAddress = currentWifiInfo.getMacAddress();
		}
		return macAddress;
	}

	/**
	 * 获取手机号码
	 * 
	 * @return
	 */
	public final String getPhoneNumber() {
		return telephonyManager.getLine1Number();
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 返回当前网络类型
	 * 
	 * @return
	 */
	public final String getNetworkType() {
		// Falls back to UNKNOWN when there is no active network; otherwise it is the platform's
		// type name, such as WIFI or MOBILE.
		String type = "UNKNOWN";
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			type = networkInfo.getTypeName();
		}
		return type;
	}

	/**
	 * Each screen getter fills a fresh DisplayMetrics from the default display, so values are read
	 * at call time and never cached.
	 */
	public final int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public final int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public final float getScreenDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/**
	 * 判断设备是否root
	 * 
	 * @return
	 */
	public static boolean isRooted() {
		// Tries the two su locations in order; the first that exists and passes isExecutable
		// returns true.
		File su = new File("/system/bin/su");
		if (su.exists() && isExecutable("/system/bin/su")) {
			return true;
		}

		su = new File("/system/xbin/su");
		if (su.exists() && isExecutable("/system/xbin/su")) {
			return true;
		}

		return false;
	}

	private static boolean isExecutable(String filePath) {
		Process p = null;
		try {
			// Runs a separate process whose first output line is the ls -l listing of the file.
			p = Runtime.getRuntime().exec("ls -l " + filePath);
			// 获取返回内容
			BufferedReader in = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			String str = in.readLine();
			Logger.info("DeviceInfo", "isExecuteable", str);
			if (str != null && str.length() >= 4) {
				// Index 3 is the owner execute slot in a permission string such as -rwsr-xr-x, and
				// s or x both count. Null output, a line shorter than 4 chars or an IOException
				// all give false.
				char flag = str.charAt(3);
				if (flag == 's' || flag == 'x')
					return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The process is destroyed on every path, including the early return inside the try.
			if (p != null) {
				p.destroy();
			}
		}
		return false;

	}
}
