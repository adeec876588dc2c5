/*
 * OK button of the publish page's multi-choice dialog: writes the checked options into the field
 * and closes the dialog.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.fendedex.assistant.activity.product.coin.adapter.ChoiceAdapter;

/** 多选确定：填入已勾选的项，以逗号分隔 */
final class MultiConfirmListener implements View.OnClickListener {

	final GameCoinSoldActivity activity;
	final Dialog dialog;
	final EditText editText;
	final ChoiceAdapter adapter;

	MultiConfirmListener(GameCoinSoldActivity activity, Dialog dialog, EditText editText, ChoiceAdapter adapter) {
		this.activity = activity;
		this.dialog = dialog;
		this.editText = editText;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// getSelectedItems returns items in option order, so checking C and then A still writes
		// "A,C". With nothing checked, the field becomes empty.
		editText.setText(TextUtils.join(",", adapter.getSelectedItems()));
		dialog.dismiss();
	}
}
