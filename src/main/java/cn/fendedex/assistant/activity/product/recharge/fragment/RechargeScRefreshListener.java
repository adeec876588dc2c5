/*
 * Turns the two pull gestures into product requests on the fragment.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class RechargeScRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final RechargeScFragment fragment;

	RechargeScRefreshListener(RechargeScFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Pulling down restarts from page 1, while pulling up requests with whatever pageNo the
		// fragment currently holds.
		fragment.pageNo = 1;
		fragment.requestProducts();
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.requestProducts();
	}
}
