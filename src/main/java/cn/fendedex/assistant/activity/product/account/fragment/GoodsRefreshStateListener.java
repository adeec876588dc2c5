/*
 * Switches the goods fragment's no-more-data view on or off when the grid's last item becomes
 * visible.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GoodsRefreshStateListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final GoodsFragment owner;

	GoodsRefreshStateListener(GoodsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onLastItemVisible() {
		Adapter adapter = owner.gridView.getAdapter();
		// The view is shown only in PULL_FROM_START mode with a non-empty adapter. A missing or
		// empty adapter, or any other mode, hides it.
		if (owner.refreshGrid.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START && adapter != null && !adapter.isEmpty()) {
			owner.noMoreDataView.setVisibility(View.VISIBLE);
		} else {
			owner.noMoreDataView.setVisibility(View.GONE);
		}
	}
}
