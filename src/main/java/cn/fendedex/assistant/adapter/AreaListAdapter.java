/*
 * Single-choice adapter that shows one text row per string in items. The row equal to
 * selectedValue gets a highlight color and a visible check icon, and other rows get the normal
 * color with the icon hidden. setItems replaces the data and notifies the list. setSelectedValue
 * only stores the value, so the mark moves at the next redraw.
 */
package cn.fendedex.assistant.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧列表框适配器
 */

public final class AreaListAdapter extends BaseAdapter {
	private ImageView checkIcon;
	private List<String> items;
	private List<String> secondaryItems;
	private LayoutInflater inflater;
	private int selectedIndex = 0;
	private Activity activity;
	private String selectedValue;

	public AreaListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		items = null;
		secondaryItems = null;
		selectedValue = null;
	}

	@Override
	public int getCount() {
		// Null and empty items both give zero rows, so the list stays blank until setItems is
		// called.
		return items != null && items.size() != 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes items is set and position is below getCount.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.area_right_fragment_singleitem, null);
		}

		// Both views must exist in area_right_fragment_singleitem, or the casts and calls below
		// fail.
		TextView txt = (TextView) ViewFinder.findViewCached(convertView, R.id.iv_txt);
		checkIcon = (ImageView) ViewFinder.findViewCached(convertView, R.id.rb_check);
		txt.setText(items.get(position));

		// With no selection set, the color and icon keep whatever state the recycled row or layout
		// already had.
		if (selectedValue != null) {
			// Matching uses String.equals, so duplicate strings in items all appear checked.
			if (selectedValue.equals(items.get(position))) {
				txt.setTextColor(activity.getResources().getColor(R.color.area_list_bg_text));
				checkIcon.setVisibility(View.VISIBLE);
			} else {
				txt.setTextColor(activity.getResources().getColor(R.color.text_color));
				checkIcon.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public final void setSelectedValue(String value) {
		this.selectedValue = value;
	}

	public final void setItems(List<String> list, List<String> secondaryList) {
		// These casts need ArrayList arguments; any other List implementation throws
		// ClassCastException.
		this.items = (ArrayList<String>) list;
		this.secondaryItems = (ArrayList<String>) secondaryList;
		this.notifyDataSetChanged();
	}
}
