/*
 * Opens the invite-register URL, captured when the fragment's view was created, when the service
 * text row is tapped. An empty URL makes the tap do nothing.
 */
package cn.fendedex.assistant.activity.homepage;

import android.text.TextUtils;
import android.view.View;

import cn.fendedex.assistant.util.UiLoader;

final class RedPacketClickListener implements View.OnClickListener {
    final NewUserCenterFragment fragment;
    private final String url;

    RedPacketClickListener(NewUserCenterFragment fragment, String url){
        this.fragment = fragment;
        this.url = url;
    }
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(url)) {
            UiLoader.openUrl(fragment.getActivity(), url, "大派红包");
        }
    }
}
