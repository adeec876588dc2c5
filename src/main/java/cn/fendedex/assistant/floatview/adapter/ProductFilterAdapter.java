/*
 * Binds a list of filter items to single-choice text rows. The chosen index lives in
 * selectedPosition, which each row's FilterItemClickListener writes on click before asking for a
 * redraw. getView then paints the row at that index with the selected background and text color,
 * and every other row with the normal ones. clearSelection returns to no choice.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;

import java.util.List;

public final class ProductFilterAdapter extends BaseAdapter {

    /**
     * -1 means nothing is selected. It is package-private so FilterItemClickListener can write it
     * directly.
     */
    int selectedPosition = -1;
    private Context context;
    private LayoutInflater inflater;
    private List<ProductFilterModel.ProductFilter.Item> items;

    public ProductFilterAdapter(Context context,
                                 List<ProductFilterModel.ProductFilter.Item> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : (items == null ? 0 : items.size());
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.fv_public_filter_item, null);
        } else {
            view = convertView;
        }

        // The holder is found by tag rather than by whether convertView was null, so any view
        // still lacking a holder gets one here.
        FilterViewHolder viewHolder = (FilterViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new FilterViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.txt);
            view.setTag(viewHolder);
        }
        viewHolder.nameView.setText(items.get(position).getName());

        // Both branches set background and color, because a recycled row may still carry the
        // selected style from another row.
        if (selectedPosition == position) {
            viewHolder.nameView
                    .setBackgroundResource(R.drawable.fv_pay_type_bg_select);
            viewHolder.nameView.setTextColor(0xfff14118);
        } else {
            viewHolder.nameView
                    .setBackgroundResource(R.drawable.fv_pay_type_bg_n);
            viewHolder.nameView.setTextColor(0xff646464);
        }

        // A fresh listener on each bind ties the click to this row's current position. Clicking
        // the selected row again keeps it selected.
        viewHolder.nameView.setOnClickListener(new FilterItemClickListener(this,
                position));
        return view;
    }

    private static final class FilterViewHolder {

        TextView nameView;
    }

}
