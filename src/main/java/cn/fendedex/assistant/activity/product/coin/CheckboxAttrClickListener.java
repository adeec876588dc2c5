/*
 * Handles a click on a multi-select attribute field on the publish page. It opens
 * GameCoinSoldActivity's multi-choice dialog with the options and passes the field's current
 * comma-separated values so they start checked.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.view.View;
import android.widget.EditText;

import java.util.List;

/** 多选的商品或卖家属性：点击后多选，已选的项预先勾上 */
final class CheckboxAttrClickListener implements View.OnClickListener {

	final GameCoinSoldActivity activity;
	final EditText editText;
	final List<String> items;

	CheckboxAttrClickListener(GameCoinSoldActivity activity, EditText editText, List<String> items) {
		this.activity = activity;
		this.editText = editText;
		this.items = items;
	}

	@Override
	public final void onClick(View v) {
		activity.multiDialog(editText, items, CoinNumbers.checked(editText));
	}
}
