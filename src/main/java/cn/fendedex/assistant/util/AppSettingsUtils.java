/*
 * Opens the system app-details settings screen for a given package by building a package: URI for
 * it. The private constructor keeps the class static-only.
 */
package cn.fendedex.assistant.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统的应用详情设置页（用于开启悬浮窗权限）
 */
public final class AppSettingsUtils {

    private AppSettingsUtils() {
    }

    public static void openAppDetails(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }
}
