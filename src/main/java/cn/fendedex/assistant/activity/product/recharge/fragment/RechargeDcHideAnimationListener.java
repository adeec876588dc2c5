/*
 * Animation listener that acts only when the animation ends. It then sets RechargeDcFragment's
 * channelLayout to GONE, so the panel no longer takes layout space or touches; the start and
 * repeat callbacks do nothing.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the channel panel once its slide-up animation has ended.
 */
final class RechargeDcHideAnimationListener implements Animation.AnimationListener {
	final RechargeDcFragment fragment;

	RechargeDcHideAnimationListener(RechargeDcFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.channelLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
