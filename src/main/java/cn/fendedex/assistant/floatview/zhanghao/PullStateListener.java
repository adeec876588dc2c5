/*
 * Shows or hides the no-more footer each time the last grid item scrolls into view.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 上拉下拉状态监听
 */
final class PullStateListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final AccountProductPlate plate;

    PullStateListener(AccountProductPlate plate) {
        this.plate = plate;
    }

    @Override
    public final void onLastItemVisible() {
        // 商品列表区域
        Adapter adapter = plate.goodsList.getAdapter();

        // 如果当前滚动模式为PULL_FROM_START，即不允许向上拖动事件触发，并且Adapter不为空，则表示已经没有更多的数据
        if (plate.goodsRefresh.getCurrentMode() == Mode.PULL_FROM_START
                && null != adapter && !adapter.isEmpty()) {
            // That mode comes from onSuccess after a page shorter than pageSize, but it is also
            // the initial mode and the one set on a sort toggle.
            plate.noMoreView.setVisibility(View.VISIBLE);
        } else {
            plate.noMoreView.setVisibility(View.GONE);
        }
    }

}
