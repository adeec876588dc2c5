/*
 * Builds one centred TextView tab per page title in a horizontal LinearLayout inside the scroll
 * view, and draws a thin underline across all tabs plus an indicator under the current one.
 * setViewPager installs PageListener on the pager: scroll events set currentPosition and
 * currentOffset, which onDraw uses to slide the indicator toward the next tab and which keep the
 * strip scrolled along; selection events recolour the tabs. Tabs are built only in setViewPager,
 * so a changed page list needs that call again.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page title. Tapping a tab shows its page; the line under the
 * tabs follows the pager while it scrolls. The strip takes the pager's page-change listener and
 * passes each event on to {@link #delegatePageListener}.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Plain tab text colour; the selected colour also paints the indicator.
	 */
	private static final int TEXT_COLOR = 0xff323232;
	private static final int SELECTED_TEXT_COLOR = 0xfffe641e;

	/** Receives the pager's page changes after the strip has handled them. */
	public ViewPager.OnPageChangeListener delegatePageListener;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final Paint underlinePaint = new Paint();
	private final int indicatorHeight;
	private final int underlineHeight;
	private ViewPager pager;
	private int currentPosition;
	/**
	 * Fraction from 0 to 1 of the way from the tab at currentPosition to the next one.
	 */
	private float currentOffset;
	/**
	 * Kept apart from currentPosition: it colours the tabs and changes only on selection, while
	 * currentPosition moves during every scroll.
	 */
	private int selectedPosition;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the weighted tabs stretch to the full width when together they are
		// narrower.
		setFillViewport(true);
		// Drawing is turned on because the strip paints the underline and indicator in onDraw.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(2);
		underlineHeight = dp(1);
		indicatorPaint.setColor(SELECTED_TEXT_COLOR);
		underlinePaint.setColor(0x1a000000);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Takes the pager's single page-change listener, so other code must use
		// delegatePageListener to get those events.
		pager.setOnPageChangeListener(new PageListener());
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentOffset = 0f;
		buildTabs();
	}

	private void buildTabs() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gets no tabs.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(dp(12), 0, dp(12), 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(i));
			// Wrap-content width with weight 1 shares any spare width equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1f));
		}
		updateTabColors();
		invalidate();
	}

	private void updateTabColors() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? SELECTED_TEXT_COLOR
					: TEXT_COLOR);
		}
	}

	private void scrollToTab(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// Keeps the current tab near the left edge, one tab's width in when possible.
		int target = tab.getLeft() + offset - tab.getWidth();
		scrollTo(Math.max(0, target), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Interpolates toward the next tab. Example: tab 0 spans 0 to 100, tab 1 spans 100 to 250,
		// offset 0.5: the indicator runs from 50 to 175.
		if (currentOffset > 0f && next != null) {
			left = left + (next.getLeft() - left) * currentOffset;
			right = right + (next.getRight() - right) * currentOffset;
		}
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}

	private int dp(int value) {
		// Converts density pixels to pixels, cutting the fraction off.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private final class TabClickListener implements View.OnClickListener {
		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(position);
		}
	}

	private final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The pager gives the page at the left of the view, so while swiping back this is the
			// lower page with the offset falling toward 0.
			currentPosition = position;
			currentOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Turns the page fraction into pixels of the current tab's width.
				scrollToTab(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabColors();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// At rest the strip snaps to the pager's current page with no offset, leaving the
			// indicator fully under one tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = pager.getCurrentItem();
				currentOffset = 0f;
				scrollToTab(currentPosition, 0);
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
