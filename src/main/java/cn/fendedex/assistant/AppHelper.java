/*
 * Static helpers built on GlobalVars: a token check with an expiry broadcast, toasts posted to the
 * global handler, dp-to-px conversion, timestamps, one-time copying of assets into internal
 * storage, and reading manifest metadata, the install channel and the version name.
 */
package cn.fendedex.assistant;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppHelper {
	
	/**
	 * Returns false when StringUtils.isBlank reports the stored token blank, and then broadcasts
	 * TOKEN_EXPIRED, but only if GlobalVars.context is set.
	 */
	public static boolean isTokenValid() {
		boolean r = true;
		if (StringUtils.isBlank(AppPrefs.getToken())) {
			r = false;
			Intent broadcast = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
			if (GlobalVars.context != null) {
				GlobalVars.context.sendBroadcast(broadcast);
			}
		}
		return r;
	}
	
	/**
	 * The toast runs on GlobalVars.globalHandler's thread, whatever thread calls this, and the
	 * resource is looked up only when the task runs.
	 */
	public static void showToastRes(final int resId) {
		GlobalVars.globalHandler.post(new ResToastTask(resId));
	}
		
	public static void showToast(final String text) {
		GlobalVars.globalHandler.post(new TextToastTask(text));
	}
	
	public static String getScreencapDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/assistant/screencap/";
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 +
	 * 0.5 = 8 px.
	 */
	public static int dpToPx(int val) {
		float currentDensity = GlobalVars.context.getResources().getDisplayMetrics().density;
		return (int)(val * currentDensity + 0.5f);
	}
	
	public static String getCurrentTimestamp() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(new Date());
	}
	
	/**
	 * Returns true when the file already exists under filesDir/dirPath, where it is never
	 * overwritten, or when it was copied from the asset. Returns false when any argument is blank
	 * or the copy throws IOException.
	 */
	public static boolean copyAssetIfMissing(String assetPath, String dirPath, String fileName) {
		boolean r = false;
		
		if (!StringUtils.isBlank(assetPath) && !StringUtils.isBlank(dirPath) && !StringUtils.isBlank(fileName)) {
			File targetDir = new File(GlobalVars.context.getFilesDir().getAbsolutePath() + "/" + dirPath);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			
			File targetFile = new File(targetDir.getAbsolutePath() + "/" + fileName);
			if (!targetFile.exists()) {
				AssetManager assetManager = GlobalVars.context.getAssets();
				try {
					FileUtil.writeStreamToFile(assetManager.open(assetPath), targetFile.getAbsolutePath(), false);
				} catch (IOException e) { 
					Logger.error("FendedexApp", "moveFile", "移动文件出现异常", e);
					return r;
				}
			}
			r = true;
		}
		
		return r;
	}
	
	/** 取得渠道ID */
	public static int getInstallChannelId() {
		int r = -1;
		
		String installChannel = getMetaData("InstallChannel");
		if (installChannel.startsWith("shop_")) {
			String offset = installChannel.substring("shop_".length());
			try {
				r = Integer.parseInt(offset);
			} catch (Exception e) { }
		}
		
		return r;
	}
	
	/**
	 * 取得application metadata
	 */
	public static String getMetaData(String key) {
		// Returns "8868" when the key is absent or the package is not found.
		String ret = "0";
		
		try {
			ApplicationInfo appInfo = GlobalVars.context.getPackageManager().getApplicationInfo(GlobalVars.context.getPackageName(), PackageManager.GET_META_DATA);
			ret = appInfo.metaData.getString(key);
			if (ret == null) {
				ret = "8868";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ret = "8868";
		}
		
		return ret;
	}
	
	public static String getVersionName() {
		// The result stays "unknown" only if the package lookup fails.
		String vn = "unknown";
		
		try {
			PackageManager pm = GlobalVars.context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(GlobalVars.context.getPackageName(), 0);
			vn = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return vn;
	}
}
