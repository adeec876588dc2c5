package cn.fendedex.assistant.util;

import android.app.ActivityManager;
import android.content.Context;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * 结束指定包名的后台进程
 */
public final class PackageCleaner {

	public static void clean(String packageName) {
		ActivityManager am = (ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(packageName);
	}
}
