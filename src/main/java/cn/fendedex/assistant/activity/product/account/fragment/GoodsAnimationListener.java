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
		if (owner.mode == 1) {
			owner.leftPanel.setVisibility(8);
			owner.rightPanel.setVisibility(8);
			owner.bottomPanel.setVisibility(8);
		} else if (owner.mode == 2) {
			owner.topPanel.setVisibility(8);
			owner.rightPanel.setVisibility(8);
			owner.bottomPanel.setVisibility(8);
		} else if (owner.mode == 3) {
			owner.topPanel.setVisibility(8);
			owner.leftPanel.setVisibility(8);
			owner.bottomPanel.setVisibility(8);
		} else if (owner.mode == 4) {
			owner.topPanel.setVisibility(8);
			owner.leftPanel.setVisibility(8);
			owner.rightPanel.setVisibility(8);
		}else {
			owner.topPanel.setVisibility(8);
			owner.leftPanel.setVisibility(8);
			owner.rightPanel.setVisibility(8);
			owner.bottomPanel.setVisibility(8);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
