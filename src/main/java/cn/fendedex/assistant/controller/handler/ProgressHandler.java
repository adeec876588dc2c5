/*
 * Runs on AppHandler's thread and applies the download thread's messages: 10 copies the owner's
 * progress into the bar, 20 opens the package installer.
 */
package cn.fendedex.assistant.controller.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ProgressHandler extends Handler {
	
	final AppHandler owner;

	ProgressHandler(AppHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10:
				owner.progressBar.setProgress(owner.progress);
				break;

			case 20:
				// Rebuilds the path DownloadThread wrote to, from the owner's downloadDir and
				// apkFileName.
				File apkfile = new File(owner.downloadDir, owner.apkFileName);
				// If the file is absent, no installer is started.
				if (!apkfile.exists()) {
					return;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
				owner.context.startActivity(i);
				break;
		}
	}
}
