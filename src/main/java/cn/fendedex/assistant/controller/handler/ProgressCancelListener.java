/*
 * Cancel button of the progress dialog: it closes the dialog, sets downloadCancelled so
 * DownloadThread stops after its current chunk, and exits when forced.
 */
package cn.fendedex.assistant.controller.handler;

import android.view.View;

final class ProgressCancelListener implements View.OnClickListener {

	final AppHandler owner;
	
	ProgressCancelListener(AppHandler owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.progressDialog.dismiss();
		owner.downloadCancelled = true;
		if (owner.forceUpdate) {
			System.exit(0);
		}
	}
}
