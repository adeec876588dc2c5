/*
 * Installed on the list view by the adapter's constructor. A press that lands on the adapter's
 * header view pauses banner auto-play and is consumed. Every other touch resumes auto-play and
 * returns false, so the view handles it normally.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener { 
	
	final HomeListAdapter adapter;
	
	TouchListener(HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean opt = true;
		if(adapter.headerView != null && adapter.headerView == v && event.getAction() == MotionEvent.ACTION_DOWN){
			adapter.setBannerAutoPlay(false);
		} else {
			adapter.setBannerAutoPlay(true);
			opt = false;
		}
		return opt;
	}
}
