package cn.fendedex.assistant.activity.order;

import android.widget.AbsListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * When the list comes to rest on its last row and more pages can be pulled (mode BOTH), the next
 * page is loaded, unless a list request is still under way.
 */
final class OrderScrollListener implements AbsListView.OnScrollListener {
    final OrderActivity activity;

    OrderScrollListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1
                && activity.pullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.BOTH
                && (activity.httpManager.callbacks.get(0) == null
                        || activity.httpManager.callbacks.get(0).getTask().isCompleted())) {
            OrderActivity.fetchOrderList(activity);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
