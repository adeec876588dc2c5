/*
 * Shows the no-more-data toast once, when the last item is visible, the list is not empty, and
 * only pull-down is allowed, as CoinListPlate sets after a short last page.
 */
package cn.fendedex.assistant.floatview.coin;

import android.widget.Adapter;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class RefreshStartListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final CoinListPlate plate;

	RefreshStartListener(CoinListPlate plate) {
		this.plate = plate;
	}

	@Override
	public final void onLastItemVisible() {
		Adapter adapter = this.plate.productGridView.getAdapter();
		if (plate.refreshGrid.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START && (adapter != null) && (!adapter.isEmpty())) {
			if (plate.noMoreData)
				return;
			this.plate.noMoreData = true;
			AppHelper.showToastRes(R.string.toast_no_more_data);
		}
	}
}
