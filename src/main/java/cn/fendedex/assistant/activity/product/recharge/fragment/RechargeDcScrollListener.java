/*
 * Shows the fragment's upView once the rows scrolled into view reach a full page, and hides it
 * otherwise.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.view.View;
import android.widget.AbsListView;

final class RechargeDcScrollListener implements AbsListView.OnScrollListener {
    final RechargeDcFragment fragment;

    RechargeDcScrollListener(RechargeDcFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView v, int firstVisibleItem, int visible, int total) {
        // Example: with pageSize 20, a first visible row of 15 plus 6 visible rows gives 21, so
        // upView shows. A first row of 0 with 10 visible gives 10, so it hides.
        if (firstVisibleItem + visible >= fragment.pageSize) {
            fragment.upView.setVisibility(View.VISIBLE);
        } else {
            fragment.upView.setVisibility(View.GONE);
        }
    }

    /**
     * The interface requires this method, and scroll state changes need no action here.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
