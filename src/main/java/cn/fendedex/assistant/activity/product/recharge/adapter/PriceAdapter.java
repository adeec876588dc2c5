/*
 * Backs a grid of price options, showing each string with a 元 suffix and highlighting one cell,
 * the one at checkedPosition, with the checked background while the rest get the enabled
 * background. Callers change the data or the selection through the setters, and each setter
 * triggers a full redraw.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.ArrayList;
import java.util.List;

public final class PriceAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	/**
	 * Defaults to 0, so the first cell is highlighted until a caller picks another; a value
	 * outside the list highlights nothing.
	 */
	private int checkedPosition;

	public PriceAdapter(Context context, List<String> items) {
		this.context = context;
		// Only an ArrayList or null passes this cast; setItems and setItemsAndPosition accept any
		// List.
		this.items = (ArrayList<String>) items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PriceHolder holder = null;
		if (convertView == null) {
			holder = new PriceHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_recharge_gridview_item2, null, false);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.channelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_channel);
			convertView.setTag(holder);
		} else {
			holder = (PriceHolder) convertView.getTag();
		}
		// An item "50" is shown as "50元".
		holder.priceText.setText(items.get(position) + "元");
		if (position == checkedPosition) {
			holder.channelLayout.setBackgroundResource(R.drawable.btn_card_pay_checked);
		} else {
			holder.channelLayout.setBackgroundResource(R.drawable.btn_card_pay_enabled);
		}
		return convertView;
	}

	public final void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
		// Redrawing every visible cell clears the old highlight.
		notifyDataSetChanged();
	}

	public final void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final void setItemsAndPosition(List<String> items, int checkedPosition) {
		this.items = items;
		this.checkedPosition = checkedPosition;
		notifyDataSetChanged();
	}

	private final class PriceHolder {
		TextView priceText;
		RelativeLayout channelLayout;
	}
}
