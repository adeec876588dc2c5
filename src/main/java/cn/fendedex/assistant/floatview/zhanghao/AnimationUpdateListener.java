/*
 * Per-frame listener that reads the animator's float progress and passes it to both the scale
 * action and the flash action, keeping them in step.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.animation.ValueAnimator;

/**
 * 每一帧按进度（0 到 1）缩小截图、褪去闪光
 */
final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ScreenShotAnimation animation;
    private final ScreenShotScaleAction scaleAction;
    private final FlashFadeAction flashAction;

    AnimationUpdateListener(ScreenShotAnimation animation, ScreenShotScaleAction scaleAction, FlashFadeAction flashAction) {
        this.animation = animation;
        this.scaleAction = scaleAction;
        this.flashAction = flashAction;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires a float-valued animator such as ValueAnimator.ofFloat.
        float t = (Float) animator.getAnimatedValue();
        scaleAction.update(t);
        flashAction.update(t);
    }
}
