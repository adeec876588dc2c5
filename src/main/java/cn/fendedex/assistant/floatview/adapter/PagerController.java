/*
 * Tracks a current and a previous page index for a looping ViewPager and moves the pager one step
 * at a time toward a new index. The constructor builds a CircularPagerAdapter over pageViews and
 * sets it on the pager, so the adapter reads this same list.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public final class PagerController {

	// page View 列表
	public ArrayList<View> pageViews;
	public ViewPager viewPager;
	public PagerAdapter adapter;

	public int currentIndex = 0;
	public int previousIndex = 1;

	public PagerController(ArrayList<View> pageViews, ViewPager viewPager) {
		this.pageViews = pageViews;
		this.viewPager = viewPager;

		// 初始化adapter
		adapter = new CircularPagerAdapter(this);
		this.viewPager.setAdapter(adapter);
	}

	public final void setCurrentIndex(int index) {
		// Records the index without moving the pager.
		previousIndex = currentIndex;
		currentIndex = index;
	}

	public final void scrollToIndex(int index) {
		previousIndex = currentIndex;
		currentIndex = index;

		// Positive means forward; each setCurrentItem call reads the item set by the one before
		// it, so the steps add up.
		int difference = currentIndex - previousIndex;

		// 如果格子数>4那么逐格滑动差值的格数
		if (pageViews.size() > 4) {
			// 1. 负数
			if (difference < 0) {
				for (int i = -difference; i > 0; i--)
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
			// 2. 正数
			else {
				for (int i = difference; i > 0; i--)
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		} else if (pageViews.size() == 4 && difference == 2) {
			// 1. 如果格子数量=4并且差值=2，那么正常滑动2格
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		} else if (pageViews.size() == 4 && difference == -2) {
			// 2. 如果格子数量=4并且差值=-2，那么负数滑动2格
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		} else if (difference > 1 || difference == -1) {
			// 3. 差值>1或==-1那么向前滑动一格
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		} else if (difference < -1 || difference == 1) {
			// 4. 差值<-1或==1那么向后滑动一格
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}
}
