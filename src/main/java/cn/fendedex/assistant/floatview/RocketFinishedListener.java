/*
 * After the rocket sequence, shows the logo again and applies the window params that the touch
 * listener set but left unapplied on a clear drop.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

/**
 * 火箭完成监听器
 *
 */
final class RocketFinishedListener implements FloatViewLaunchRocketView.RocketCallback {
    final FloatLogoView view;

    RocketFinishedListener(FloatLogoView floatViewImg) {
        view = floatViewImg;
    }

    @Override
    public final void onRocketFinished() {
        view.setVisibility(View.VISIBLE);
        view.windowManager.updateViewLayout(view, view.params);
    }
}
