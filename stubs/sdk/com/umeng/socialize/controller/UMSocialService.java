/*
 * Stand-in for the Umeng social-share SDK's share service (the SDK is not served by any registry).
 * It keeps the share content and opens the system share chooser (ACTION_SEND) instead of Umeng's panel.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.sso.SocializeConfig;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private String shareTitle;
    private String shareImageUrl;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content, String title, String imageUrl) {
        this.shareContent = content;
        this.shareTitle = title;
        this.shareImageUrl = imageUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void openShare(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, shareContent);
        if (shareImageUrl != null) {
            send.putExtra("image_url", shareImageUrl);
        }
        activity.startActivity(Intent.createChooser(send, shareTitle));
    }
}
