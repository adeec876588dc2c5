/*
 * Shows the owner's upView once the visible rows reach a full page of items and hides it
 * otherwise. Scroll state changes are ignored.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.View;
import android.widget.AbsListView;

final class GoodsScrollListener implements AbsListView.OnScrollListener {

	final GoodsFragment owner;

	GoodsScrollListener(GoodsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// E.g. with pageSize 20, first item 15 and 5 visible rows, the sum is 20, so upView
		// appears. totalItemCount is not used.
		if (firstVisibleItem + visibleItemCount >= owner.pageSize) {
			owner.upView.setVisibility(View.VISIBLE);
		} else {
			owner.upView.setVisibility(View.GONE);
		}
	}
}
