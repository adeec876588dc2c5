/*
 * Fades the white screenshot flash out: at progress t its alpha is 1 − t, so t = 0.25 gives 0.75.
 */
package cn.fendedex.assistant.floatview.zhanghao;

/**
 * 截图时的白色闪光逐渐褪去
 */
final class FlashFadeAction {
    final ScreenShotAnimation animation;

    FlashFadeAction(ScreenShotAnimation animation) {
        this.animation = animation;
    }

    final void update(float t) {
        animation.flashView.setAlpha(1f - t);
    }
}
