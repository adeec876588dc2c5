/*
 * Keeps MyGiftAlert's tab highlights and PagerController in step with the selected page. On the
 * first selection of the received-gifts page, it starts that page's first load. Only
 * onPageSelected does any work.
 */
package cn.fendedex.assistant.floatview.gift;

import android.support.v4.view.ViewPager;

import cn.fendedex.assistant.R;

final class GiftPageChangeListener implements ViewPager.OnPageChangeListener {

	final MyGiftAlert owner;
	GiftPageChangeListener(MyGiftAlert owner) {
		this.owner = owner;
	}

    @Override
    public final void onPageScrollStateChanged(int state) {        
    }

    @Override
    public final void onPageSelected(int index) {
        // Wraps the index into the page count; with two pages, index 3 becomes 1.
        index = index % owner.pageViews.size();
        owner.pagerAdapter.setCurrentIndex(index);
        if (index == 0) {
            owner.waitNoticeTab.setBackgroundResource(R.color.gray_normal);
            owner.hasGetTab.setBackgroundResource(R.color.black);
        } else if (index == 1) {
            owner.waitNoticeTab.setBackgroundResource(R.color.black);
            owner.hasGetTab.setBackgroundResource(R.color.gray_normal);
        }
        // needsLoad is cleared before the thread starts so later visits to page 1 don't load
        // again; after that, refreshes come only from pulls.
        if (index == 1 && owner.needsLoad) {
            owner.needsLoad = false;
            MyGiftAlert.showLoading("正在加载数据");
            new GiftLoadThread(owner, owner.giftLastId).start();
        }
        
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {        
    }

}
