/*
 * Keeps the tab row in step with swipes: when the pager settles on a page, the cursor slides to it
 * and the matching radio button is checked.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final RedpacketActivity activity;
	PageChangeListener(RedpacketActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public final void onPageSelected(int position) {
		activity.moveCursor(position);
		// Checking a button fires TabCheckListener, which repeats moveCursor and setCurrentItem
		// for the same index; both already sit there, so no loop forms.
		switch (position) {
		case 0:
			activity.availableTabButton.setChecked(true);
			break;
		case 1:
			activity.usedTabButton.setChecked(true);
			break;
		case 2:
			activity.expireTabButton.setChecked(true);
			break;
		}
	}
}
