/*
 * Runs when the album load posts its message: it closes the loading dialog and refreshes the album
 * list adapter.
 */
package cn.fendedex.assistant.activity.product.account;

import android.os.Handler;
import android.os.Message;

final class AlbumHandler extends Handler {

	final AlbumActivity activity;

	AlbumHandler(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loadingDialog.cancel();
		activity.adapter.notifyDataSetChanged();
	}
	
}
