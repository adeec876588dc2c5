/*
 * Keeps a copy of the current section's header row drawn at the top of the list. The constructor
 * installs an internal scroll listener that forwards to the caller's listener and then calls
 * updatePinnedView; that finds the nearest pinned header at or above the first visible row, gets a
 * view for it from the adapter, measures it, and works out how far the next visible header pushes
 * it up. The pinned view is never added as a child; dispatchDraw draws it over the rows. Headers
 * added with addHeaderView are skipped by unwrapping HeaderViewListAdapter and shifting positions
 * by the header count.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section at the top pinned while its rows scroll by;
 * the next header pushes it up. Header rows are the rows whose view type the adapter marks pinned.
 */
public class PinnedSectionListView extends ListView {

	/** Adapter of a pinned-section list: tells which view types are section headers. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * The caller's listener; the list's own listener slot holds the internal one.
	 */
	private OnScrollListener userScrollListener;
	private View pinnedView;
	/**
	 * List position, header views included, of the pinned header, or -1 when none is drawn.
	 */
	private int pinnedPosition = -1;
	private int pinnedViewType;
	/**
	 * Zero or negative; how far the pinned view is drawn above the top padding.
	 */
	private int pinnedOffset;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				updatePinnedView(firstVisibleItem, visibleItemCount);
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Not calling super keeps the internal listener installed.
		userScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Drops the pinned view so a view made by the old adapter is neither drawn nor reused as a
		// convert view.
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private PinnedSectionListAdapter pinnedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		// List positions count header views; rows outside the adapter's range are never pinned.
		int adapterPosition = position - getHeaderViewsCount();
		return adapterPosition >= 0 && adapterPosition < adapter.getCount()
				&& adapter.isItemViewTypePinned(adapter.getItemViewType(adapterPosition));
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		PinnedSectionListAdapter adapter = pinnedAdapter();
		if (adapter == null || visibleItemCount == 0) {
			pinnedView = null;
			pinnedPosition = -1;
			return;
		}
		// The section of the first visible row: the nearest header at or above it.
		int section = -1;
		for (int i = firstVisibleItem; i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		View first = getChildAt(0);
		// When the header is itself the first visible row and its top is at or below the top
		// padding, the list already shows it.
		if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
			// The header is fully in place in the list: nothing to pin.
			pinnedView = null;
			pinnedPosition = -1;
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			int adapterPosition = section - getHeaderViewsCount();
			int viewType = adapter.getItemViewType(adapterPosition);
			// The old pinned view is reused as the convert view only for the same view type.
			View convertView = pinnedView != null && viewType == pinnedViewType ? pinnedView : null;
			pinnedView = adapter.getView(adapterPosition, convertView, this);
			pinnedViewType = viewType;
			pinnedPosition = section;
			measurePinnedView();
		}
		// The next header coming up pushes the pinned one out.
		pinnedOffset = 0;
		// Child i is list position firstVisibleItem + i; only the first header below the first row
		// counts.
		for (int i = 1; i < visibleItemCount; i++) {
			if (isPinned(adapter, firstVisibleItem + i)) {
				View next = getChildAt(i);
				// Example: top padding 0, pinned height 40, next header top 25: overlap -15, so
				// the pinned view is drawn 15 px higher and ends where the next header begins.
				int overlap = next.getTop() - (getPaddingTop() + pinnedView.getMeasuredHeight());
				if (overlap < 0) {
					pinnedOffset = overlap;
				}
				break;
			}
		}
		invalidate();
	}

	private void measurePinnedView() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		LayoutParams lp = pinnedView.getLayoutParams() instanceof LayoutParams
				? (LayoutParams) pinnedView.getLayoutParams() : null;
		// A positive fixed height is used exactly; any other height is unspecified, giving the
		// view its own height.
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		pinnedView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightSpec);
		// Laid out at the origin; dispatchDraw moves the canvas to place it.
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new width needs a new measure, since the pinned view is as wide as the content area.
		if (pinnedView != null) {
			measurePinnedView();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			// The clip keeps the pinned view's drawing within its own bounds.
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
