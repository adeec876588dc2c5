/*
 * Reacts to the end of a GoodsFragment panel animation by collapsing panels according to
 * owner.currentMode, and ignores the start and repeat events.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.animation.Animation;

final class GoodsAnimationListener implements Animation.AnimationListener {
	final GoodsFragment owner;
	GoodsAnimationListener(GoodsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	// hides every panel except the one belonging to the current mode
	@Override
	public void onAnimationEnd(Animation animation) {
		// Mode 1 keeps channelLayout, 2 keeps serverLayout, 3 keeps priceLayout and 4 keeps
		// filterLayout, and the kept panel's visibility stays as it was set elsewhere.
		if (owner.currentMode == 1) {
			// The literal 8 is View.GONE, so a hidden panel takes up no layout space.
			owner.serverLayout.setVisibility(8);
			owner.priceLayout.setVisibility(8);
			owner.filterLayout.setVisibility(8);
		} else if (owner.currentMode == 2) {
			owner.channelLayout.setVisibility(8);
			owner.priceLayout.setVisibility(8);
			owner.filterLayout.setVisibility(8);
		} else if (owner.currentMode == 3) {
			owner.channelLayout.setVisibility(8);
			owner.serverLayout.setVisibility(8);
			owner.filterLayout.setVisibility(8);
		} else if (owner.currentMode == 4) {
			owner.channelLayout.setVisibility(8);
			owner.serverLayout.setVisibility(8);
			owner.priceLayout.setVisibility(8);
		}else {
			owner.channelLayout.setVisibility(8);
			owner.serverLayout.setVisibility(8);
			owner.priceLayout.setVisibility(8);
			owner.filterLayout.setVisibility(8);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
