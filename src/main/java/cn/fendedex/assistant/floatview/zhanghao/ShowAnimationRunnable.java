/*
 * Starts the screenshot animation's animator set once it runs, after the screenshot view is added
 * to the window.
 */
package cn.fendedex.assistant.floatview.zhanghao;

/**
 * 截图画面加到窗口后开始播放动画
 */
final class ShowAnimationRunnable implements Runnable {
    final ScreenShotAnimation animation;

    ShowAnimationRunnable(ScreenShotAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void run() {
        animation.animatorSet.start();
    }
}
