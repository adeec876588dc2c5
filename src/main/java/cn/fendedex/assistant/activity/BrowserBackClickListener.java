/*
 * Click handler that steps the activity's web view one page back in its history, and does nothing
 * when there is no earlier page.
 */
package cn.fendedex.assistant.activity;

import android.view.View;

/**
 * 浏览器导航栏：后退到上一页
 */
final class BrowserBackClickListener implements View.OnClickListener {
	final FendedexWebActivity activity;

	BrowserBackClickListener(FendedexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
