/*
 * Called when the list's last item comes into view, this shows CoinFragment's noMoreDataView or
 * hides it.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class PullStateListener implements PullToRefreshBase.OnLastItemVisibleListener {
	
	final CoinFragment fragment;
	
	PullStateListener(CoinFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onLastItemVisible() {
		// The adapter is read from the inner listView. A null adapter counts as empty, so the hint
		// is hidden.
		final Adapter adapter = fragment.listView.getAdapter();
		// 只能下拉刷新且列表有数据时，显示没有更多数据的提示
		if (fragment.refreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START && adapter != null && !adapter.isEmpty()) {
			fragment.noMoreDataView.setVisibility(View.VISIBLE);
		} else {
			fragment.noMoreDataView.setVisibility(View.GONE);
		}
	}
}
