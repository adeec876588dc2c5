/*
 * Shows an app-update prompt, then downloads and installs the new APK. showUpdateDialog stores the
 * version, message, URL and force flag in fields and posts message 1000, so handleMessage builds
 * the dialog on this handler's thread from those fields. The dialog's buttons are the separate
 * listener classes, which read and write this class's package-private fields directly. A forced
 * update streams the file in DownloadThread and reports through ProgressHandler; otherwise the
 * system DownloadManager fetches it and DownloadReceiver, registered in the constructor, installs
 * it when the matching download completes.
 */
package cn.fendedex.assistant.controller.handler;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppHandler extends Handler {
	
	private static final String TAG = AppHandler.class.getSimpleName();
	
	Context context;
	String downloadUrl;
	ProgressBar progressBar;
	Dialog progressDialog;
	/**
	 * Percent done (0 to 100), written by DownloadThread and read by ProgressHandler on message
	 * 10.
	 */
	int progress = 0;
	String downloadDir;
	/**
	 * Set by ProgressCancelListener; DownloadThread checks it after each written chunk and stops
	 * without installing.
	 */
	boolean downloadCancelled = false;
	/**
	 * Used as is by the direct download; ConfirmClickListener overwrites it with the URL's last
	 * path segment for the DownloadManager path.
	 */
	String apkFileName = "update_assistant.apk";
	boolean forceUpdate;
	private String updateMessage;
	private String versionName;
	
	DownloadManager downloadManager;
	/**
	 * Set by ConfirmClickListener when enqueuing; DownloadReceiver ignores completion broadcasts
	 * carrying any other id.
	 */
	long downloadId;
	DownloadReceiver receiver;
	
	/**
	 * Bound to the thread that creates this AppHandler, so the download thread's progress and
	 * finish messages are handled there.
	 */
	private Handler progressHandler = new ProgressHandler(this);
	
	/**
	 * The receiver is registered right away, so a completion broadcast is heard for as long as
	 * this object and its context live.
	 */
	public AppHandler(Context context){
		this.context = context;
		receiver = new DownloadReceiver();
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			// 1000 is the only message acted on; any other what value is ignored.
			case 1000:
				final Dialog dialog = new Dialog(context, R.style.MyAlertDialog);
				LayoutInflater inflater = LayoutInflater.from(context);
				View dialogView = inflater.inflate(R.layout.app_update_dialog, null);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				dialog.setCancelable(false);
				dialog.setContentView(dialogView);
				dialog.show();
				Window window = dialog.getWindow();
				((TextView)window.findViewById(R.id.title)).setText("版本升级" + versionName);
				((TextView)window.findViewById(R.id.message)).setText(updateMessage);
				// Only the button labels differ here; what the buttons do is decided by
				// forceUpdate inside the listeners.
				if(forceUpdate){
					((TextView)window.findViewById(R.id.okButton)).setText("强制更新");
					((TextView)window.findViewById(R.id.cancelButton)).setText("退出");
				}else{
					((TextView)window.findViewById(R.id.okButton)).setText("确定");
					((TextView)window.findViewById(R.id.cancelButton)).setText("取消");
				}
				window.findViewById(R.id.okButton).setOnClickListener(new ConfirmClickListener(this, dialog));
				window.findViewById(R.id.cancelButton).setOnClickListener(new CancelClickListener(this, dialog));
		}
	}
	
	/**
	 * All four fields are set before the message is posted because handleMessage reads them when
	 * it runs; a second call before then overwrites the first call's values.
	 */
	public final void showUpdateDialog(boolean forceUpdate, String version, String message, String url){
		this.forceUpdate = forceUpdate;
		updateMessage = message;
		downloadUrl = url;
		versionName = version;
		sendEmptyMessage(1000);
	}
	
	protected final void installApk(File file) {
		// A missing file or a name not ending in ".apk" makes this return without starting
		// anything.
		if (!file.exists() || !file.toString().endsWith(".apk")) {
			return;
		}

		Intent intent = new Intent();
		// NEW_TASK lets the installer start even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	final class DownloadThread extends Thread {
		@Override
		public final void run() {
			try {
				// Only runs when external storage is mounted; otherwise a toast is shown and
				// nothing is downloaded.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					downloadDir = sdpath + "download";
					URL url = new URL(downloadUrl);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream ins = conn.getInputStream();
					try {
						File file = new File(downloadDir);
						if (!file.exists()) {
							file.mkdirs();
						}
						File apkFile = new File(downloadDir, apkFileName);
						FileOutputStream fos = new FileOutputStream(apkFile);
						try {
							int count = 0;
							byte buf[] = new byte[1024];
							// Each pass reads up to 1024 bytes, posts message 10, and on end of
							// stream (read returning 0 or less) posts message 20 so
							// ProgressHandler launches the installer.
							do {
								int numread = ins.read(buf);
								count += numread;
								// Example: after 51200 of 102400 bytes, 51200 / 102400 * 100 gives
								// 50.
								progress = (int) (((float) count / length) * 100);

								progressHandler.sendEmptyMessage(10);
								if (numread <= 0) {
									progressHandler.sendEmptyMessage(20);
									break;
								}
								fos.write(buf, 0, numread);
							} while (!downloadCancelled);
						} finally {
							fos.close();
						}
					} finally {
						ins.close();
					}
				} else {
					AppHelper.showToast("无法读取SD卡");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after completion, cancellation or a caught exception, so the progress dialog
			// closes in every one of these cases.
			progressDialog.dismiss();
		}
	}
	
	final class DownloadReceiver extends BroadcastReceiver{

		@Override
		public final void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
				long did = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if(did == downloadId){
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					// Filtering on STATUS_SUCCESSFUL means a failed download yields no row,
					// apkPath stays empty, and installApk returns because that file does not
					// exist.
					query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
					Cursor cursor = downloadManager.query(query);
					String apkPath = "";
					if(cursor.moveToFirst()){
						apkPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					}
					cursor.close();
					File file = new File(apkPath.replace("file://", ""));
					installApk(file);
				}
			}
		}
		
	}
}
