/*
 * Receives the goods-list fetch result for GoodsManagerActivity and turns it into list and
 * pull-to-refresh state. Every outcome first closes the dialog and ends the refresh animation. On
 * success it picks the pull mode, merges the page into goodsList and reports a list state through
 * handleListState.
 */
package cn.fendedex.assistant.activity.product.account;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.GoodsManagerModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

final class GoodsListCallback implements TaskListener {
   final GoodsManagerActivity activity;

   GoodsListCallback(GoodsManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancelled(int taskId) {
      this.activity.destroyDialog();
      this.activity.refreshListView.onRefreshComplete();
   }

   @Override
   public final void onSuccess(int taskId, Object result) throws Exception {
      GoodsManagerModel model = (GoodsManagerModel)result;
      this.activity.destroyDialog();
      this.activity.refreshListView.onRefreshComplete();
      List<MyProductInfoModel> data = model.getData();
      // A short page means there are no further pages. With pageSize 10, a reply of 7 items allows
      // only pull-down refresh, while 10 items also enables pull-up loading. A null list counts as
      // short.
      if(data == null || data.size() < this.activity.pageSize) {
         this.activity.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      } else {
         this.activity.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
      }

      if(data != null && data.size() != 0) {
         // loading records that some page has produced data. Filter clicks reset it, so only an
         // empty result after a reset reaches state 19, and an empty later page changes nothing.
         this.activity.loading = true;
         // Page 1 replaces the list instead of appending to it, so a refresh does not duplicate
         // rows.
         if(this.activity.pageNo == 1) {
            this.activity.goodsList.clear();
         }

         this.activity.goodsList.addAll(data);
         GoodsManagerActivity.handleListState(this.activity, 18);
      } else if(!this.activity.loading) {
         GoodsManagerActivity.handleListState(this.activity, 19);
      }

   }

   @Override
   public final void onError(int taskId, Exception error) {
      this.activity.destroyDialog();
      this.activity.refreshListView.onRefreshComplete();
      AppHelper.showToast("请求出现异常！");
   }
}
