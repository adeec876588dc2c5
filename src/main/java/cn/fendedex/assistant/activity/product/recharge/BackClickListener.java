/*
 * Closes the detail screen when its title-bar back button is tapped, with no transition override.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final ScDetailActivity activity;
	
	BackClickListener(ScDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
