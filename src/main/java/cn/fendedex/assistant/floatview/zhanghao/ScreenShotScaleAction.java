/*
 * Shrinks the screenshot by 2 × paddingRatio × t on each axis and dims the background up to half
 * alpha; e.g. paddingRatio 0.1 at t = 1 gives scale 0.8 and alpha 0.5.
 */
package cn.fendedex.assistant.floatview.zhanghao;

/**
 * 截图从满屏缩到四周留出边距，背景随之变暗
 */
final class ScreenShotScaleAction {
    final ScreenShotAnimation animation;

    ScreenShotScaleAction(ScreenShotAnimation animation) {
        this.animation = animation;
    }

    final void update(float t) {
        float scale = 1f - 2f * animation.paddingRatio * t;
        animation.screenshotImage.setScaleX(scale);
        animation.screenshotImage.setScaleY(scale);
        animation.backgroundView.setAlpha(t * 0.5f);
    }
}
