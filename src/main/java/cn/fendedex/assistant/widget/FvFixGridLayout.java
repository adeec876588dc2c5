package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The float window's fixed-cell grid: {@link FixGridLayout} with the item-size setters the float
 * view calls.
 */
public class FvFixGridLayout extends FixGridLayout {

	public FvFixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemWidth(int width) {
		setCellWidth(width);
	}

	public void setItemHeight(int height) {
		setCellHeight(height);
	}
}
