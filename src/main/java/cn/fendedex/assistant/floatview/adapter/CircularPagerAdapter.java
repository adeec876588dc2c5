/*
 * PagerAdapter that makes PagerController's page views repeat without end, mapping each pager
 * position to a page by position modulo the page count.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class CircularPagerAdapter extends PagerAdapter {
    final PagerController controller;

    CircularPagerAdapter(PagerController controller) {
        this.controller = controller;
    }

    // 返回可滑动的VIEW的个数
    public final int getCount() {
        // With three or more pages the count is Integer.MAX_VALUE, so swiping never reaches an
        // end; for example, position 7 with 3 pages shows page 1.
        return controller.pageViews.size() < 3 ? controller.pageViews.size() : Integer.MAX_VALUE;
    }

    public final void startUpdate(View arg0) {
    }

    public final Object instantiateItem(View arg0, int arg1) {
        View view = null;
        // One view serves many positions, so adding it can fail when it is already attached; the
        // exception is ignored and that view is still returned.
        try {
            // 添加VIEW
            ((ViewPager) arg0).addView(controller.pageViews.get(arg1 % controller.pageViews.size()), 0);
        } catch (Exception e) {
        }
        view = (View) controller.pageViews.get(arg1 % controller.pageViews.size());
        return view;
    }

    /**
     * Nothing is removed here, so page views stay in the pager once added.
     */
    public final void destroyItem(View arg0, int arg1, Object arg2) {
    }

    public final void finishUpdate(View arg0) {
    }

    // 判断View是否对应该对象
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    public final Parcelable saveState() {
        return null;
    }

    public final void restoreState(Parcelable arg0, ClassLoader arg1) {
    }
}
