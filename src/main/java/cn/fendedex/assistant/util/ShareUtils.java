package cn.fendedex.assistant.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享（友盟分享服务）
 */
public final class ShareUtils {
    /** 分享落地页地址 */
    private static final String SHARE_PAGE = "http://app.assistant.example/share.html";

    public static final UMSocialService shareService = new UMSocialService();

    private ShareUtils() {
    }

    /**
     * 分享链接：type 4 为网页（原地址），其余为商品页（1 充值商品，5 帐号商品）
     */
    public static String getShareUrl(int type, String id) {
        if (type == 4) {
            return id;
        }
        return SHARE_PAGE + "?type=" + type + "&id=" + id;
    }

    public static void share(Activity activity, String url, String content, String title, String imageUrl) {
        shareService.setShareContent(content + " " + url, title, imageUrl);
        shareService.openShare(activity);
    }
}
