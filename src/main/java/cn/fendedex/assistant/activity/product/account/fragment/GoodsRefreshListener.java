/*
 * Connects pull-to-refresh gestures on the goods grid to GoodsFragment.requestGoods. Pulling down
 * resets owner.pageNo to 1 before the request, while pulling up requests with the page number the
 * owner currently holds.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GoodsRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

	final GoodsFragment owner;

	GoodsRefreshListener(GoodsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		owner.pageNo = 1;
		owner.requestGoods();
	}

	@Override
	public void onPullUpToRefresh() {
		owner.requestGoods();
	}
}
