/*
 * Lowers the detail alert's quantity text by one, flooring at 1; setting the text fires the
 * quantity watcher, which updates the total.
 */
package cn.fendedex.assistant.floatview.coin;

import android.view.View;

final class MinusClickListener implements View.OnClickListener {
	final ProductDetailAlert owner;

	MinusClickListener(ProductDetailAlert owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View clickedView) {
		int quantity = this.owner.getQuantity() - 1;
		if (quantity <= 1)
			quantity = 1;
		this.owner.quantityInput.setText(String.valueOf(quantity));
	}
}
