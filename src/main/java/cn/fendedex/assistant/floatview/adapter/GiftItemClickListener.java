/*
 * Opens a gift-code request in the gift list's alert when a row header is clicked. It reads the
 * adapter's context, gifts, source and alert at click time, and looks up the gift by the row
 * position captured at construction.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.view.View;

import cn.fendedex.assistant.floatview.gift.GiftCodeRequest;

final class GiftItemClickListener implements View.OnClickListener {

	GiftItemClickListener(GiftListAdapter ada, int p) {
		this.giftListAdapter = ada;
		this.position = p;
	}

	final GiftListAdapter giftListAdapter;
	private final int position;

	@Override
	public final void onClick(View view) {
		GiftCodeRequest gct = new GiftCodeRequest(this.giftListAdapter.context,
				this.giftListAdapter.gifts.get(this.position).getId(),
				this.giftListAdapter.source, 5);
		this.giftListAdapter.alert.openView(gct);
	}

}
