/*
 * Keeps the form's expireTime in step with the expiry radio group, turning the checked button into
 * a formatted time 7, 15 or 30 days from the moment of the change.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.widget.RadioGroup;

import cn.fendedex.assistant.R;

/**
 * 	选择截止时间
 */
final class ExpireTimeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final GoodsPublishStepOneView publishView;
	
	ExpireTimeCheckListener(GoodsPublishStepOneView publishView) {
		this.publishView = publishView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current checked id rather than the checkedId argument. Any other id
		// leaves expireTime unchanged. Example: picking radio_button2 stores the current time plus
		// 15 days as "yyyy-MM-dd HH:mm:ss".
		switch (group.getCheckedRadioButtonId()) {
			case R.id.radio_button1: publishView.expireTime = GoodsPublishStepOneView.getDateAfterDays(7); 
				break;
			case R.id.radio_button2: publishView.expireTime = GoodsPublishStepOneView.getDateAfterDays(15); 
				break;
			case R.id.radio_button3: publishView.expireTime = GoodsPublishStepOneView.getDateAfterDays(30); 
				break;
			default:break;
		}
	}
};
