/*
 * Moves the guide to the next page when a page image is tapped, using the drawable id that
 * GuideActivity stored as each view's id.
 */
package cn.fendedex.assistant.activity.guide;

import android.view.View;

import cn.fendedex.assistant.R;

final class PageIndicatorClickListener implements View.OnClickListener {
    final GuideActivity activity;

    PageIndicatorClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.drawable.guide_1:
                activity.pager.setCurrentItem(1, true);
                break;
            case R.drawable.guide_2:
                activity.pager.setCurrentItem(2, true);
                break;
            // The third page has no next page, so a tap on it does nothing.
            default:
                break;
        }
    }
}
