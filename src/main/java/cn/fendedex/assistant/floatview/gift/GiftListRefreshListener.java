/*
 * Pull listener for the gift grid. Pulling down resets the page counter to 1 and requests with
 * what 11 (replace); pulling up requests the current page with what 10 (append).
 */
package cn.fendedex.assistant.floatview.gift;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 礼包列表下拉从第一页重新加载，上拉加载下一页
 */
final class GiftListRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    final GiftListPlate owner;

    GiftListRefreshListener(GiftListPlate plate) {
        owner = plate;
    }

    @Override
    public final void onPullDownToRefresh() {
        owner.pageNumber = 1;
        owner.loadGiftPage(owner.pageNumber, 11);
    }

    @Override
    public final void onPullUpToRefresh() {
        // Uses pageNumber as it stands and does not advance it here.
        owner.loadGiftPage(owner.pageNumber, 10);
    }
}
