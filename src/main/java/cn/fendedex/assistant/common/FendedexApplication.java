/*
 * Sets up process-wide state at app start. The application context, a Handler and the window
 * manager go into GlobalVars before anything else runs. Then local storage, the token-expiry
 * receiver, the floating-window parameters, the float watcher and push are initialised, in that
 * order. getMywmParams hands out one shared params object, and getScreenWidth depends on
 * GlobalVars.context being set here.
 */
package cn.fendedex.assistant.common;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import cn.fendedex.assistant.floatview.FloatWatcher;

import org.litepal.LitePalApplication;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：设置全局状态
 */
public class FendedexApplication extends Application {

    /** 内存中的列表缓存（键如 "getProductList" + gameId + 类型），进入界面时先显示缓存 */
    public static Map<String, Object> mCache = Collections.synchronizedMap(new HashMap<String, Object>());

    /** 悬浮球窗口参数，所有悬浮球共用一份 */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalVars.context = getApplicationContext();
        // Application.onCreate runs on the main thread, so this Handler is bound to the main
        // looper.
        GlobalVars.globalHandler = new Handler();
        GlobalVars.wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LitePalApplication.initialize(this);
        // Registered on the application, so the receiver lives as long as the process.
        registerReceiver(new TokenExpiredReceiver(), new IntentFilter("cn.fendedex.assistant.action.TOKEN_EXPIRED"));

        // The window is an overlay; FLAG_NOT_FOCUSABLE lets key input pass to the window below,
        // and LEFT|TOP gravity makes the x and y offsets count from the top-left corner.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Started after the parameters are complete.
        FloatWatcher.start(this);

        JPushInterface.init(this);
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public static int getScreenWidth() {
        // Reads the current display metrics on each call, so the value follows rotation; it needs
        // onCreate to have set the context.
        return GlobalVars.context.getResources().getDisplayMetrics().widthPixels;
    }
}
