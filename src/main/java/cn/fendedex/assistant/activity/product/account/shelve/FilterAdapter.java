/*
 * Adapter for a single-choice list of filter options drawn from ProductFilterModel items. Each
 * row's label carries a click listener that stores its position in selectedPosition and redraws,
 * so at most one row is styled as checked. clearSelection drops the choice, and
 * getSelectedPosition lets callers read it.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;

import java.util.List;

public final class FilterAdapter extends BaseAdapter {
   private Context context;
   private LayoutInflater inflater;
   private List<ProductFilterModel.ProductFilter.Item> items;
   /**
    * -1 means no option is chosen. Any other value is an index into items, written by
    * FilterItemClickListener.
    */
   int selectedPosition = -1;

   public FilterAdapter(Context context, List<ProductFilterModel.ProductFilter.Item> items) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.items = items;
   }

   public final void clearSelection() {
      this.selectedPosition = -1;
      this.notifyDataSetChanged();
   }

   public final int getSelectedPosition() {
      return this.selectedPosition;
   }

   @Override
   public final int getCount() {
      int count;
      // Null and empty lists both give 0.
      if(this.items != null && (this.items == null || this.items.size() != 0)) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = this.inflater.inflate(R.layout.fragment_public_filter_item, (ViewGroup)null);
      }

      // The holder is kept in the row's tag, so a recycled row skips findViewById.
      FilterAdapter.FilterViewHolder holder = (FilterAdapter.FilterViewHolder)convertView.getTag();
      if(holder == null) {
         holder = new FilterAdapter.FilterViewHolder();
         holder.label = (TextView)convertView.findViewById(R.id.txt);
         convertView.setTag(holder);
      }

      holder.label.setText(((ProductFilterModel.ProductFilter.Item)this.items.get(position)).getName());
      // Both branches set the background and the text color, so a recycled row that was checked is
      // reset when it shows another option.
      if(this.selectedPosition == position) {
         holder.label.setBackgroundResource(R.drawable.btn_product_filter_checked);
         holder.label.setTextColor(-966376);
      } else {
         holder.label.setBackgroundResource(R.drawable.btn_gray_enabled);
         holder.label.setTextColor(-10197916);
      }

      // A new listener is made on each bind so that it holds the position the row shows now.
      holder.label.setOnClickListener(new FilterItemClickListener(this, position));
      return convertView;
   }

   private static final class FilterViewHolder {
      TextView label;

      private FilterViewHolder() {
      }
   }
}
