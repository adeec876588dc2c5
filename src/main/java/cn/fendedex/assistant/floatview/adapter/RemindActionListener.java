/*
 * Opens a gift-code request in a GiftRemindAdapter's alert when a reminder row's action is
 * clicked. It reads context, gifts, source and alert from the adapter and looks up the gift by the
 * row position captured at construction. Types 0, 1 and 2 each build the same request with
 * identical arguments; any other type does nothing.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.view.View;

import cn.fendedex.assistant.floatview.gift.GiftCodeRequest;

final class RemindActionListener implements View.OnClickListener {

	RemindActionListener(GiftRemindAdapter ada, int type, int p) {
		this.giftRemindAdapter = ada;
		this.type = type;
		this.position = p;
	}

	final GiftRemindAdapter giftRemindAdapter;
	private final int type;
	private final int position;

	@Override
	public final void onClick(View v) {
		if (this.type == 0) {
			GiftCodeRequest codeTask = new GiftCodeRequest(
					this.giftRemindAdapter.context,
					this.giftRemindAdapter.gifts.get(this.position).getId(),
					this.giftRemindAdapter.source, 4);
			this.giftRemindAdapter.alert.openView(codeTask);
		} else if (this.type == 1) {
			GiftCodeRequest codeTask = new GiftCodeRequest(
					this.giftRemindAdapter.context,
					this.giftRemindAdapter.gifts.get(this.position).getId(),
					this.giftRemindAdapter.source, 4);
			this.giftRemindAdapter.alert.openView(codeTask);
		} else if (this.type == 2) {
			GiftCodeRequest codeTask = new GiftCodeRequest(
					this.giftRemindAdapter.context,
					this.giftRemindAdapter.gifts.get(this.position).getId(),
					this.giftRemindAdapter.source, 4);
			this.giftRemindAdapter.alert.openView(codeTask);
		}

	}

}
