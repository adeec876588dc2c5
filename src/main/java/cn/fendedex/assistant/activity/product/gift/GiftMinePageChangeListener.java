/*
 * Keeps the activity's tab indicator and tab buttons in step with the pager. When page 1 is
 * selected and the activity's needLoadGiftCodes flag is set, it also prepares that page, shows the
 * loading dialog and requests gift codes.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.support.v4.view.ViewPager;

final class GiftMinePageChangeListener implements ViewPager.OnPageChangeListener {
	GiftMinePageChangeListener(GiftPackageMineActivity activity) {
		this.activity = activity;
	}

	final GiftPackageMineActivity activity;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Folds the position into the page count, so with two pages a reported position of 3
		// becomes page 1.
		position = position % activity.pageViews.size();
		activity.tabIndicator.select(position);
		if (position == 0) {
			activity.remindTabButton.setChecked(true);
		} else if (position == 1) {
			activity.codeTabButton.setChecked(true);
		}

		if (position == 1) {
			if (activity.needLoadGiftCodes) {
				activity.prepareGiftCodePage();
				activity.loading("正在加载数据");
				// Loads from the activity's current giftCodeLastId, so paging continues from where
				// the list last stopped.
				activity.loadGiftCodeList(activity.giftCodeLastId);
			}
		}
	}

}
