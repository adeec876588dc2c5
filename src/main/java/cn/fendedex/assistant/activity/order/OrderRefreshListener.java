package cn.fendedex.assistant.activity.order;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/** Pull down reloads the orders from the first page; pull up loads the next page. */
final class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OrderActivity activity;

    OrderRefreshListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh() {
        OrderActivity.resetPageNo(activity);
        OrderActivity.fetchOrderList(activity);
    }

    @Override
    public void onPullUpToRefresh() {
        OrderActivity.fetchOrderList(activity);
    }
}
