/*
 * Drives paging for the goods list. Pulling down restarts at page 1, pulling up moves pageNo
 * forward by one, and each then requests that page.
 */
package cn.fendedex.assistant.activity.product.account;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GoodsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final GoodsManagerActivity activity;

	GoodsRefreshListener(GoodsManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		activity.pageNo = 1;
		activity.requestGoodsList();

	}

	@Override
	public final void onPullUpToRefresh() {
		activity.pageNo++;
		activity.requestGoodsList();
	}

	

}
