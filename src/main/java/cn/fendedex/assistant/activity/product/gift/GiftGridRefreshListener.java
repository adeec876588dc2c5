/*
 * Pull-to-refresh callbacks for the gift grid. Both call GiftPackageFragment.loadGifts with the
 * fragment's pageIndex2 and a load type: 11 for a reload and 12 for the next page.
 */
package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GiftGridRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
	GiftGridRefreshListener(GiftPackageFragment fragment) {
		this.fragment = fragment;
	}

	final GiftPackageFragment fragment;

	// pull down: reload from page 1
	@Override
	public void onPullDownToRefresh() {
		// This must run before pageIndex2 is read, so that the reload uses the reset page.
		GiftPackageFragment.resetPage(fragment);
		fragment.loadGifts(fragment.pageIndex2, 11);
	}

	// pull up: the next page
	@Override
	public void onPullUpToRefresh() {
		fragment.loadGifts(fragment.pageIndex2, 12);
	}
}
