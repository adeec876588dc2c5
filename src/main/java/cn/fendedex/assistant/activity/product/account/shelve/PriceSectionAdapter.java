/*
 * Shows a list of price-range strings, one TextView per row, read directly from the list given to
 * the constructor.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 * 游戏商品有限制的价格区间列表的适配器
 */
public final class PriceSectionAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private LayoutInflater inflater;
	
	public PriceSectionAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated views are reused as they come back; no holder is kept, so the TextView is
		// looked up on every bind.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.game_price_section_item, null);
		}
		
		TextView priceSectionView = (TextView) convertView.findViewById(R.id.price_section_view);
		priceSectionView.setText(items.get(position));
		return convertView;
	}
}
