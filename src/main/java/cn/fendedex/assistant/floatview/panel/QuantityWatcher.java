/*
 * Keeps the detail plate's stored quantity and total price in step with the quantity field after
 * every edit.
 */
package cn.fendedex.assistant.floatview.panel;

import android.text.Editable;
import android.text.TextWatcher;

final class QuantityWatcher implements TextWatcher {
	final ProductDetailPlate plate;

	QuantityWatcher(ProductDetailPlate productDetailPlate) {
		this.plate = productDetailPlate;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The total is unit price times the clamped quantity. For example, a price of 6 and a
		// quantity of 3 give a total of 18.
		int quantity = plate.getQuantity();
		plate.quantity = quantity;
		plate.totalPriceView.setText("￥" + (plate.product.product_price * quantity));

		// Clearing the field writes "1" back. That setText re-enters this method once, which then
		// finds the text non-empty and stops.
		if ("".equals(plate.amountInput.getText().toString().trim())) {
			plate.amountInput.setText("1");
		}
	}
}
