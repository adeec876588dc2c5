package cn.fendedex.assistant.activity.product.gift.adapter;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.ToastHelper;

final class GiftRemindAdapterHandler extends Handler {
	GiftRemindAdapterHandler(GiftRemindAdapter adapter) {
		this.adapter = adapter;
	}

	final GiftRemindAdapter adapter;

	@Override
	public void handleMessage(Message msg) {
		adapter.loadingDialog.cancel();
		switch (msg.what) {
		case 19:
			ToastHelper.showToast("");
			adapter.notifyDataSetChanged();
			break;
		case 20:
			ToastHelper.showToast(adapter.errorMessage);
			break;
		}
	}
}
