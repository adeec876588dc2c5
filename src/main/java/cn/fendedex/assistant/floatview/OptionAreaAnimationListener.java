/*
 * Hides the option area with GONE once its slide-out animation ends, so the view stops taking
 * space and touches. Start and repeat events are ignored.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;
import android.view.animation.Animation;

/**
 * 选项区域滑出动画监听：滑出结束后隐藏选项区域
 */
final class OptionAreaAnimationListener implements Animation.AnimationListener {
    final FloatViewOptionAreaView view;

    OptionAreaAnimationListener(FloatViewOptionAreaView optionAreaView) {
        view = optionAreaView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
