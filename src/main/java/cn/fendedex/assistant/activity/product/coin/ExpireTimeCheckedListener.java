/*
 * Maps the three validity radio buttons to 7, 15 and 30 days and stores calendarDate's result in
 * GameCoinSoldActivity.validityDay.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.widget.RadioGroup;

import cn.fendedex.assistant.R;

/** 有效期：7、15、30 天 */
final class ExpireTimeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final GameCoinSoldActivity activity;

	ExpireTimeCheckedListener(GameCoinSoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id, including -1 when the group is cleared, leaves validityDay
		// unchanged.
		if (checkedId == R.id.radio_button1) {
			activity.validityDay = activity.calendarDate(7);
		} else if (checkedId == R.id.radio_button2) {
			activity.validityDay = activity.calendarDate(15);
		} else if (checkedId == R.id.radio_button3) {
			activity.validityDay = activity.calendarDate(30);
		}
	}
}
