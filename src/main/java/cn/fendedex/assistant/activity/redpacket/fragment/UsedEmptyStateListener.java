/*
 * Shows the used list's footView when the last row becomes visible, but only in PULL_FROM_START
 * mode with a non-empty adapter. In any other case it hides the footer.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 最后一项可见事件监听
 */
final class UsedEmptyStateListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final RedPacketUsedFragment fragment;
	UsedEmptyStateListener(RedPacketUsedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLastItemVisible() {
		// Null until the list has an adapter, which the check below guards.
		Adapter adapter = fragment.mActualListView.getAdapter();

		if (fragment.mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START && adapter != null && !adapter.isEmpty()) {
			fragment.footView.setVisibility(View.VISIBLE);
		} else {
			fragment.footView.setVisibility(View.GONE);
		}
	}
}
