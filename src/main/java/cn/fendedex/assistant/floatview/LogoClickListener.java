/*
 * Handles a tap on the logo, which behaves differently depending on the tuck state.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * 悬浮球点击监听
 *
 */
final class LogoClickListener implements View.OnClickListener {
    final FloatLogoView view;

    LogoClickListener(FloatLogoView floatViewImg) {
        view = floatViewImg;
    }

    @Override
    public final void onClick(View v) {
        // When the logo is tucked, the tap only untucks it: it cancels the timer, undoes the pose,
        // shows the icon pressed and restarts the 10-second countdown.
        if (view.animating) {
            view.animating = false;
            view.handler.removeCallbacks(view.resetRunnable);
            view.leftAnimation.reset();
            view.rightAnimation.reset();
            view.logoButton.clearAnimation();
            view.logoButton.setPressed(true);
            view.handler.postDelayed(view.resetRunnable, 10000L);
        } else {
            // The menu is created and attached full-screen once, on the first untucked tap, and is
            // reused after that.
            if (view.menuView == null) {
                view.menuView = new FvMain(GlobalVars.context, view.game);
                view.windowManager.addView(view.menuView, FloatWindowParams.getInstance().getFullscreenParams());
            }
            view.setVisibility(View.GONE);
            view.menuView.setVisibility(View.VISIBLE);
        }
    }
}
