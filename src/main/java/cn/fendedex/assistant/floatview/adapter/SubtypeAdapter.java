/*
 * List adapter that shows the name of each product subtype in a channel_item row, recycling rows
 * through a SubtypeViewHolder kept in the view's tag.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;

import java.util.List;

public final class SubtypeAdapter extends BaseAdapter {

	/**
	 * The caller's list is held directly and read on each call, so it must not be null.
	 */
	private List<ProductSubtypeModel.SubtypeInfo> subtypes;
	private Context context;
	private LayoutInflater inflater;

	public SubtypeAdapter(Context context,
			List<ProductSubtypeModel.SubtypeInfo> subtypes) {
		this.context = context;
		this.subtypes = subtypes;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.subtypes.size();
	}

	@Override
	public final Object getItem(int index) {
		return this.subtypes.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}
	
	@Override
	public final View getView(int i, View viewv, ViewGroup viewgroup) {
		SubtypeViewHolder holder;
		// Only new rows are inflated and searched for text_view; recycled rows reuse their holder,
		// and only the name is set on each call.
		if (viewv == null) {
			holder = new SubtypeViewHolder();
			viewv = inflater.inflate(R.layout.channel_item, null);  
			holder.nameView = (TextView) viewv.findViewById(R.id.text_view);

			viewv.setTag(holder);
		} else {
			holder = (SubtypeViewHolder) viewv.getTag();
		}
		
		holder.nameView.setText(subtypes.get(i).getName());
		
		return viewv;
	}
	
    final class SubtypeViewHolder {
        TextView nameView;
    }    

}
