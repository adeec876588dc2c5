package cn.fendedex.assistant.common;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import cn.fendedex.assistant.entity.AppConfigData;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.entity.vo.GameWhite;
import cn.fendedex.assistant.entity.vo.GoodsTotal;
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
    public static WindowManager wm;

    /** app.init 是否成功 */
    public static boolean initSucceeded = false;
    public static boolean appHaveUpdate = false;
    /** 当前是否由推送消息打开 */
    public static boolean IS_PUSH_MESSAG = false;
    public static AppConfigData appConfigs;

    /** 本地游戏匹配列表与白名单（包名 -> 游戏） */
    public static List<GameInfo> gameMatchList;
    public static Map<String, GameWhite> whiteList = new HashMap<String, GameWhite>();
    /** 悬浮窗被用户隐藏的游戏包名 */
    public static String hiddenPackageName;

    /** 悬浮窗：最近创建的菜单、火箭与选项区域 */
    public static FvBaseMain fvMain;
    public static FloatViewLaunchRocketView fvLaunchRocketView;
    public static FloatViewOptionAreaView fvOptionAreaView;

    public static Map<String, GoodsTotal> goodsTotalMap;
    /** 用户最近的首充续充订单，以及按游戏包名的订单 */
    public static UserOrderHistoryResultModel.UserOrderHistoryResult userLastestSdcOrder;
    public static Map<String, UserOrderHistoryResultModel.UserOrderHistoryResult> userSdcOrderHistoryResultMap =
            new HashMap<String, UserOrderHistoryResultModel.UserOrderHistoryResult>();
}
