/*
 * Binds a list of strings to a list widget, one text row per entry, reusing recycled row views
 * through a ViewHolder kept in each view's tag.
 */
package cn.fendedex.assistant.activity.publish.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 * 组合项适配器
 */
public final class GroupItemAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;

	/**
	 * The list is held by reference, so the caller's later edits to it show up after
	 * notifyDataSetChanged.
	 */
	public GroupItemAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A null convertView means no recycled row is offered; a new row is inflated and given a
		// holder so later recycles skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.group_item_view, null);
			viewHolder = new ViewHolder();

			convertView.setTag(viewHolder);

			viewHolder.textView = (TextView) convertView.findViewById(R.id.groupItem);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Colour and text are set on every bind because a recycled row still carries whatever its
		// previous position left on it.
		viewHolder.textView.setTextColor(Color.BLACK);
		viewHolder.textView.setText(this.items.get(position));

		return convertView;
	}

	static final class ViewHolder {
		TextView textView;
	}
}
