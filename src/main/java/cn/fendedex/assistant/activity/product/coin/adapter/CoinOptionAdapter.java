/*
 * Backs the coin-subtype grid on the publish and edit pages. Each name is drawn as a cell, and the
 * cell at selectedPosition uses SELECTED_COLOR with light text while every other cell uses
 * NORMAL_COLOR with dark text.
 */
package cn.fendedex.assistant.activity.product.coin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 * 发布/编辑金币页的金币类型选择格：选中的一项高亮。
 */
public final class CoinOptionAdapter extends BaseAdapter {

	private static final int SELECTED_COLOR = 0xFFFF6600;
	private static final int NORMAL_COLOR = 0xFFF2F2F2;

	private final LayoutInflater inflater;
	private final List<String> names;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public CoinOptionAdapter(Context context, List<String> names) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
	}

	/**
	 * Redraws at once; any position outside 0..count-1 clears the highlight.
	 */
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return names.size();
	}

	public final Object getItem(int position) {
		return names.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reused cells get their text and both colours reset below, so none keeps an earlier
			// highlight.
			convertView = inflater.inflate(R.layout.channel_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_view);
		text.setText(names.get(position));
		boolean selected = position == selectedPosition;
		// Also sets the view's selected state, for any drawables in the layout that depend on it.
		text.setSelected(selected);
		text.setBackgroundColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
		text.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
		return convertView;
	}
}
