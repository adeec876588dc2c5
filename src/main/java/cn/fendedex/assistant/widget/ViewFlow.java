/*
 * Pages through an adapter with three child slots: previous page at -width, current at 0 and next
 * at +width. Paging scrolls the view itself by one width; when the Scroller finishes,
 * computeScroll posts setSelection, which refills the slots around the new position and scrolls
 * back to 0. A drag scrolls within the existing neighbours and release picks the page by fling
 * speed or by passing half the width. Auto flow is a main-looper message repeating every
 * FLOW_INTERVAL ms that calls moveBy(1) when no drag or animation runs; past the last page moveBy
 * moves back, so it stops there.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an adapter, one page per position: swipe to the neighbouring page, or let it
 * flow to the next page by itself every few seconds ({@link #startAutoFlow()}). Holds the current
 * page and its two neighbours as children.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface OnViewFlowPageListener {
		void onPageSelected(int position);
	}

	private static final int MSG_FLOW = 1;
	/**
	 * Delay between automatic page moves, in milliseconds.
	 */
	private static final long FLOW_INTERVAL = 4000;
	/**
	 * Fling speed in pixels per second that turns a page regardless of distance; not scaled by
	 * density.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Adapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// setSelection clamps the kept position, so a shrunk adapter still shows a valid page.
			setSelection(currentPosition);
		}

		@Override
		public void onInvalidated() {
			setSelection(currentPosition);
		}
	};
	private OnViewFlowPageListener pageListener;
	private int currentPosition;
	/**
	 * Set by the caller and separate from the adapter's count; default 0 keeps auto flow off.
	 */
	private int itemCount;
	/** Adapter positions of the children: previous (or -1), current, next (or -1). */
	private final int[] childPositions = { -1, -1, -1 };
	/**
	 * Views for the slots in childPositions; null where there is no page.
	 */
	private final View[] childViews = new View[3];

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastX;
	private float downX;
	private boolean dragging;
	/**
	 * Direction of the animated move under way; computeScroll applies it when the Scroller
	 * finishes.
	 */
	private int pendingMove;

	private Handler flowHandler;
	private boolean autoFlowing;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter always starts at page 0.
		setSelection(0);
	}

	/** Number of distinct pages behind the adapter; auto flow runs only with two or more. */
	public void setItemCount(int count) {
		itemCount = count;
	}

	public void setOnViewFlowPageListener(OnViewFlowPageListener listener) {
		pageListener = listener;
	}

	@Override
	public View getSelectedView() {
		return childViews[1];
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPosition;
	}

	/** Shows the page at the position without animation and reports it. */
	@Override
	public void setSelection(int position) {
		// Stopping the animation and clearing the pending move keep a later computeScroll from
		// moving again.
		scroller.forceFinished(true);
		pendingMove = 0;
		int count = adapter == null ? 0 : adapter.getCount();
		// Example: 5 pages and position 7 give page 4.
		currentPosition = count == 0 ? 0 : Math.max(0, Math.min(count - 1, position));
		fillChildren();
		scrollTo(0, 0);
		// Reported even when the page is unchanged, as after an adapter change.
		if (count > 0 && pageListener != null) {
			pageListener.onPageSelected(currentPosition);
		}
	}

	/** Prepares the handler that moves the pages when auto flow runs. */
	public void initAutoFlow() {
		if (flowHandler == null) {
			flowHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Messages still queued after stopAutoFlow are dropped by the autoFlowing
					// check.
					if (msg.what == MSG_FLOW && autoFlowing) {
						// While the user drags or an animation runs, this tick is skipped but the
						// schedule continues.
						if (!dragging && scroller.isFinished()) {
							moveBy(1);
						}
						sendEmptyMessageDelayed(MSG_FLOW, FLOW_INTERVAL);
					}
				}
			};
		}
	}

	public void startAutoFlow() {
		initAutoFlow();
		// Checks itemCount, not the adapter's count, so setItemCount must run first.
		if (itemCount < 2) {
			return;
		}
		autoFlowing = true;
		// Removing first keeps repeated starts from running two message chains.
		flowHandler.removeMessages(MSG_FLOW);
		flowHandler.sendEmptyMessageDelayed(MSG_FLOW, FLOW_INTERVAL);
	}

	public void stopAutoFlow() {
		autoFlowing = false;
		if (flowHandler != null) {
			flowHandler.removeMessages(MSG_FLOW);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// autoFlowing stays set, so onAttachedToWindow starts the flow again.
		if (flowHandler != null) {
			flowHandler.removeMessages(MSG_FLOW);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlowing) {
			startAutoFlow();
		}
	}

	private void fillChildren() {
		int count = adapter == null ? 0 : adapter.getCount();
		int[] wanted = { currentPosition - 1, currentPosition, currentPosition + 1 };
		// Copies the old slots before they are overwritten, so views for positions still wanted
		// can be reused.
		View[] old = childViews.clone();
		int[] oldPositions = childPositions.clone();
		removeAllViewsInLayout();
		for (int i = 0; i < 3; i++) {
			int position = wanted[i];
			if (position < 0 || position >= count) {
				childViews[i] = null;
				childPositions[i] = -1;
				continue;
			}
			View reuse = null;
			for (int j = 0; j < 3; j++) {
				// Reuses a view only for the same position. Example moving from 4 to 5: old slots
				// hold 3, 4, 5; page 4 moves to slot 0, page 5 to slot 1, page 6 gets a new view
				// and the view for 3 is dropped.
				if (old[j] != null && oldPositions[j] == position) {
					reuse = old[j];
					old[j] = null;
				}
			}
			View view = adapter.getView(position, reuse, this);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Adding in layout avoids a layout request per child; one requestLayout follows the
			// loop.
			addViewInLayout(view, -1, params, true);
			childViews[i] = view;
			childPositions[i] = position;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// An exact height is passed on; otherwise the children get the same size limit,
		// unspecified stays unspecified.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
						MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED
								: MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < 3; i++) {
			View child = childViews[i];
			if (child != null) {
				// Slot 0 at -width, slot 1 at 0, slot 2 at +width.
				int left = (i - 1) * width;
				child.layout(left, 0, left + width, child.getMeasuredHeight());
			}
		}
	}

	/** Animates to the neighbouring page: +1 next, -1 previous, 0 back to the current one. */
	private void moveBy(int direction) {
		int target = currentPosition + direction;
		int count = adapter == null ? 0 : adapter.getCount();
		if (target < 0 || target >= count) {
			// With no page in that direction, the animation returns to the current page.
			direction = 0;
		}
		pendingMove = direction;
		// Example: width 400, scroll x 150, direction 1 gives dx 250.
		int dx = direction * getWidth() - getScrollX();
		// Duration is |dx| + 200 ms capped at 600, so dx 250 takes 450 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 200));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (pendingMove != 0) {
			final int target = currentPosition + pendingMove;
			pendingMove = 0;
			// The children are swapped after this draw pass.
			post(new Runnable() {
				@Override
				public void run() {
					setSelection(target);
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			lastX = downX;
			// A touch during an animation is taken as a drag at once.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the gesture becomes a drag, and the parent is told not to take
			// the events.
			if (Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = event.getX();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// True takes the gesture away from the children and sends it to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = event.getX();
			lastX = downX;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				// A finger moving left gives a positive dx, scrolling toward the next page.
				int dx = (int) (lastX - event.getX());
				lastX = event.getX();
				// Limits the drag to the existing neighbours: no previous page means no scroll
				// below 0.
				int min = childViews[0] == null ? 0 : -getWidth();
				int max = childViews[2] == null ? 0 : getWidth();
				scrollTo(Math.max(min, Math.min(max, getScrollX() + dx)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Velocity in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int direction = 0;
				// Negative velocity means the finger moved left, toward the next page. Example:
				// width 400 and scroll x 210 exceed half the width, so the next page is chosen.
				if (velocity < -SNAP_VELOCITY || getScrollX() > getWidth() / 2) {
					direction = 1;
				} else if (velocity > SNAP_VELOCITY || getScrollX() < -getWidth() / 2) {
					direction = -1;
				}
				moveBy(direction);
			}
			dragging = false;
			// The tracker is recycled at the end of each gesture and obtained again on the next.
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		}
		return true;
	}
}
