/*
 * Closes the product detail plate when the back control it is attached to is clicked.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ProductDetailPlate plate;

	BackClickListener(ProductDetailPlate productDetailPlate) {
		this.plate = productDetailPlate;
	}

	@Override
	public final void onClick(View v) {
		plate.close();
	}
}
