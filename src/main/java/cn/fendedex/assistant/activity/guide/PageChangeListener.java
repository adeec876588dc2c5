/*
 * Shows the start button once the last guide page is selected; the other callbacks do nothing.
 */
package cn.fendedex.assistant.activity.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    PageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The button is never hidden again, so swiping back from the last page leaves it visible.
        if (position == activity.pageViews.size() - 1)
            activity.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
