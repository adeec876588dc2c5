/*
 * Shows the two drop targets during a logo drag: a hide area and a clear-memory area, in an
 * overlay near the bottom center of the screen. The view adds itself to the window manager at
 * construction and starts GONE. Each switch to VISIBLE slides the hide area down from above and
 * the clear area up from below. slideOut plays the reverse exit animations, and only those carry
 * animationListener. LogoTouchListener reads both layouts' screen positions as hit targets and
 * calls setFocusState or setNormalState to show whether the finger is over the hide area.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;

/**
 * 选项区域视图
 *
 */
public class FloatViewOptionAreaView extends LinearLayout {

    private Context context;
    private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private View rootView;
    private RelativeLayout clearMemoryLayout;
    private RelativeLayout hideLayout;
    private TextView textView;
    private ImageView hideIcon;
    private TranslateAnimation enterAnimation;
    private TranslateAnimation exitAnimation;
    private TranslateAnimation enterFromTopAnimation;
    private TranslateAnimation exitToTopAnimation;

    Animation.AnimationListener animationListener = new OptionAreaAnimationListener(this);// 滑动

    public FloatViewOptionAreaView(Context context) {
        super(context);
        GlobalVars.fvOptionAreaView = this;
        this.context = context;
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fv_option_area_view, null);
        clearMemoryLayout = (RelativeLayout) rootView.findViewById(R.id.clear_memory_layout);
        hideLayout = (RelativeLayout) rootView.findViewById(R.id.hide_floatview_layout);
        textView = (TextView) rootView.findViewById(R.id.text_view);
        hideIcon = (ImageView) rootView.findViewById(R.id.hide_icon_view);
        this.addView(rootView);

        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // With BOTTOM gravity, y lifts the window 60 px above the bottom edge.
        layoutParams.y = 60;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.addView(this, layoutParams);

        // Starts one own-height below its resting place and slides up into position in 200 ms.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        enterAnimation.setDuration(200);

        // Slides down by its own height; the listener is on the exit animations only, so the enter
        // slides report nothing.
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        exitAnimation.setDuration(200);
        exitAnimation.setAnimationListener(animationListener);

        // Enter and exit for the hide area run vertically through the top instead of the bottom.
        enterFromTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        enterFromTopAnimation.setDuration(200);

        exitToTopAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        exitToTopAnimation.setDuration(200);
        exitToTopAnimation.setAnimationListener(animationListener);

        this.setVisibility(GONE);
    }

    //选区区域视图显示与隐藏动画
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android dispatches this only when visibility actually changes, so repeated
        // setVisibility(VISIBLE) calls during a drag start the enter slides only once.
        if (visibility == VISIBLE) {
            hideLayout.startAnimation(enterFromTopAnimation);
            clearMemoryLayout.startAnimation(enterAnimation);
        } else {
            // Clears any running exit animation so that a hidden area keeps no leftover pose.
            hideLayout.clearAnimation();
            clearMemoryLayout.clearAnimation();
        }
    }

    /**
     * Leaves visibility unchanged; both exit animations share animationListener, so its callbacks
     * fire once for each area.
     */
    final void slideOut() {
        hideLayout.startAnimation(exitToTopAnimation);
        clearMemoryLayout.startAnimation(exitAnimation);
    }

    //屏蔽
    final void setNormalState() {
        // Called on every drag step outside the hide area, so the highlight clears as soon as the
        // finger leaves it.
        hideIcon.setBackgroundResource(R.drawable.icon_hide_normal);
        textView.setTextColor(context.getResources().getColor(R.color.white));
    }

    //屏蔽选中
    final void setFocusState() {
        hideIcon.setBackgroundResource(R.drawable.icon_hide_focus);
        textView.setTextColor(context.getResources().getColor(R.color.btn_orange_normal));
    }

    /**
     * Exposed for the touch listener's screen-position hit tests.
     */
    public final RelativeLayout getClearMemoryLayout() {
        return clearMemoryLayout;
    }

    public final RelativeLayout getHideLayout() {
        return hideLayout;
    }

}
