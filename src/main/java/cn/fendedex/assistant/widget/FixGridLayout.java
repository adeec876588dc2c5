package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of fixed-size cells: as many columns as fit the width, the spare
 * width shared as equal gaps around them (the same gap between rows), wrapping to new rows.
 */
public class FixGridLayout extends ViewGroup {

	private int cellWidth;
	private int cellHeight;

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCellWidth(int width) {
		cellWidth = width;
		requestLayout();
	}

	public void setCellHeight(int height) {
		cellHeight = height;
		requestLayout();
	}

	private int columns(int width) {
		if (cellWidth <= 0) {
			return 1;
		}
		return Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / cellWidth);
	}

	private int gap(int width, int columns) {
		int spare = width - getPaddingLeft() - getPaddingRight() - columns * cellWidth;
		return Math.max(0, spare / (columns + 1));
	}

	private int visibleChildCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != View.GONE) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columns = columns(width);
		int gap = gap(width, columns);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
		int rows = (visibleChildCount() + columns - 1) / columns;
		int height = getPaddingTop() + getPaddingBottom() + rows * cellHeight + (rows > 0 ? (rows + 1) * gap : 0);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int columns = columns(width);
		int gap = gap(width, columns);
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int column = index % columns;
			int row = index / columns;
			int left = getPaddingLeft() + gap + column * (cellWidth + gap);
			int top = getPaddingTop() + gap + row * (cellHeight + gap);
			child.layout(left, top, left + cellWidth, top + cellHeight);
			index++;
		}
	}
}
