/*
 * Keeps the detail alert's stored quantity and total price in step with the quantity field, and
 * corrects empty or over-stock input.
 */
package cn.fendedex.assistant.floatview.coin;

import android.text.Editable;
import android.text.TextWatcher;

final class QuantityTextWatcher implements TextWatcher {
	final ProductDetailAlert owner;

	QuantityTextWatcher(ProductDetailAlert owner) {
		this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence changedText, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence relatedText, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable e) {
		int quantity = this.owner.getQuantity();
		this.owner.quantity = quantity;
		this.owner.totalPriceView.setText(owner.product.product_price * quantity + "");
		// These setText calls re-enter afterTextChanged, which recomputes the total with the
		// corrected value; for example, with stock 5, typing 8 ends at 5.
		if ("".equals(this.owner.quantityInput.getText().toString().trim())) {
			this.owner.quantityInput.setText("1");
		}
		if ((owner.product.product_stock > 0) && (quantity > owner.product.product_stock))
			this.owner.quantityInput.setText(this.owner.product.product_stock + "");
	}
}
