/*
 * Reads the sections from the list's adapter again on every draw and touch, so it follows changes
 * to them whenever it redraws. Each label gets an equal share of the height; a touch's y picks a
 * share, the list is moved to that section's first row and the touched label is drawn bold until
 * the finger lifts.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Vertical index bar beside a list. It shows the sections of the list's adapter (a
 * {@link SectionIndexer}, each section drawn by its toString(), first two characters at most);
 * touching or sliding over a section jumps the list to that section's first row. Without a section
 * indexer it shows nothing.
 */
public class Sidebar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	/**
	 * Index of the label under the finger, or -1 when not touched.
	 */
	private int touchedIndex = -1;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff666666);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		invalidate();
	}

	private SectionIndexer indexer() {
		if (listView == null) {
			return null;
		}
		Adapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// A list with header views wraps the caller's adapter; the indexer is the wrapped one.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	private String[] labels() {
		SectionIndexer indexer = indexer();
		Object[] sections = indexer == null ? null : indexer.getSections();
		if (sections == null) {
			return new String[0];
		}
		String[] labels = new String[sections.length];
		for (int i = 0; i < sections.length; i++) {
			String text = String.valueOf(sections[i]);
			// Longer section texts are cut to their first two characters.
			labels[i] = text.length() > 2 ? text.substring(0, 2) : text;
		}
		return labels;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] labels = labels();
		// With no labels the loop below draws nothing.
		float cell = (float) getHeight() / labels.length;
		for (int i = 0; i < labels.length; i++) {
			paint.setFakeBoldText(i == touchedIndex);
			// Centres each label in its slice. Example: height 260 and 26 labels give 10 px
			// slices, label 3 centred at 35.
			float baseline = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(labels[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String[] labels = labels();
		if (labels.length == 0) {
			return super.onTouchEvent(event);
		}
		// Example: height 260, 26 labels, y 105: 105 / 260 × 26 = 10.5, so index 10; the clamp
		// covers a finger moving past the ends.
		int index = (int) (event.getY() / getHeight() * labels.length);
		index = Math.max(0, Math.min(labels.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Jumps only when the finger enters another label, not on every move event.
			if (index != touchedIndex) {
				touchedIndex = index;
				jumpTo(index);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchedIndex = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void jumpTo(int index) {
		SectionIndexer indexer = indexer();
		if (indexer != null) {
			// The indexer gives positions in the caller's adapter; adding the header count turns
			// them into list positions.
			listView.setSelection(indexer.getPositionForSection(index) + listView.getHeaderViewsCount());
		}
	}
}
