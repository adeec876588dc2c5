/*
 * Handles a click on a single-choice attribute field on the publish page. It passes the field, its
 * options and the title to GameCoinSoldActivity.selectSellTime, which shows the wheel for choosing
 * one item.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.view.View;
import android.widget.EditText;

import java.util.List;

/** 单选的商品或卖家属性：点击后在滚轮中单选一项 */
final class RadioAttrClickListener implements View.OnClickListener {

	final GameCoinSoldActivity activity;
	final EditText editText;
	final List<String> items;
	final String title;

	RadioAttrClickListener(GameCoinSoldActivity activity, EditText editText, List<String> items, String title) {
		this.activity = activity;
		this.editText = editText;
		this.items = items;
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		activity.selectSellTime(editText, items, title);
	}
}
