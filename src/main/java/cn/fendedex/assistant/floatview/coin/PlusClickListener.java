/*
 * Raises the detail alert's quantity text by one; the quantity watcher then recomputes the total
 * and caps the quantity at stock.
 */
package cn.fendedex.assistant.floatview.coin;

import android.view.View;

final class PlusClickListener implements View.OnClickListener {
	final ProductDetailAlert owner;

	PlusClickListener(ProductDetailAlert owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int quantity = this.owner.getQuantity() + 1;
		this.owner.quantityInput.setText(String.valueOf(quantity));
	}
}
