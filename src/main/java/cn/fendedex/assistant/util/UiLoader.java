package cn.fendedex.assistant.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.FendedexWebActivity;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.buy.DcDetailActivity;
import cn.fendedex.assistant.activity.message.MessageCenterDetailActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.LogType;
import cn.fendedex.assistant.http.request.PushLogService;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.http.vo.param.push.PushMsgLogParam;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.util.sign.SignUtil;

public final class UiLoader {
    /**
     * 打开游戏宝的连接，使用的是webview加载
     * @param activity
     * @param url
     * @param title
     */
    public static void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, FendedexWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Only title and url are set, so the web activity keeps its own defaults for the
        // navigation and progress flags that the other openers turn off.
        bundle.putString("url", appendAuthParams(url));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开游戏宝的连接，使用的是webview加载，没有浏览框
     * @param activity
     * @param url
     * @param title
     */
    public static void openWebPageNoChrome(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, FendedexWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", appendAuthParams(url));
        // Both flags go in as false, which hides the navigation bar and the progress display.
        bundle.putBoolean("showNav", false);
        bundle.putBoolean("showProgress", false);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * 打开连接
     * @param activity
     */
    public static void openUrl(Activity activity, String url, String title) {
        // url must be non-null. A URL carrying the login=8868 marker is dropped silently when no
        // valid token exists, and no login screen is shown.
        if (url.contains("login=8868") && !AppHelper.isTokenValid()) {
            return;// 需要登录的链接，未登录则不打开
        }
        if (url.startsWith("fendedex://")) {
            try {
                Uri uri = Uri.parse(url);
                Class<?> clazz = Class.forName("cn.fendedex.assistant.activity." + uri.getHost());
                Intent intent = new Intent();
                intent.setClass(activity, clazz);

                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    String value = uri.getQueryParameter(name);
                    try {
                        // A value that starts with an underscore becomes an int extra: _42 gives
                        // 42. If the rest is not a number, as in _abc, parseInt throws and the
                        // catch stores the raw string _abc. Every other value is stored as a
                        // string.
                        if (value.startsWith("_")) {
                            intent.putExtra(name, Integer.parseInt(value.substring(1)));
                        } else {
                            intent.putExtra(name, value);
                        }
                    } catch (Exception e) {
                        intent.putExtra(name, value);
                    }
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.d("UILoader", "loadHuodongUrl", e.getMessage());

            }
        } else {
            // Any other URL opens in the web activity with navigation and progress hidden and
            // sharing shown. Auth parameters are appended, and the same title is passed on.
            Intent intent2 = new Intent();
            intent2.setClass(activity, FendedexWebActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", appendAuthParams(url));
            bundle.putBoolean("showNav", false);
            bundle.putBoolean("showProgress", false);
            bundle.putBoolean("showShare", true);

            intent2.putExtras(bundle);
            activity.startActivity(intent2);
        }
    }

    /**
     * Links and push extras can reach RedirectActivity from any app, so they open only pages on
     * the app's server: no other screen by name, and the uid and key go to no other host.
     */
    private static boolean isOwnPage(String url) {
        String own = Uri.parse(AppPrefs.getServerUrl()).getHost();
        return url != null && own != null && own.equals(Uri.parse(url).getHost());
    }

    /**
     * 拼接url参数
     * @param url
     * @return
     */
    private static String appendAuthParams(String url) {
        // A null URL is returned unchanged without reading member info.
        if (url != null) {
            int app_uid = AppPrefs.getMemberInfo().getUid();
            {
                // The key is SignUtil.sign over a fixed prefix, the uid and the package name
                // joined with no separator, so it differs per user. For example, with uid 7 and
                // version 1.2 the suffix reads app_uid=7&app_key=<signature>&app_v=1.2.
                String suffix = new StringBuilder("app_uid=").append(app_uid)
                        .append("&app_key=").append(SignUtil.sign("8868" + app_uid + "cn.fendedex.assistant"))
                        .append("&app_v=").append(AppHelper.getVersionName()).toString();
                if (url.indexOf("?") != -1) {
                    url = new StringBuilder(url).append("&").append(suffix).toString();
                } else {
                    url = new StringBuilder(url).append("?").append(suffix).toString();
                }
            }
        }
        return url;
    }

    /**
     * 处理深度链接，按路径打开对应页面，参数t为目标
     * @param activity
     * @param uri
     */
    public static void openDeepLink(Activity activity, Uri uri) {
        // The route comes from the URI path, not the host, and t carries the target. For example,
        // …/sc?t=123 opens the first-recharge detail with product_id "123".
        String host = uri.getPath();
        String t = uri.getQueryParameter("t");
        // Any exception is swallowed, so a malformed link opens nothing. An unmatched path also
        // does nothing.
        try {
            if ("/hd".equals(host)) {// 活动
                // An activity link opens only when it points at the app's own server, and it then
                // goes through openUrl with an empty title.
                if (isOwnPage(t)) openUrl(activity, t, "");
            } else if ("/sc".equals(host)) {// 首充
                Intent intent = new Intent(activity, ScDetailActivity.class);
                intent.putExtra("product_id", t);
                activity.startActivity(intent);
            } else if ("/dc".equals(host) || "/sdc".equals(host)) {// 点卡
                Intent intent = new Intent(activity, DcDetailActivity.class);
                intent.putExtra("product_id", t);
                activity.startActivity(intent);
            } else if ("/zh".equals(host)) {// 账号
                Intent intent = new Intent(activity, GoodsInfoActivity.class);
                intent.putExtra("product_id", t);
                activity.startActivity(intent);
            } else if ("/yxb".equals(host)) {// 游戏币
                Intent intent = new Intent(activity, CoinDetailActivity.class);
                intent.putExtra("product_id", t);
                activity.startActivity(intent);
            } else if ("/lb".equals(host)) {// 礼包
                Intent intent = new Intent(activity, GiftPackageDetailActivity.class);
                // The gift id must be an integer. A non-numeric or missing t throws, and no screen
                // opens.
                intent.putExtra("id", Integer.parseInt(t));
                activity.startActivity(intent);
            } else if ("/game".equals(host)) {
                // t must hold "id,name": for example, t=15,Foo gives gameId "15" and gameName
                // "Foo". Without a comma, index 1 is out of bounds and nothing opens.
                String gameId = t.split(",")[0];
                String gameName = t.split(",")[1];

                Intent intent = new Intent(activity, GameInfoActivity.class);
                intent.putExtra("packageName","");
                intent.putExtra("type",1);
                intent.putExtra("gameId",gameId);
                intent.putExtra("gameName",gameName);
                intent.putExtra("game_image_url","");

                activity.startActivity(intent);
            }
        } catch (Exception e) {}
    }

    /**
     * 处理推送消息
     * @param activity
     */
    public static void handlePushMessage(Activity activity) {
        Intent i = activity.getIntent();
        Bundle bd = i.getExtras();
        // With no extras on the intent, nothing is logged or opened.
        if (bd != null) {
            // getInt gives 0 when id is absent, and a missing string comes back null.
            int msgId = bd.getInt("id");
            String type = bd.getString("type");
            String title = bd.getString("title");
            String content = bd.getString("content");
            String brief = bd.getString("brief");
            String effectTime = bd.getString("effect_time");
            String endTime = bd.getString("end_time");

            PushMsgLogParam param = new PushMsgLogParam();
            param.msgId = msgId;
            param.msgTitle = title;
            /**
             * 推送消息点击上报
             */
            new PushLogService(new NoOpHttpCallback()).requestPushLog(param, LogType.MESSAGE_CLICK);

            MessageCenterModel model = new MessageCenterModel();
            model.setModelId(msgId);
            model.setType(type);
            model.setTitle(title);
            model.setContent(content);
            model.setBrief(brief);
            // For url messages the content is the link itself. It opens only on the app's own
            // server and uses the message title.
            if ("url".equals(type)) {// url
                if (isOwnPage(content)) openUrl(activity, content, title);
            } else if ("html".equals(type)) {// html
                // html and txt messages both open the detail screen with the whole model, using
                // the same slide animation.
                Intent html = new Intent(GlobalVars.context, MessageCenterDetailActivity.class);
                html.putExtra("model", model);
                activity.startActivity(html);
                activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
            } else if ("txt".equals(type)) {// txt
                Intent txt = new Intent(GlobalVars.context, MessageCenterDetailActivity.class);
                txt.putExtra("model", model);
                activity.startActivity(txt);
                activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
            } else if ("order".equals(type)) {// 订单详情
                // For order messages the content string is the order id.
                Intent order = new Intent(GlobalVars.context, OrderDetailActivity.class);
                order.putExtra("order_id", content);
                activity.startActivity(order);
                activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
            }
        }
    }

}
