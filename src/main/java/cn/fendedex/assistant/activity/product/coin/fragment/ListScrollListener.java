/*
 * Shows CoinFragment's upView once the visible rows reach pageSize and hides it otherwise; changes
 * in scroll state are ignored.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.view.View;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

	final CoinFragment fragment;
	
	ListScrollListener(CoinFragment fragment){
		this.fragment =fragment;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With pageSize 10, showing rows 5 to 9 gives 5 + 5 = 10, so upView appears;
		// totalItemCount is not checked.
		if (firstVisibleItem + visibleItemCount >= fragment.pageSize) {
			fragment.upView.setVisibility(View.VISIBLE);
		} else {
			fragment.upView.setVisibility(View.GONE);
		}

	}
}
