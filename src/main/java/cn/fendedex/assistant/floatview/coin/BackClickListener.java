/*
 * Closes the owning product detail alert when the attached back view is tapped.
 */
package cn.fendedex.assistant.floatview.coin;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ProductDetailAlert owner;

	BackClickListener(ProductDetailAlert owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View clickedView) {
		this.owner.close();
	}
}
