/*
 * Shows footer rows under a grid by wrapping the caller's adapter in FooterAdapter. It lists the
 * items, then invisible filler cells up to the end of the last item row, then one row per footer
 * whose first cell holds the footer in a frame as wide as the grid and whose other cells are
 * fillers. The adapter depends on the column count, so onMeasure notifies it when the count
 * changes, and addFooterView notifies it when a footer is added after the adapter.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that can show footer views below its items, each on a row of its own spanning the full
 * width. Footers may be added before or after the adapter is set.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Footers in the order added; footer i is shown on the i-th footer row.
	 */
	private final List<View> footerViews = new ArrayList<View>();
	private FooterAdapter footerAdapter;
	/**
	 * Starts at 0 while columns() is at least 1, so the first measure with an adapter always
	 * notifies it.
	 */
	private int measuredColumns;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View view) {
		footerViews.add(view);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters the old wrapper from the old adapter, so changes there no longer refresh
		// this grid.
		if (footerAdapter != null) {
			footerAdapter.release();
		}
		// A null adapter gives no wrapper; the footer list is kept and shown again by the next
		// setAdapter.
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The filler cells before a footer depend on the column count, known only after measuring.
		if (footerAdapter != null && measuredColumns != columns()) {
			measuredColumns = columns();
			footerAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// getNumColumns can report less than 1 before the grid has measured; clamping to 1 keeps
		// the modulo and division in the adapter from dividing by zero.
		return Math.max(1, getNumColumns());
	}

	/** Wraps the caller's adapter: its items, filler cells to end the row, then one row per footer. */
	private final class FooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		/**
		 * Forwards the wrapped adapter's change events, so the grid recounts cells and redraws.
		 */
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};
		/**
		 * One holder frame per footer index, reused across getView calls while it has no parent.
		 */
		private final List<FrameLayout> footerHolders = new ArrayList<FrameLayout>();

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		private int itemCellCount() {
			int count = adapter.getCount();
			int columns = columns();
			// Rounds the item count up to whole rows. Example: 7 items and 3 columns leave rest 1,
			// giving 7 + 3 - 1 = 9 cells.
			int rest = count % columns;
			return rest == 0 ? count : count + columns - rest;
		}

		@Override
		public int getCount() {
			// Each footer takes a full row. Example: 7 items, 3 columns and 2 footers give 9 + 2 ×
			// 3 = 15 cells.
			return itemCellCount() + footerViews.size() * columns();
		}

		@Override
		public boolean isEmpty() {
			// Follows the wrapped adapter only, so footers alone do not make the grid count as
			// non-empty.
			return adapter.isEmpty();
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Filler and footer cells are never enabled, so not every item is.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < adapter.getCount()) {
				return adapter.getItemViewType(position);
			}
			// IGNORE keeps filler and footer views out of recycling, so they are never handed back
			// as convert views for item cells.
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			// Counts cells from the start of the footer rows. Example with 9 item cells and 3
			// columns: position 7 gives -2, a filler; position 9 gives footer 0; position 10 a
			// filler; position 12 footer 1.
			int cell = position - itemCellCount();
			if (cell < 0 || cell % columns() != 0) {
				// Filler cell: keeps the next footer at the start of a row.
				View filler = new View(getContext());
				filler.setVisibility(View.INVISIBLE);
				return filler;
			}
			return footerHolder(cell / columns());
		}

		private View footerHolder(int index) {
			while (footerHolders.size() <= index) {
				footerHolders.add(null);
			}
			FrameLayout holder = footerHolders.get(index);
			// A view can have only one parent at a time, so a holder that still sits in a parent
			// is replaced by a fresh frame.
			if (holder == null || holder.getParent() != null) {
				holder = new FullWidthFrame(getContext());
				footerHolders.set(index, holder);
			}
			View footer = footerViews.get(index);
			// Moves the footer out of any earlier holder into this one before it is shown.
			if (footer.getParent() != holder) {
				if (footer.getParent() instanceof ViewGroup) {
					((ViewGroup) footer.getParent()).removeView(footer);
				}
				holder.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return holder;
		}
	}

	/** Holder of a footer: measures itself as wide as the grid's content so it spans every column. */
	private final class FullWidthFrame extends FrameLayout {
		FullWidthFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Replaces the column width the grid offers with the grid's width less its padding, so
			// the footer spans all columns.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingOf();
			// Before the grid has a measured width the value is 0 or less, and the offered spec is
			// kept.
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		private int getPaddingOf() {
			return GridViewWithHeaderAndFooter.this.getPaddingLeft()
					+ GridViewWithHeaderAndFooter.this.getPaddingRight();
		}
	}
}
