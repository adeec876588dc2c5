/*
 * Holds app-wide mutable state in public static fields. The application supplies the context, the
 * main-thread handler and the window manager at startup, and other code reads and replaces the
 * remaining fields directly. Fields without an initializer stay null or false until some caller
 * sets them, so readers must expect those defaults.
 */
package cn.fendedex.assistant.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import cn.fendedex.assistant.entity.AppConfigData;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.entity.vo.GameWhite;
import cn.fendedex.assistant.entity.vo.GoodsTotal;
import cn.fendedex.assistant.floatview.FloatLogoView;
import cn.fendedex.assistant.floatview.FloatViewHideAlert;
import cn.fendedex.assistant.floatview.FloatViewLaunchRocketView;
import cn.fendedex.assistant.floatview.FloatViewOptionAreaView;
import cn.fendedex.assistant.floatview.base.FvBaseMain;
import cn.fendedex.assistant.http.vo.model.order.UserOrderHistoryResultModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局状态
 */
public class GlobalVars {
    /** 应用上下文，由 FendedexApplication 设置 */
    public static Context context;
    /** 主线程 Handler */
    public static Handler globalHandler;
    /**
     * Set in the application's onCreate from the WINDOW_SERVICE system service.
     */
    public static WindowManager wm;

    /** 主界面（MainActivity 创建时设置）；为 null 表示应用尚未启动到主界面 */
    public static Activity mainActivity;

    /** app.init 是否成功 */
    public static boolean initSucceeded = false;
    /**
     * Defaults to false and lasts only for the life of the process.
     */
    public static boolean appHaveUpdate = false;
    /** 当前是否由推送消息打开 */
    public static boolean IS_PUSH_MESSAG = false;
    /**
     * Null until some caller assigns it.
     */
    public static AppConfigData appConfigs;

    /** 本地游戏匹配列表与白名单（包名 -> 游戏） */
    public static List<GameInfo> gameMatchList;
    /**
     * Starts as an empty map, unlike gameMatchList, which stays null until it is assigned.
     */
    public static Map<String, GameWhite> whiteList = new HashMap<String, GameWhite>();
    /** 悬浮窗被用户隐藏的游戏包名 */
    public static String hiddenPackageName;

    /** 悬浮窗：悬浮球，隐藏确认框，最近创建的菜单、火箭与选项区域 */
    public static FloatLogoView fvImg;
    public static FloatViewHideAlert fvHideAlert;
    public static FvBaseMain fvMain;
    public static FloatViewLaunchRocketView fvLaunchRocketView;
    public static FloatViewOptionAreaView fvOptionAreaView;

    /**
     * Null until some caller assigns it.
     */
    public static Map<String, GoodsTotal> goodsTotalMap;
    /** 用户最近的首充续充订单，以及按游戏包名的订单 */
    public static UserOrderHistoryResultModel.UserOrderHistoryResult userLastestSdcOrder;
    /**
     * Starts as an empty map keyed by game package name.
     */
    public static Map<String, UserOrderHistoryResultModel.UserOrderHistoryResult> userSdcOrderHistoryResultMap =
            new HashMap<String, UserOrderHistoryResultModel.UserOrderHistoryResult>();
}
