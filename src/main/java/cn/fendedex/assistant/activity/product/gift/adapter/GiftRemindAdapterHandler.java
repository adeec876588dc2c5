/*
 * Finishes, on the handler's thread, a code fetch started from a reminder row. It closes the
 * loading dialog; then message 19 drops the row when arg1 is 1 and redraws, and message 20 shows
 * the stored error text.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.AppHelper;

final class GiftRemindAdapterHandler extends Handler {
	GiftRemindAdapterHandler(GiftRemindAdapter adapter) {
		this.adapter = adapter;
	}

	final GiftRemindAdapter adapter;

	@Override
	public void handleMessage(Message msg) {
		// Closed for every message, before the message type is checked.
		adapter.loadingDialog.cancel();
		switch (msg.what) {
		case 19:
			if (msg.arg1 == 1) {
				adapter.items.remove(msg.arg2);
			}
			AppHelper.showToast("");
			adapter.notifyDataSetChanged();
			break;
		case 20:
			AppHelper.showToast(adapter.errorMessage);
			break;
		}
	}
}
