/*
 * Passes each vertical scroll position of a ScrollView to one listener after the scroll view's own
 * handling.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener on every scroll change.
 */
public class ObservableScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScrollChanged(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the new vertical offset t is passed on; the horizontal and old offsets are dropped.
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(t);
		}
	}
}
