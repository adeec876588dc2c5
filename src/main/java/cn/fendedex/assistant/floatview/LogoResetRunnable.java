/*
 * After the idle timeout, restores the normal drawable, clears the pressed state and tucks the
 * logo toward its side of the screen.
 */
package cn.fendedex.assistant.floatview;

import cn.fendedex.assistant.R;

/**
 * 重置悬浮图标
 *
 */
final class LogoResetRunnable implements Runnable {
    final FloatLogoView view;

    LogoResetRunnable(FloatLogoView floatViewImg) {
        view = floatViewImg;
    }

    @Override
    public final void run() {
        view.logoButton.setImageResource(R.drawable.fv_logo_selector);
        view.logoButton.setPressed(false);
        // The split is half the free width. With screenWidth 1080 and viewWidth 120 the threshold
        // is 480, so x = 0 tucks left and x = 960 tucks right.
        if (view.params.x <= (view.screenWidth - view.viewWidth) / 2) {
            view.logoButton.startAnimation(view.leftAnimation);
        } else {
            view.logoButton.startAnimation(view.rightAnimation);
        }
    }
}
