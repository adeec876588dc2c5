/*
 * Marks one filter option as chosen. It writes its fixed position into the adapter's
 * selectedPosition and triggers a redraw, so getView restyles every row.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.view.View;

final class FilterItemClickListener implements View.OnClickListener {
   final FilterAdapter adapter;
   private final int position;

   FilterItemClickListener(FilterAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.adapter.selectedPosition = this.position;
      this.adapter.notifyDataSetChanged();
   }
}
