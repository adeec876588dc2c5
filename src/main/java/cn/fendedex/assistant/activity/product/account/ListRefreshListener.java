/*
 * Shows the no-more-data footer when the user reaches the last row of a non-empty list whose mode
 * is PULL_FROM_START, the mode GoodsListCallback sets after a short page. In any other case the
 * footer is hidden.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class ListRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {
   final GoodsManagerActivity activity;

   ListRefreshListener(GoodsManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLastItemVisible() {
      Adapter adapter = this.activity.listView.getAdapter();
      if(this.activity.refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START && adapter != null && !adapter.isEmpty()) {
         this.activity.noMoreDataView.setVisibility(View.VISIBLE);
      } else {
         this.activity.noMoreDataView.setVisibility(View.GONE);
      }
   }
}
