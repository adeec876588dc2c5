/*
 * Turns the grid's pull gestures into DcProductPage requests: pulling down sets pageNo back to 1
 * so the list is replaced, and pulling up keeps the pageNo that onSuccess already advanced, so the
 * next page is appended.
 */
package cn.fendedex.assistant.floatview.panel;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

final class DcRefreshListener implements OnRefreshListener2<GridViewWithHeaderAndFooter> {

	final DcProductPage page;

	DcRefreshListener(DcProductPage dcProductPage) {
		this.page = dcProductPage;
	}

	@Override
	public final void onPullDownToRefresh() {
		page.pageNo = 1;
		page.requestGoods();
	}

	@Override
	public final void onPullUpToRefresh() {
		page.requestGoods();
	}

}
