/*
 * Click handler that moves the activity's web view one page forward in its history, and does
 * nothing when there is no later page.
 */
package cn.fendedex.assistant.activity;

import android.view.View;

/**
 * 浏览器导航栏：前进到下一页
 */
final class BrowserForwardClickListener implements View.OnClickListener {
	final FendedexWebActivity activity;

	BrowserForwardClickListener(FendedexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
