/*
 * On every layout pass, reapplies the sticky bar position from the scroll view's current offset,
 * so the bar is placed again even without a scroll event.
 */
package cn.fendedex.assistant.activity.game;

import android.view.ViewTreeObserver;

final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final GameSelectActivity activity;
	GridLayoutListener(GameSelectActivity parent)
	{
		activity = parent;
	}
	
	@Override public final void onGlobalLayout() {
		activity.onScrollChanged(activity.scrollView.getScrollY());
	}

}
