/*
 * Raises the detail plate's quantity by one, and the field's watcher then recomputes the total.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;

final class PlusClickListener implements View.OnClickListener {
	final ProductDetailPlate plate;

	PlusClickListener(ProductDetailPlate productDetailPlate) {
		this.plate = productDetailPlate;
	}

	@Override
	public final void onClick(View v) {
		// An invalid field counts as 1, so it becomes 2.
		int num = plate.getQuantity() + 1;
		plate.amountInput.setText(String.valueOf(num));
	}
}
