/*
 * Click handler that reloads whatever page the activity's web view currently shows, with no check
 * on history or load state.
 */
package cn.fendedex.assistant.activity;

import android.view.View;

/**
 * 浏览器导航栏：重新加载当前页
 */
final class BrowserRefreshClickListener implements View.OnClickListener {
	final FendedexWebActivity activity;

	BrowserRefreshClickListener(FendedexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
