/*
 * Steers link loading and the load-state controls of the browser activity.
 * shouldOverrideUrlLoading decides whether the web view or an external app opens a link.
 * onPageStarted shows the progress bar only when the activity's showProgress flag is set, and
 * onPageFinished hides the bar and enables back and forward to match the history.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载：http(s) 页面在本页打开；论坛站点的链接与其他协议（如 tel:）交给系统打开（论坛用其论坛地址）。
 * 开始加载时显示进度条，加载完成后更新前进、后退按钮
 */
final class BrowserWebViewClient extends WebViewClient {
	final FendedexWebActivity activity;

	BrowserWebViewClient(FendedexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String forumUrl = FendedexWebActivity.findForumRedirect(url);
		// Returning false lets the web view load a plain http(s) link itself; a URL that
		// findForumRedirect maps, or any other scheme, goes to an external app instead.
		if (forumUrl == null && (url.startsWith("http://") || url.startsWith("https://"))) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(forumUrl != null ? forumUrl : url)));
		} catch (Exception e) {
			// 没有能打开该链接的应用
		}
		// True tells the web view not to load the URL, even when no app could open it and the
		// click has no effect.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (activity.showProgress) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		activity.browserBackButton.setEnabled(view.canGoBack());
		activity.browserForwardButton.setEnabled(view.canGoForward());
	}
}
