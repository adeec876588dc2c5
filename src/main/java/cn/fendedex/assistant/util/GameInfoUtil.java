/*
 * Helpers for other installed applications: the game match list, a list of user-installed
 * packages, saving one package's icon as a PNG under the app's files directory, and launching a
 * package. getInstalledApps and getAppIcon use the Context they are given, while saveGameIcon and
 * openApp go through GlobalVars.context. openApp checks the stored setting-checked flag from
 * AppPrefs and the guideEnabled field to decide whether to open a guide activity instead of
 * launching the package.
 */
package cn.fendedex.assistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.activity.guide.HuaweiHelperActivity;
import cn.fendedex.assistant.activity.guide.XiaomiHelperActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GameDao;
import cn.fendedex.assistant.entity.vo.AppInfo;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class GameInfoUtil {

	/**
	 * 返回游戏匹配列表，内存中没有则从数据库读取
	 */
	public static List<GameInfo> getGameMatchList() {
		List<GameInfo> matchList;
		// The in-memory list is used only when it is non-empty. An empty list falls through to
		// GameDao, so with an empty cache each call reads the database again.
		if (GlobalVars.gameMatchList != null && !GlobalVars.gameMatchList.isEmpty()) {
			matchList = GlobalVars.gameMatchList;
		} else {
			matchList = GameDao.getGameInfoList();
		}
		return matchList;
	}
	
	/**
	 * 返回已安装的非系统应用
	 */
	public static List<AppInfo> getInstalledApps(Context ctx) {
		List<AppInfo> installedUserApps = new ArrayList<AppInfo>();
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> pkgInfos = pm.getInstalledPackages(0);
		for (int i=0; i<pkgInfos.size(); i++) {
			PackageInfo info = pkgInfos.get(i);
			// 只返回用户安装的
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				continue;
			}
			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(info.applicationInfo.loadLabel(pm).toString());
			appInfo.setPackageName(info.packageName);
			appInfo.setVersionName(info.versionName);
			appInfo.setVersionCode(info.versionCode);
			installedUserApps.add(appInfo);
		}
		return installedUserApps;
	}
	
	private static Drawable getAppIcon(Context ctx, String packageName) {
		Drawable icon = null;
		try {
			icon = ctx.getPackageManager()
					.getPackageInfo(packageName, 0).applicationInfo
					.loadIcon(ctx.getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not installed the icon stays null, and saveGameIcon then returns
			// "" without writing a file.
			e.printStackTrace();
		}
		return icon;
	}
	
	/**
	 * 保存游戏图标到内部存储
	 */
	public static String saveGameIcon(String packageName) {
		String iconPath = "";
		Drawable drawable = GameInfoUtil.getAppIcon(GlobalVars.context, packageName);
		if (drawable == null) {
			return iconPath;
		}
		Bitmap bm;
		// A BitmapDrawable's own bitmap is reused. Other drawables are drawn onto a new bitmap.
		// Math.max(1, ...) guards against drawables that report an intrinsic size of -1, which
		// would make createBitmap throw; such a drawable gets a 1x1 bitmap.
		if (drawable instanceof BitmapDrawable) {
			bm = ((BitmapDrawable)drawable).getBitmap();
		} else {
			// 新系统的图标可能是自适应图标等非位图，画到位图上
			bm = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
					Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
			drawable.draw(new android.graphics.Canvas(bm));
		}
		FileOutputStream fos = null;
		File dir = null;
		try {
			dir = new File(GlobalVars.context.getFilesDir() + "/games");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, packageName + ".png");
			// An existing file is returned as it is, so a package whose icon changed keeps the
			// first saved image until that file is deleted.
			if (file.exists()) {
				iconPath = file.getAbsolutePath();
			} else {
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality argument 50 does not lower the image quality.
				bm.compress(Bitmap.CompressFormat.PNG, 50, fos);
				Logger.info("GameInfoUtil", "saveGameIcon", "生成游戏图标" + packageName);
				iconPath = file.getAbsolutePath();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Returns "" when there is no icon or an exception occurs, otherwise the absolute path of
		// games/<packageName>.png under getFilesDir().
		return iconPath;
	}
	
	/**
	 * 打开其他应用程序
	 */
	public static void openApp(Activity activity, String packageName) {
		// 设置尚未检查时，部分机型先打开引导页
		if (!(Build.MANUFACTURER != null 
				&& !AppPrefs.isMiuiSettingChecked()
				&& guideEnabled)) {
			// This branch runs when the setting-checked flag is already true, when guideEnabled is
			// false, or when Build.MANUFACTURER is null. A blank name does nothing, and
			// getLaunchIntentForPackage returns null for a package that has no launcher entry or
			// is not installed.
			if (!StringUtils.isBlank(packageName)) {
				Intent i = GlobalVars.context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (i == null) {
					AppHelper.showToast("");
				} else {
					GlobalVars.context.startActivity(i);
				}
			}
			return;
		}
		
		if (Build.MANUFACTURER.equalsIgnoreCase("")) {
			Intent i = new Intent(activity, XiaomiHelperActivity.class);
			activity.startActivity(i);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("")) {
			Intent i = new Intent(activity, HuaweiHelperActivity.class);
			i.putExtra("type", "");
			activity.startActivity(i);
		} else if(Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
			Intent i = new Intent(activity, HuaweiHelperActivity.class);
			i.putExtra("type", "oppo");
			activity.startActivity(i);
		} else {
			// A manufacturer that matches none of the guide branches launches the package
			// directly, as the early branch does.
			if (!StringUtils.isBlank(packageName)) {
				Intent i = GlobalVars.context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (i == null) {
					AppHelper.showToast("");
				} else {
					GlobalVars.context.startActivity(i);
				}
			}
		}
	}
	
	/**
	 * Public and mutable; while it is false, openApp always takes the direct-launch branch.
	 */
	public static boolean guideEnabled = true;
}
