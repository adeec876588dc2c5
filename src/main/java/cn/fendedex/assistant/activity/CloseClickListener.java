/*
 * Click handler that finishes the web activity, closing the page no matter how much back history
 * the web view holds.
 */
package cn.fendedex.assistant.activity;

import android.view.View;

/**
 * 浏览器标题栏返回：关闭网页
 */
final class CloseClickListener implements View.OnClickListener {
	final FendedexWebActivity activity;

	CloseClickListener(FendedexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
