/*
 * Watches the amount, price and piece-count fields on the edit page. After any edit it re-reads
 * all three into GameCoinSoldEditActivity's fields, then calls addEditTextListener and calculate.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.text.Editable;
import android.text.TextWatcher;

/** 数量、单价、件数变化时重算标题、比例、总数，并检查比例限制 */
final class PriceTextWatcher2 implements TextWatcher {

	final GameCoinSoldEditActivity activity;

	PriceTextWatcher2(GameCoinSoldEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// All three fields are re-read on every change, so an empty or invalid field counts as 0;
		// the price comes from coinPriceEdit.
		activity.coinCount = CoinNumbers.toLong(activity.coinCountEdit);
		activity.productPrice = CoinNumbers.toDouble(activity.coinPriceEdit);
		activity.productCount = (int) CoinNumbers.toLong(activity.goodsCountEdit);
		activity.addEditTextListener();
		activity.calculate();
	}
}
