/*
 * Shares the URL and title fixed at construction, not the page currently loaded. It passes the
 * title twice to ShareUtils.share and null as the last argument.
 */
package cn.fendedex.assistant.activity;

import android.view.View;

import cn.fendedex.assistant.util.ShareUtils;

/**
 * 浏览器分享：分享网页地址，标题即网页标题
 */
final class ShareClickListener implements View.OnClickListener {
	final FendedexWebActivity activity;
	private final String url;
	private final String title;

	ShareClickListener(FendedexWebActivity activity, String url, String title) {
		this.activity = activity;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		ShareUtils.share(activity, url, title, title, null);
	}
}
