package cn.fendedex.assistant.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a {@link ListView} (with one empty header row). With scroll loading on, reaching the last row while
 * pulling up is allowed starts a pull-up refresh by itself and shows the loading view as a footer.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private boolean scrollLoadEnabled;
	private View loadingView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// As in the library, the list's first row is a header frame (empty here), so the item
		// click positions of the rows count from 1.
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}

	public final void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	/** The footer shown while a scroll load runs; add it before the list gets its adapter. */
	public final void setLoadingView(View view) {
		if (loadingView != null) {
			getRefreshableView().removeFooterView(loadingView);
		}
		loadingView = view;
		if (view != null) {
			view.setVisibility(View.GONE);
			getRefreshableView().addFooterView(view, null, false);
		}
	}

	@Override
	protected void onLastItemBecameVisible() {
		if (scrollLoadEnabled && !isRefreshing() && getMode().allowsEnd()
				&& getRefreshableView().getAdapter() != null && !getRefreshableView().getAdapter().isEmpty()) {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			startRefreshing(Mode.PULL_FROM_END, loadingView == null);
		}
	}

	@Override
	protected void onRefreshFinished() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
