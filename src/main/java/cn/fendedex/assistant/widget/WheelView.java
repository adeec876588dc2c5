package cn.fendedex.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the items scroll through a window of (2 * offset + 1) rows and the row in
 * the middle, between two lines, is the selection. When the scrolling stops the wheel snaps to the
 * nearest item and reports it.
 * <p>
 * Index conventions: {@link #setSelection(int)}, {@link #setCurrentItem(int)} and
 * {@link OnSelectListener} use the item's index in the list; {@link OnWheelSelectListener} gets the
 * wheel row index, which counts the offset's blank rows too (item index + offset).
 */
public class WheelView extends ScrollView {

	/** Told the item index and text of each new selection. */
	public interface OnSelectListener {
		void onSelected(int selectedIndex, String item);
	}

	/**
	 * Told the wheel row index (item index + offset) and text of each new selection, through both
	 * callbacks; override the one needed.
	 */
	public static class OnWheelSelectListener {
		public void onWheelSelected(int index, String item) {
		}

		public void onItemSelected(int index, String item) {
		}
	}

	private static final int TEXT_COLOR = 0xffbbbbbb;
	private static final int SELECTED_TEXT_COLOR = 0xff323232;
	private static final long SETTLE_CHECK_DELAY = 50;

	private final LinearLayout container;
	private final Paint linePaint = new Paint();
	private final List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int itemHeight;
	private int selectedIndex;
	private boolean scrollPending;
	private OnSelectListener onSelectListener;
	private OnWheelSelectListener onWheelSelectListener;
	private int lastCheckedScrollY = -1;

	private final Runnable settleCheck = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastCheckedScrollY) {
				lastCheckedScrollY = y;
				postDelayed(this, SETTLE_CHECK_DELAY);
				return;
			}
			lastCheckedScrollY = -1;
			snapToNearest();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linePaint.setColor(0xfffe641e);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics()));
		setWillNotDraw(false);
	}

	/** Blank rows above and below the items: the wheel shows 2 * offset + 1 rows. */
	public void setOffset(int offset) {
		this.offset = Math.max(0, offset);
		rebuild();
	}

	/** Same as {@link #setOffset(int)}: the rows shown on each side of the selection. */
	public void setVisibleItemCount(int count) {
		setOffset(count);
	}

	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		rebuild();
	}

	/** Selects the item at this index (clamped to the list) without telling the listeners. */
	public void setSelection(int index) {
		selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
		updateTextColors();
		scrollPending = true;
		requestLayout();
	}

	/** Same as {@link #setSelection(int)}. */
	public void setCurrentItem(int index) {
		setSelection(index);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	public void setOnWheelSelectListener(OnWheelSelectListener listener) {
		onWheelSelectListener = listener;
	}

	/** Same as {@link #setOnWheelSelectListener(OnWheelSelectListener)}. */
	public void setOnWheelViewListener(OnWheelSelectListener listener) {
		setOnWheelSelectListener(listener);
	}

	private void rebuild() {
		container.removeAllViews();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			rows.add("");
		}
		rows.addAll(items);
		for (int i = 0; i < offset; i++) {
			rows.add("");
		}
		for (String text : rows) {
			TextView row = new TextView(getContext());
			row.setText(text);
			row.setSingleLine();
			row.setGravity(Gravity.CENTER);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					getResources().getDisplayMetrics());
			row.setPadding(padding, padding, padding, padding);
			container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		if (container.getChildCount() > 0) {
			View first = container.getChildAt(0);
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = first.getMeasuredHeight();
		}
		if (selectedIndex >= items.size()) {
			selectedIndex = Math.max(0, items.size() - 1);
		}
		updateTextColors();
		scrollPending = true;
		requestLayout();
	}

	private void updateTextColors() {
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex + offset ? SELECTED_TEXT_COLOR
					: TEXT_COLOR);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollPending) {
			scrollPending = false;
			scrollTo(0, selectedIndex * itemHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A fling may still be running: wait until the position stops changing.
			removeCallbacks(settleCheck);
			lastCheckedScrollY = -1;
			postDelayed(settleCheck, SETTLE_CHECK_DELAY);
		}
		return handled;
	}

	private void snapToNearest() {
		if (itemHeight <= 0 || items.isEmpty()) {
			return;
		}
		int index = Math.round((float) getScrollY() / itemHeight);
		index = Math.max(0, Math.min(items.size() - 1, index));
		smoothScrollTo(0, index * itemHeight);
		if (index != selectedIndex) {
			selectedIndex = index;
			updateTextColors();
			String item = items.get(index);
			if (onSelectListener != null) {
				onSelectListener.onSelected(index, item);
			}
			if (onWheelSelectListener != null) {
				onWheelSelectListener.onWheelSelected(index + offset, item);
				onWheelSelectListener.onItemSelected(index + offset, item);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemHeight > 0) {
			// Lines around the middle row; the canvas is in content coordinates, so add the scroll.
			float top = getScrollY() + offset * itemHeight;
			float bottom = top + itemHeight;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		}
	}
}
