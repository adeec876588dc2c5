/*
 * Retries a failed outgoing chat message. It marks the message as sending (status 3) so its row
 * shows the progress bar, redraws, then starts a ResendThread to send it again.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.view.View;

import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;

final class ResendClickListener implements View.OnClickListener {
	final SaleMessageAdapter adapter;
	private final SaleCustomerMsgEntity message;

	ResendClickListener(SaleMessageAdapter adapter,
			SaleCustomerMsgEntity message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View view) {
		message.setSendStatus(3);
		adapter.notifyDataSetChanged();
		new ResendThread(adapter, message).start();
	}
}
