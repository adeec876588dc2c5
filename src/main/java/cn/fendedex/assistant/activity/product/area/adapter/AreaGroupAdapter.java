/*
 * Supplies the region-group names for the left-hand list of the server picker. The row at
 * selectedIndex gets a white background and the highlight text colour, and every other row gets a
 * grey background and the normal text colour.
 */
package cn.fendedex.assistant.activity.product.area.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.ArrayList;

/**
 * 区服左侧大区列表适配器：选中的大区白底橙字
 */
public final class AreaGroupAdapter extends BaseAdapter {
	private FragmentActivity activity;
	private ArrayList<String> groupNames;
	/**
	 * Starts at 0, so the first group is drawn as selected until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public AreaGroupAdapter(FragmentActivity activity, ArrayList<String> groupNames) {
		this.activity = activity;
		this.groupNames = groupNames;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of failing.
		return groupNames == null ? 0 : groupNames.size();
	}

	@Override
	public Object getItem(int position) {
		return groupNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused through convertView, so both branches below must set the colours, or
			// a reused row would keep an earlier highlight.
			convertView = LayoutInflater.from(activity).inflate(R.layout.area_group_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.area_group_text);
		nameView.setText(groupNames.get(position));
		if (position == selectedIndex) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
			nameView.setTextColor(activity.getResources().getColor(R.color.area_list_bg_text));
		} else {
			convertView.setBackgroundColor(0xfff2f2f2);
			nameView.setTextColor(activity.getResources().getColor(R.color.text_color));
		}
		return convertView;
	}

	/**
	 * Only stores the index; rows change only when the list next redraws or the adapter is
	 * notified.
	 */
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
}
