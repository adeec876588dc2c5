/*
 * Sends one chat message again off the UI thread, using the stored member's uid and nickname. On
 * success it records status 1 both in the database and on the message. On failure it sets status 2
 * on the message only. Either way it posts an empty message so the adapter redraws through its
 * handler.
 */
package cn.fendedex.assistant.floatview.adapter;

import cn.fendedex.assistant.controller.SaleCustomerApi;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.entity.result.MsgSendResult;
import cn.fendedex.assistant.util.AppPrefs;

final class ResendThread extends Thread {
	private final SaleCustomerMsgEntity message;
	final SaleMessageAdapter adapter;

	ResendThread(SaleMessageAdapter adapter, SaleCustomerMsgEntity message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void run() {

		MessageBean<MsgSendResult> msgRes = SaleCustomerApi.sendMessage(AppPrefs.getMemberInfo().getUid(),
				AppPrefs.getMemberInfo().getNickname(), message.getOrderID(), message.getMsg(), message.getMsgSign());
		if (msgRes.isSuccess() && msgRes.getData().isOk()) {
			adapter.orderChatMsgDao.updateSendStatus(message.getMsgSign(), 1);
			message.setSendStatus(1);
			adapter.refreshHandler.sendEmptyMessage(0);
		} else {
			// msg send failed
			message.setSendStatus(2);
			adapter.refreshHandler.sendEmptyMessage(0);
		}
	}
}
