package cn.fendedex.assistant.floatview.adapter;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.floatview.gift.PlateRefreshTask;

/**
 * Handles the results posted by RemindCodeTask.
 */
final class RemindMessageHandler extends Handler {

	RemindMessageHandler(GiftRemindAdapter ada) {
		this.giftRemindAdapter = ada;
	}

	final GiftRemindAdapter giftRemindAdapter;

	@Override
	public final void handleMessage(Message msg) {
		GlobalVars.fvMain.hideLoading();
		switch (msg.what) {
		case 19:
			// code received: refresh the list and open the result plate
			this.giftRemindAdapter.notifyDataSetChanged();
			PlateRefreshTask task = new PlateRefreshTask(
					this.giftRemindAdapter.context,
					this.giftRemindAdapter.titleText,
					this.giftRemindAdapter.callbackHandler);
			this.giftRemindAdapter.alert.openView(task);
			break;
		case 20:
			// request failed: show the returned message
			AppHelper.showToast(this.giftRemindAdapter.subtitleText);
			break;
		}

	}
}
