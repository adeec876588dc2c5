/*
 * Turns a tab click into navigation: the checked radio button's id picks index 0, 1 or 2, and both
 * the cursor and the pager move there. Setting the pager fires PageChangeListener, which checks
 * the same button again; it is already checked, so no further change event follows.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.widget.RadioGroup;

import cn.fendedex.assistant.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final RedpacketActivity activity;
	TabCheckListener(RedpacketActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
		// Ids other than the three tab buttons change nothing.
		switch (radioButtonId) {
		case R.id.radio_button1:
			activity.moveCursor(0);
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.radio_button2:
			activity.moveCursor(1);
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.radio_button3:
			activity.moveCursor(2);
			activity.viewPager.setCurrentItem(2);
			break;
		}
	}
}
