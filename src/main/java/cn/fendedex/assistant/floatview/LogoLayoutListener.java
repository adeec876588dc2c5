/*
 * Runs once after the first layout: it records the logo's measured size and places it at the left
 * edge, centered vertically.
 */
package cn.fendedex.assistant.floatview;

import android.view.ViewTreeObserver;

/**
 * 悬浮球初始化监听
 *
 */
final class LogoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FloatLogoView view;

    LogoLayoutListener(FloatLogoView floatViewImg) {
        view = floatViewImg;
    }

    @Override
    public final void onGlobalLayout() {
        //获取view大小
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.view.viewWidth = view.getMeasuredWidth();
        this.view.viewHeight = view.getMeasuredHeight();

        this.view.params.x = 0;
        // For example, screenHeight 1920 and viewHeight 120 give y = 900.
        this.view.params.y = (view.screenHeight - view.viewHeight) / 2;
        this.view.windowManager.updateViewLayout(this.view, this.view.params);
    }
}
