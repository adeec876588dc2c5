/*
 * Draws a draggable floating logo in an overlay window and holds the state that the package's
 * listener classes read and change. The constructor inflates the icon and builds two tuck
 * animations. It attaches touch, click and one-shot layout listeners and schedules the first idle
 * reset after 10 seconds. It also creates the rocket and option-area overlays, and each of those
 * adds itself to the window manager at construction. The window position lives in params, which is
 * taken from the application object. Touch and layout code change its x and y, and these take
 * effect only when updateViewLayout is called on an already attached view.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.vo.GameWhite;

/**
 * 悬浮窗视图
 *
 */
public final class FloatLogoView extends LinearLayout {

    private View rootView;
    ImageView logoButton;
    FvMain menuView;

    /**
     * Measured size of the logo, filled by LogoLayoutListener after the first layout; both stay 0
     * until then, so edge and clamp math treats the logo as zero-sized.
     */
    int viewWidth;
    int viewHeight;

    int screenWidth;
    int screenHeight;

    GameWhite game;

    FloatViewLaunchRocketView rocketView;
    FloatViewOptionAreaView optionArea;

    /**
     * Window position captured at ACTION_DOWN; a drag moves the window by the finger's offset from
     * downRawX/downRawY.
     */
    float startX;
    float startY;
    float downRawX;
    float downRawY;
    /**
     * Latest screen-absolute finger position, updated on every touch event before handleDrag reads
     * it.
     */
    float rawX;
    float rawY;

    /**
     * smallParams is the normal 40x40 dp icon size; bigParams is the 80x200 dp size used while the
     * finger hovers over the clear-memory target.
     */
    RelativeLayout.LayoutParams smallParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(40), AppHelper.dpToPx(40));
    RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(80), AppHelper.dpToPx(200));
    WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    WindowManager.LayoutParams params = ((FendedexApplication) getContext().getApplicationContext()).getMywmParams();

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the view must be built
     * on a thread that has one, such as the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Idle timer task; every repost is meant to follow removeCallbacks so that only one reset is
     * pending.
     */
    Runnable resetRunnable = new LogoResetRunnable(this);

    AnimationSet leftAnimation = new AnimationSet(false);
    AnimationSet rightAnimation = new AnimationSet(false);
    AnimationSet idleAnimation = new AnimationSet(false);

    /**
     * Routes message code 1 to resetIcon.
     */
    Handler messageHandler = new LogoHandler(this);

    /**
     * Set true when a tuck animation starts; LogoClickListener reads it to make the first tap only
     * untuck the logo.
     */
    boolean animating = false;

    Animation.AnimationListener animationListener = new LogoAnimationListener(this);

    public FloatLogoView(Context context, GameWhite gameVO) {
        super(context);
        GlobalVars.fvImg = this;
        game = gameVO;

        //获取屏幕高度\宽度
        GlobalVars.wm = this.windowManager;
        // Screen size is read once here and used as the bounds for clamping, snapping and choosing
        // the tuck side.
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fv_img, null);

        // Left tuck: slides left by half its own width over 300 ms, then rotates 30 degrees about
        // its left-edge midpoint over 100 ms. fillAfter keeps that pose until reset or
        // clearAnimation.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation1.setDuration(300);
        leftAnimation.addAnimation(translateAnimation1);

        RotateAnimation rotateAnimation1 = new RotateAnimation(0.0f, 30.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setStartOffset(300);
        rotateAnimation1.setDuration(100);
        leftAnimation.addAnimation(rotateAnimation1);
        leftAnimation.setFillAfter(true);
        leftAnimation.setFillBefore(false);
        leftAnimation.setAnimationListener(animationListener);

        // Right tuck mirrors the left one: slides right by half its width, then rotates -30
        // degrees about its right-edge midpoint.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation2.setDuration(300);
        rightAnimation.addAnimation(translateAnimation2);

        RotateAnimation rotateAnimation2 = new RotateAnimation(0.0f, -30.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setStartOffset(300);
        rotateAnimation2.setDuration(100);
        rightAnimation.addAnimation(rotateAnimation2);
        rightAnimation.setFillAfter(true);
        rightAnimation.setFillBefore(false);
        rightAnimation.setAnimationListener(animationListener);

        this.logoButton = (ImageView) rootView.findViewById(R.id.btn_main);
        this.logoButton.setOnTouchListener(new LogoTouchListener(this));
        this.logoButton.setOnClickListener(new LogoClickListener(this));

        this.addView(rootView);
        ((View) this).getViewTreeObserver().addOnGlobalLayoutListener(new LogoLayoutListener(this));

        this.handler.postDelayed(this.resetRunnable, 10000L);

        // Both constructors add their views to the window manager right away, hidden as GONE.
        this.rocketView = new FloatViewLaunchRocketView(context);
        this.optionArea = new FloatViewOptionAreaView(context);
    }

    /**
     * Making the logo visible restarts the 10-second idle countdown, and removing first keeps only
     * one reset pending.
     */
    public final void show() {
        this.setVisibility(VISIBLE);
        this.handler.removeCallbacks(this.resetRunnable);
        this.handler.postDelayed(this.resetRunnable, 10000L);
    }

    /**
     * Switches to the idle drawable only when the menu has never been created or is not on screen.
     */
    public final void resetIcon() {
        // 如果详情页没显示,则重置图标
        if (menuView == null || !menuView.isShown()) {
            logoButton.setImageResource(R.drawable.fv_logo_d);
        }
    }
}
