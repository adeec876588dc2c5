/*
 * Binds a list of red packet items to rows built from red_packet_select_item. Each row has a frame
 * whose background marks whether its item is selected. Rows are reused through a ViewHolder kept
 * in each view's tag, so the five child views are looked up once per inflated row and then rebound
 * on every getView call. The list is kept by reference, so changes the caller makes to it show
 * once the adapter is notified.
 */
package cn.fendedex.assistant.activity.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;

import java.util.List;

public final class RedPacketSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared with the caller, not copied; it may be null, and getCount then reports an empty list.
	 */
	private List<RedPacketItemModel> items;

	public RedPacketSelectAdapter(Context context, List<RedPacketItemModel> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an item's id changes if items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.red_packet_select_item, null);
			holder.containLayout = (RelativeLayout) view.findViewById(R.id.contain_layout);
			holder.titleView = (TextView) view.findViewById(R.id.title_view);
			holder.valueView = (TextView) view.findViewById(R.id.value_view);
			holder.descriptionView = (TextView) view.findViewById(R.id.description_view);
			holder.deadLineView = (TextView) view.findViewById(R.id.dead_line_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both branches set a background, so a recycled row never keeps the frame of the item it
		// showed before.
		if (items.get(position).isSelected()) {
			holder.containLayout.setBackgroundResource(R.drawable.circle_corner_frame_red);
		} else {
			holder.containLayout.setBackgroundResource(R.drawable.circle_corner_frame_none);
		}
		// Converted to a String so that setText shows the number as text.
		holder.valueView.setText(String.valueOf(items.get(position).getDenomination()));
		holder.titleView.setText(items.get(position).getTitle());
		holder.descriptionView.setText(items.get(position).getConstraints());
		holder.deadLineView.setText(items.get(position).getEnd_time());
		return view;
	}

	static final class ViewHolder {
		RelativeLayout containLayout;
		TextView titleView;
		TextView valueView;
		TextView deadLineView;
		TextView descriptionView;
	}

}
