/*
 * OK button of the update dialog: it closes the dialog and starts the download in one of two ways,
 * chosen by the owner's forceUpdate flag.
 */
package cn.fendedex.assistant.controller.handler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;

final class ConfirmClickListener implements View.OnClickListener {
	
	final AppHandler owner;
	private final Dialog dialog;

	ConfirmClickListener(AppHandler owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// Forced update: a non-cancelable progress dialog is shown and DownloadThread streams the
		// file itself, driving the bar through ProgressHandler.
		if (owner.forceUpdate) {
			// 显示下载进度条对话框
			owner.progressDialog = new AlertDialog.Builder(owner.context).create();
			owner.progressDialog.setCancelable(false);
			owner.progressDialog.show();
			// The layout is set after show() and the bar looked up from the dialog's window;
			// DownloadThread's message 10 updates that bar.
			owner.progressDialog.setContentView(R.layout.app_update_progress);
			owner.progressBar = (ProgressBar) owner.progressDialog.getWindow().findViewById(R.id.update_progress);

			owner.progressDialog.getWindow().findViewById(R.id.cancelButton).setOnClickListener(new ProgressCancelListener(owner));

			// 开启下载线程
			AppHandler.DownloadThread downloadThread = owner.new DownloadThread();
			downloadThread.start();
		} else {
			// 使用下载管理器
			owner.downloadManager = (DownloadManager) owner.context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(owner.downloadUrl));
			owner.apkFileName = owner.downloadUrl.substring(owner.downloadUrl.lastIndexOf("/"));
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, owner.apkFileName);
			// The returned id is kept so DownloadReceiver installs only this download when it
			// completes.
			owner.downloadId = owner.downloadManager.enqueue(request);
			AppHelper.showToast("开始下载升级包");
		}

	}
}
