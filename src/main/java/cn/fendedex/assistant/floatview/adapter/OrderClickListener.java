/*
 * Opens an order chat view in the order list's plate when a connect button is clicked. The order
 * comes from the clicked view's tag, which OrderListAdapter sets for each row, so one listener
 * instance serves every row.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.view.View;

import cn.fendedex.assistant.floatview.dingdan.OrderChatView;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;

final class OrderClickListener implements View.OnClickListener {

	OrderClickListener(OrderListAdapter ada) {
		this.orderListAdapter = ada;
	}

	final OrderListAdapter orderListAdapter;

	@Override
	public final void onClick(View v) {
		OrderChatView chatView = new OrderChatView(this.orderListAdapter.context,
				(OrderModel) v.getTag());
		this.orderListAdapter.plate.showAlert(chatView);
	}

}
