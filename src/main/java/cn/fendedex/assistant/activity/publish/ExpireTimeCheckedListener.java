/*
 * Maps the three validity radio buttons to an expiry date stored on the publish form; each switch
 * of tab recomputes the date from the current moment.
 */
package cn.fendedex.assistant.activity.publish;

import android.widget.RadioGroup;

import cn.fendedex.assistant.R;

/**
 * The publish form's validity tabs: 7, 15 or 30 days from the moment of the click.
 */
final class ExpireTimeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final GoodsPublishActivity activity;

	ExpireTimeCheckedListener(GoodsPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, such as -1 when the group is cleared, keeps the previously stored
		// expireTime.
		switch (checkedId) {
			case R.id.radio_button1:
				activity.expireTime = GoodsPublishActivity.getDateAfterDays(7);
				break;
			case R.id.radio_button2:
				activity.expireTime = GoodsPublishActivity.getDateAfterDays(15);
				break;
			case R.id.radio_button3:
				activity.expireTime = GoodsPublishActivity.getDateAfterDays(30);
				break;
			default:
				break;
		}
	}
}
