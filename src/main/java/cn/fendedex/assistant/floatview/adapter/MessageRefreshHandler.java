/*
 * Redraws the chat list whenever any message arrives. The message content is ignored, so an empty
 * message is enough to trigger it.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.os.Handler;
import android.os.Message;

final class MessageRefreshHandler extends Handler {

	final SaleMessageAdapter adapter;

	MessageRefreshHandler(SaleMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
