/*
 * Moves the screenshot pager one page back from the alert's currentPage. A click while on the
 * first page does nothing.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.adapter.ImagePageAdapter;

/**
 * 账号截图翻到上一张
 */
final class ProductLeftArrowListener implements View.OnClickListener {
    final FvAlertProductDeatil owner;
    private final ImagePageAdapter pageAdapter;

    ProductLeftArrowListener(FvAlertProductDeatil alert, ImagePageAdapter pageAdapter) {
        owner = alert;
        this.pageAdapter = pageAdapter;
    }

    @Override
    public final void onClick(View v) {
        // The guard keeps the target at 0 or above; e.g. currentPage 2 goes to 1, while
        // currentPage 0 is ignored.
        if (owner.currentPage > 0) {
            ((ViewPager) owner.findViewById(R.id.viewpager)).setCurrentItem(owner.currentPage + (-1));
        }
    }
}
