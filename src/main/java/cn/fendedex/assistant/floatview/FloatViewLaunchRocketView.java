/*
 * Runs a full-screen transparent overlay that shows the memory-clean rocket effect. The view adds
 * itself to the window manager at construction and stays GONE between launches. launch makes it
 * visible and flies the rocket icon upward from the drop point. When that flight ends,
 * RocketAnimationListener shows the result panel with the pop animation built here.
 * RocketHideRunnable then hides everything and calls the stored callback.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;

/**
 * 发射火箭动画视图
 */
public class FloatViewLaunchRocketView extends LinearLayout {

    private Context context;
    private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private View rootView;
    ImageView rocketIcon;
    LinearLayout resultLayout;
    TextView resultView;
    /**
     * Replaced on every launch; RocketHideRunnable calls it only when it is non-null.
     */
    RocketCallback callback;
    Animation.AnimationListener animationListener = new RocketAnimationListener(this);
    /**
     * Pop effect around the center, 300 ms in total: scales 0 to 1.3 in the first 100 ms, then 1.3
     * to 0.7, then 0.7 to 1.0.
     */
    AnimationSet rocketAnimation = new AnimationSet(false);

    public FloatViewLaunchRocketView(Context context) {
        super(context);
        GlobalVars.fvLaunchRocketView = this;
        this.context = context;
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fv_launch_rocket_view, null);
        rocketIcon = (ImageView) rootView.findViewById(R.id.rocket_icon_view);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.clear_result_layout);
        resultView = (TextView) rootView.findViewById(R.id.clear_result_view);
        this.addView(rootView);

        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        // Not focusable and not touch-modal, so the full-screen overlay does not take input;
        // FLAG_LAYOUT_NO_LIMITS allows the window to extend past the screen bounds.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Attached once here; later launches only toggle visibility.
        windowManager.addView(this, layoutParams);

        ScaleAnimation scaleUp = new ScaleAnimation(0f, 1.3f, 0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(100);
        rocketAnimation.addAnimation(scaleUp);

        ScaleAnimation scaleDown = new ScaleAnimation(1.3f, 0.7f, 1.3f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setStartOffset(100);
        scaleDown.setDuration(100);
        rocketAnimation.addAnimation(scaleDown);

        ScaleAnimation scaleOrigin = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOrigin.setStartOffset(200);
        scaleOrigin.setDuration(100);
        rocketAnimation.addAnimation(scaleOrigin);

        this.setVisibility(GONE);
    }

    /**
     * Flies the icon straight up for 1000 ms using absolute pixel offsets, for example from (500,
     * 1200) to (500, -300) for a drop at (500, 1200). The listener on this animation starts the
     * result step when it ends.
     */
    public final void launch(int fvRawX, int fvRawY, RocketCallback callback) {
        this.callback = callback;
        this.setVisibility(VISIBLE);
        TranslateAnimation translateAnimationRight = new TranslateAnimation(Animation.ABSOLUTE, fvRawX, Animation.ABSOLUTE, fvRawX,
                Animation.ABSOLUTE, fvRawY, Animation.ABSOLUTE, -300);
        translateAnimationRight.setDuration(1000);
        translateAnimationRight.setAnimationListener(animationListener);
        rocketIcon.startAnimation(translateAnimationRight);
    }

    /**
     * Called after the result panel and this overlay have been hidden.
     */
    public interface RocketCallback {

        void onRocketFinished();
    }
}
