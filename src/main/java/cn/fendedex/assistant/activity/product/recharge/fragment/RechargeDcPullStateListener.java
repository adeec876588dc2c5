/*
 * Toggles the fragment's no-more-data footer each time the list's last item comes into view.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class RechargeDcPullStateListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final RechargeDcFragment fragment;

	RechargeDcPullStateListener(RechargeDcFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLastItemVisible() {
		Adapter adapter = fragment.listView.getAdapter();
		// The footer shows only when the pull mode is PULL_FROM_START and the adapter exists and
		// has rows. Any other mode, a missing adapter or an empty list hides it.
		if (fragment.pullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START && adapter != null && !adapter.isEmpty()) {
			fragment.noMoreDataView.setVisibility(View.VISIBLE);
		} else {
			fragment.noMoreDataView.setVisibility(View.GONE);
		}
	}
}
