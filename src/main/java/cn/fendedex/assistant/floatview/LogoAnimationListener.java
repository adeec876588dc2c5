/*
 * Marks the logo as animating when a tuck animation starts. The end callback does nothing, so the
 * flag stays true until LogoClickListener clears it.
 */
package cn.fendedex.assistant.floatview;

import android.view.animation.Animation;

/**
 * 悬浮球动作监听
 *
 */
final class LogoAnimationListener implements Animation.AnimationListener {

    final FloatLogoView view;

    LogoAnimationListener(FloatLogoView floatViewImg) {
        view = floatViewImg;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.animating = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }
}
