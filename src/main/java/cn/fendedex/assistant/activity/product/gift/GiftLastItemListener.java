/*
 * Toggles the grid's no-more-data footer each time the last item scrolls into view. The pull mode
 * serves as the signal that no further page can load.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GiftLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	GiftLastItemListener(GiftPackageFragment fragment) {
		this.fragment = fragment;
	}

	final GiftPackageFragment fragment;

	// the "no more data" footer shows on a non-empty list that cannot load more
	@Override
	public void onLastItemVisible() {
		Adapter adapter = fragment.gridView.getAdapter();
		// For example, mode BOTH still allows a pull-up for the next page, so the footer hides; a
		// null or empty adapter also hides it.
		if (fragment.pullRefreshGrid.getMode() == PullToRefreshBase.Mode.PULL_FROM_START && adapter != null
				&& !adapter.isEmpty()) {
			fragment.noMoreView.setVisibility(View.VISIBLE);
		} else {
			fragment.noMoreView.setVisibility(View.GONE);
		}
	}
}
