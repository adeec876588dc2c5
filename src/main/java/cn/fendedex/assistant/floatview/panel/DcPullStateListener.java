/*
 * Shows the no-more-data footer of a DcProductPage when the grid's last item comes into view, the
 * adapter has items and the page is set to pull-down only, which onSuccess does after a page
 * shorter than pageSize; in every other case the footer is hidden.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;

final class DcPullStateListener implements OnLastItemVisibleListener {

	final DcProductPage page;

	DcPullStateListener(DcProductPage dcProductPage) {
		this.page = dcProductPage;
	}

	// shows the "no more data" footer once the last page has been loaded
	@Override
	public final void onLastItemVisible() {
		final Adapter adapter = page.gridView.getAdapter();
		if (page.pullRefreshGrid.getMode() == Mode.PULL_FROM_START
				&& adapter != null && !adapter.isEmpty()) {
			page.noMoreView.setVisibility(View.VISIBLE);
		} else {
			page.noMoreView.setVisibility(View.GONE);
		}
	}

}
