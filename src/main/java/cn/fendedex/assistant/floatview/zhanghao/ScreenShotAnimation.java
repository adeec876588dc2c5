/*
 * Plays a short full-screen overlay animation built from a background image, a screenshot image
 * and a flash image. The constructor inflates the views, prepares system-alert window parameters
 * and reads the display size. startAnimation ends any earlier AnimatorSet, adds the overlay to the
 * window manager and builds a 100 ms animator. Its start, update and end listeners and the posted
 * ShowAnimationRunnable each receive this object. The update listener also receives the scale and
 * flash actions.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;

public class ScreenShotAnimation {
	
	AnimatorSet animatorSet;
	/**
	 * The padding as a fraction of the screen width. For example, 20 px of padding on a 1080 px
	 * wide screen gives about 0.0185.
	 */
	float paddingRatio;
	private float paddingPx;
	ImageView backgroundView;
	ImageView flashView;
	ImageView screenshotImage;
	private DisplayMetrics displayMetrics;
	private WindowManager.LayoutParams windowParams;
	WindowManager windowManager;
	
	View screenshotView;
	
	public ScreenShotAnimation(Context context) {
		Resources r = context.getResources();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenshotView = inflater.inflate(R.layout.global_screenshot, null);
		backgroundView =(ImageView) screenshotView.findViewById(R.id.global_screenshot_background);
		screenshotImage = (ImageView) screenshotView.findViewById(R.id.global_screenshot);
		flashView = (ImageView) screenshotView.findViewById(R.id.global_screenshot_flash);
		screenshotView.setFocusable(true);
		screenshotView.setOnTouchListener(new ConsumeTouchListener(this));
		
		// A full-screen, translucent system-alert window at offset 0,0, laid out over the whole
		// screen and shown even on the lock screen. This window type needs the overlay permission.
		windowParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, 
				WindowManager.LayoutParams.MATCH_PARENT, 
				0,
				0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_FULLSCREEN |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		windowParams.setTitle("ScreenshotAnimation");
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		displayMetrics = new DisplayMetrics();
		// The display size comes from the global window manager, not the one fetched just above.
		// It is read once here and reused by every startAnimation.
		GlobalVars.wm.getDefaultDisplay().getMetrics(displayMetrics);
		
		paddingPx = r.getDimensionPixelSize(R.dimen.global_screenshot_bg_padding);
		paddingRatio = paddingPx/displayMetrics.widthPixels;
	}
	
	public void startAnimation() {
		
		final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;
        
        screenshotView.requestFocus();
        
	    // end() runs the old set to its end state, which still notifies its listeners once, before
	    // those listeners are removed.
	    if (animatorSet != null) {
	        animatorSet.end();
	        animatorSet.removeAllListeners();
	    }
	    
	    // The view is added on every call. WindowManager.addView throws if the view is still
	    // attached, so it must not remain attached from a previous run.
	    windowManager.addView(screenshotView, windowParams);
	    
	    final FlashFadeAction flashFadeAction = new FlashFadeAction(this);
	    final ScreenShotScaleAction screenshotScaleAction = new ScreenShotScaleAction(this);
	    // A single animator runs from 0 to 1 over 100 ms, and its update listener holds both
	    // actions.
	    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
	    valueAnimator.setDuration(100);
	    
	    valueAnimator.addListener(new AnimationStartListener(this));
	    valueAnimator.addUpdateListener(new AnimationUpdateListener(this, screenshotScaleAction, flashFadeAction));
	    
	    animatorSet = new AnimatorSet();
	    animatorSet.play(valueAnimator);
	    animatorSet.addListener(new AnimationEndListener(this));
	    // Nothing here calls start on the set. The posted runnable runs on the view's message
	    // queue after this method returns.
	    screenshotView.post(new ShowAnimationRunnable(this));
	}
}
