package cn.fendedex.assistant.activity.product.gift;

import android.view.View;

/**
 * The bar under the two tabs of GiftPackageMineActivity (half the width): moves under the selected
 * tab.
 */
final class GiftMineTabIndicator {
	private final View bar;

	GiftMineTabIndicator(View bar) {
		this.bar = bar;
	}

	void select(int index) {
		bar.setTranslationX(index * bar.getWidth());
	}
}
