/*
 * Resets the screenshot animation views when it starts, so each run begins from the same state:
 * background transparent but visible, flash fully opaque, screenshot at full size.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画开始：背景变暗前透明，闪光全亮，截图原大
 */
final class AnimationStartListener extends AnimatorListenerAdapter {
    final ScreenShotAnimation animation;

    AnimationStartListener(ScreenShotAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Alpha is set before the view becomes visible, so it never shows a frame at a stale
        // opacity.
        animation.backgroundView.setAlpha(0f);
        animation.backgroundView.setVisibility(View.VISIBLE);
        animation.flashView.setAlpha(1f);
        animation.flashView.setVisibility(View.VISIBLE);
        animation.screenshotImage.setScaleX(1f);
        animation.screenshotImage.setScaleY(1f);
        animation.screenshotImage.setVisibility(View.VISIBLE);
    }
}
