/*
 * Consumes every touch on the view it is set on by returning true, so views beneath receive none.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.MotionEvent;
import android.view.View;

/**
 * 将临时界面拦截
 */
final class ConsumeTouchListener implements View.OnTouchListener {

	final ScreenShotAnimation animation;
	
	ConsumeTouchListener(ScreenShotAnimation animation) {
		this.animation = animation;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
