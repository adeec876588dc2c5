/*
 * Opens the order detail screen for one used red packet, passing that item's order id under the
 * "order_id" key.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.os.Bundle;
import android.view.View;

import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.util.AppHelper;

/**
 * 点击
 *
 */
final class UsedEnvelopeClickListener implements View.OnClickListener {
	final RedPacketUsedFragment.UsedItemAdapter holder;

	/**
	 * Fixed when the listener is built; the item is read from the adapter only at click time, so
	 * the click gets whatever sits at this position then.
	 */
	private final int position;
	UsedEnvelopeClickListener(RedPacketUsedFragment.UsedItemAdapter itemAdapter, int i) {
		holder = itemAdapter;
		position = i;
	}

	@Override
	public final void onClick(View v) {
			Bundle bundle = new Bundle();
			// getItem must return a non-null item for this position, or the call throws.
			bundle.putString("order_id", holder.getItem(position).getOrder_id());
			AppHelper.startActivityClearTopWithExtras(holder.getContext(),
					OrderDetailActivity.class, bundle);
	}
}
