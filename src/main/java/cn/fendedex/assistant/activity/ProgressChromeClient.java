/*
 * Mirrors the web view's load progress, from 0 to 100, on the activity's progress bar and hides
 * the bar once progress reaches 100. BrowserWebViewClient.onPageFinished also hides it.
 */
package cn.fendedex.assistant.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度：显示在进度条上，加载完成后隐藏进度条
 */
final class ProgressChromeClient extends WebChromeClient {
	final FendedexWebActivity activity;

	ProgressChromeClient(FendedexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
