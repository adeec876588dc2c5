package cn.fendedex.assistant.util.log;

import android.util.Log;

/**
 * 日志：tag + 方法名 + 内容
 */
public final class Logger {

    private Logger() {
    }

    private static String text(String method, String msg) {
        return "[" + method + "] " + msg;
    }

    public static void d(String tag, String method, String msg) {
        debug(tag, method, msg);
    }

    public static void debug(String tag, String method, String msg) {
        Log.d(tag, text(method, msg));
    }

    public static void info(String tag, String method, String msg) {
        Log.i(tag, text(method, msg));
    }

    public static void info(String tag, String method, String msg, Throwable e) {
        Log.i(tag, text(method, msg), e);
    }

    public static void warn(String tag, String method, String msg) {
        Log.w(tag, text(method, msg));
    }

    public static void warn(String tag, String method, String msg, Throwable e) {
        Log.w(tag, text(method, msg), e);
    }

    public static void error(String tag, String method, String msg) {
        Log.e(tag, text(method, msg));
    }

    public static void error(String tag, String method, String msg, Throwable e) {
        Log.e(tag, text(method, msg), e);
    }
}
