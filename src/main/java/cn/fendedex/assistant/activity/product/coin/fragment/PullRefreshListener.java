/*
 * Ties pull gestures on CoinFragment's list to loadProducts: pulling down resets pageNo to 1
 * before loading, and pulling up loads with whatever pageNo the fragment holds now.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final CoinFragment fragment;
	
	PullRefreshListener(CoinFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public final void onPullDownToRefresh() {
		fragment.pageNo = 1;
		fragment.loadProducts();
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.loadProducts();
	}
}
