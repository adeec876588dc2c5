/*
 * OK button of the publish page's wheel dialog: writes the activity's selectedTime, which
 * WheelChangeListener sets, into the field and closes the dialog.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/** 滚轮选择确定：填入所选项 */
final class TimeConfirmListener implements View.OnClickListener {

	final GameCoinSoldActivity activity;
	final EditText editText;
	final Dialog dialog;

	TimeConfirmListener(GameCoinSoldActivity activity, EditText editText, Dialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		editText.setText(activity.selectedTime);
		dialog.dismiss();
	}
}
