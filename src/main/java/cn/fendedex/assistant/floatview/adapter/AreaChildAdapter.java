/*
 * List adapter that shows the server name of each GameServerChild in the list given to its
 * constructor, one row per entry.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 区服二级列表适配器
 * 
 */
public final class AreaChildAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself is kept, not a copy, so later changes to it appear once the adapter
	 * is notified.
	 */
	private List<GameServerChild> children;


	public AreaChildAdapter(Context context, ArrayList<GameServerChild> arrayList) {
		this.context = context;
		this.children = arrayList;
	}

	public final int getCount() {
		return children.size();
	}

	public final Object getItem(int arg0) {
		return children.get(arg0);
	}

	public final long getItemId(int arg0) {
		return arg0;
	}

	public final View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		// A recycled row is reused as is and only its text is replaced, so the row layout must
		// contain area_child_text.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.fv_area_child_item, null);
		}
		TextView serverView = (TextView) view.findViewById(R.id.area_child_text);
		serverView.setText(children.get(position).getServer_name());

		return view;
	}

}
