/*
 * Pull-to-refresh callbacks for the coin list: pulling down restarts at page 1, while pulling up
 * keeps the page number that the last success advanced, so the next page loads.
 */
package cn.fendedex.assistant.floatview.coin;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
	final CoinListPlate plate;

	RefreshListener(CoinListPlate plate) {
		this.plate = plate;
	}

	@Override
	public final void onPullDownToRefresh() {
		this.plate.pageNo = 1;
		this.plate.loadProducts();
	}

	@Override
	public final void onPullUpToRefresh() {
		this.plate.loadProducts();
	}
}
