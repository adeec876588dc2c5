/*
 * Lowers the detail plate's quantity field by one, never going below 1.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;

final class MinusClickListener implements View.OnClickListener {
	final ProductDetailPlate plate;

	MinusClickListener(ProductDetailPlate productDetailPlate) {
		this.plate = productDetailPlate;
	}

	@Override
	public final void onClick(View v) {
		int num = plate.getQuantity();
		// From 1, the decrement gives 0, which is clamped back to 1.
		if (--num <= 1) {
			num = 1;
		}
		plate.amountInput.setText(String.valueOf(num));
	}
}
