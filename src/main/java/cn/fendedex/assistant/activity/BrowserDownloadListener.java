/*
 * Hands each download the web view starts to whatever app accepts a VIEW intent for its URL; the
 * user agent, disposition, MIME type and length are ignored.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统（浏览器或下载管理）处理
 */
final class BrowserDownloadListener implements DownloadListener {
	final FendedexWebActivity activity;

	BrowserDownloadListener(FendedexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// startActivity throws when no app matches the URL; the catch swallows that and any other
		// failure, so the download silently does not happen.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			// 没有能处理下载的应用
		}
	}
}
