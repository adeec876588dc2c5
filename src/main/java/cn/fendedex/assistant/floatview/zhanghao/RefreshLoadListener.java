/*
 * Turns the grid's pull gestures into product loads on the plate.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉下拉加载
 *
 */
final class RefreshLoadListener implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

    final AccountProductPlate plate;

    RefreshLoadListener(AccountProductPlate plate) {
        this.plate = plate;
    }

    // 下拉刷新
    @Override
    public final void onPullDownToRefresh() {
        // Page 1 makes the reply replace the list rather than append to it.
        plate.pageNo = 1;
        plate.loadProducts();

    }

    // 上拉加载
    @Override
    public final void onPullUpToRefresh() {
        // pageNo was already advanced by the last successful load, so this asks for the following
        // page.
        plate.loadProducts();
    }
}
