/*
 * List adapter for server groups that shows each group's name and highlights the row at
 * selectedIndex with an orange background and white text; other rows get a translucent dark
 * background and gray text.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 区服一级列表适配器
 * 
 */
public final class ServerGroupAdapter extends BaseAdapter {
	private Context context;
	private List<GameServerGroup> groups;
	/**
	 * Starts at 0, so the first group is highlighted until setSelectedIndex changes it.
	 */
	private int selectedIndex;

	public ServerGroupAdapter(Context context, ArrayList<GameServerGroup> arrayList) {
		this.context = context;
		this.groups = arrayList;
		this.selectedIndex=0;
	}

	public final int getCount() {
		return groups.size();
	}

	public final Object getItem(int arg0) {
		return groups.get(arg0);
	}

	public final long getItemId(int arg0) {
		return arg0;
	}

	public final View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.fv_area_group_item, null);
		}
		TextView groupView = (TextView) view.findViewById(R.id.area_group_text);
		groupView.setText(groups.get(position).getGroup_name());

		// Both branches set the background and text colors, so a recycled row never keeps the
		// highlight of its earlier position.
		if (position == selectedIndex) {
			view.setBackgroundColor(context.getResources().getColor(R.color.btn_orange_normal));
			groupView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(0xcc333333);
			groupView.setTextColor(context.getResources().getColor(R.color.gray));
		}

		return view;
	}

	/**
	 * Does not redraw; the caller must call notifyDataSetChanged for the new highlight to appear.
	 */
	public final void setSelectedIndex(int index) {
		this.selectedIndex=index;
	}

}
