/*
 * Runs when an animation ends and hides the CoinFragment option panels that openPanel does not
 * mark as open. The values 1 to 4 keep the type, server, price or filter panel in turn. Any other
 * value hides all four. The start and repeat events are ignored.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
	
	final CoinFragment fragment;
	
	VisibilityAnimationListener(CoinFragment fragment){
		this.fragment =fragment;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The open panel is left untouched, so it keeps its current visibility; for openPanel 2
		// the server layout stays as it was while type, price and filter are hidden.
		if (fragment.openPanel == 1) {
			fragment.serverLayout.setVisibility(View.GONE);
			fragment.priceLayout.setVisibility(View.GONE);
			fragment.filterLayout.setVisibility(View.GONE);
		} else if (fragment.openPanel == 2) {
			fragment.typeLayout.setVisibility(View.GONE);
			fragment.priceLayout.setVisibility(View.GONE);
			fragment.filterLayout.setVisibility(View.GONE);
		} else if (fragment.openPanel == 3) {
			fragment.typeLayout.setVisibility(View.GONE);
			fragment.serverLayout.setVisibility(View.GONE);
			fragment.filterLayout.setVisibility(View.GONE);
		} else if (fragment.openPanel == 4) {
			fragment.typeLayout.setVisibility(View.GONE);
			fragment.serverLayout.setVisibility(View.GONE);
			fragment.priceLayout.setVisibility(View.GONE);
		} else {
			fragment.typeLayout.setVisibility(View.GONE);
			fragment.serverLayout.setVisibility(View.GONE);
			fragment.priceLayout.setVisibility(View.GONE);
			fragment.filterLayout.setVisibility(View.GONE);
		}

	}
}
