/*
 * Hides the result panel and the rocket overlay, then notifies the launch callback; a null
 * callback simply skips the notification.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

/**
 * 火箭标示隐藏事件
 *
 */
final class RocketHideRunnable implements Runnable {
    final RocketAnimationListener outer;

    RocketHideRunnable(RocketAnimationListener rocketAnimationListener) {
        outer = rocketAnimationListener;
    }

    @Override
    public final void run() {
        outer.rocketView.resultLayout.setVisibility(View.GONE);
        outer.rocketView.setVisibility(View.GONE);
        if (outer.rocketView.callback != null) {
            outer.rocketView.callback.onRocketFinished();
        }
    }
}
