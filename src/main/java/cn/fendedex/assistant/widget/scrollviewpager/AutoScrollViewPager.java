package cn.fendedex.assistant.widget.scrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page by itself every few seconds while it is on screen and has
 * more than one page, going back to the first page after the last. A touch pauses it until the
 * finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int MSG_SCROLL = 1;
	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SCROLL) {
				scrollOnce();
				schedule();
			}
		}
	};
	private boolean attached;
	private boolean touching;

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (touching || adapter == null || adapter.getCount() < 2) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	private void schedule() {
		handler.removeMessages(MSG_SCROLL);
		if (attached) {
			handler.sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		handler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			schedule();
		}
		return super.dispatchTouchEvent(event);
	}
}
