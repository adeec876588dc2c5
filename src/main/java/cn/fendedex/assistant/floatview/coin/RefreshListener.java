package cn.fendedex.assistant.floatview.coin;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.e<GridViewWithHeaderAndFooter> {
	final CoinListPlate plate;

	RefreshListener(CoinListPlate plate) {
		this.plate = plate;
	}

	@Override
	public final void a() {
		this.plate.pageNo = 1;
		this.plate.loadProducts();
	}

	@Override
	public final void b() {
		this.plate.loadProducts();
	}
}
