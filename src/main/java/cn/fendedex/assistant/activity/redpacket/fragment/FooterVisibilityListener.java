/*
 * When the last row becomes visible, shows the no-more-data footer of the available list if the
 * list is in pull-from-start mode and has at least one item; otherwise it hides the footer.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class FooterVisibilityListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final RedPacketAvailableFragment fragment;
	FooterVisibilityListener(
			RedPacketAvailableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLastItemVisible() {
		// Once a footer is added, the list returns a wrapping adapter whose isEmpty reflects the
		// fragment's own data, not the footer row.
		Adapter adapter = fragment.mActualListView.getAdapter();
		if (fragment.mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START
				&& adapter != null && !adapter.isEmpty()) {
			fragment.footView.setVisibility(View.VISIBLE);
		}
		else
			fragment.footView.setVisibility(View.GONE);
	}


}
