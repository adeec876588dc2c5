/*
 * Click handler that refetches the goods list with status 0. It empties goodsList and clears
 * loading, so an empty reply can reach the empty-list state, then calls showLoadingAndFetch.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;

final class FilterAllClickListener implements View.OnClickListener {
   final GoodsManagerActivity activity;

   FilterAllClickListener(GoodsManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.goodsList.clear();
      this.activity.loading = false;
      this.activity.status = 0;
      this.activity.showLoadingAndFetch();
   }
}
