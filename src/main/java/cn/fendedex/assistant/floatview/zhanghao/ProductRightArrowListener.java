/*
 * Moves the screenshot pager one page forward from the alert's currentPage. The adapter's count
 * bounds the move.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.adapter.ImagePageAdapter;

/**
 * 账号截图翻到下一张
 */
final class ProductRightArrowListener implements View.OnClickListener {
    final FvAlertProductDeatil owner;
    private final ImagePageAdapter pageAdapter;

    ProductRightArrowListener(FvAlertProductDeatil alert, ImagePageAdapter pageAdapter) {
        owner = alert;
        this.pageAdapter = pageAdapter;
    }

    @Override
    public final void onClick(View v) {
        // Stops at the last page: with 4 images the count is 4, so page 3 is the last and a click
        // there does nothing.
        if (owner.currentPage < pageAdapter.getCount() - 1) {
            ((ViewPager) owner.findViewById(R.id.viewpager)).setCurrentItem(owner.currentPage + (1));
        }
    }
}
