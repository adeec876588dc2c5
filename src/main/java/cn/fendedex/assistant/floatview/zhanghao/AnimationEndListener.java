/*
 * Once the screenshot animation ends, removes the screenshot view from the window manager held by
 * ScreenShotAnimation and drops its bitmap from the image view.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter {

    final ScreenShotAnimation animation;

    AnimationEndListener(ScreenShotAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.animation.windowManager.removeView(this.animation.screenshotView);
        this.animation.screenshotImage.setImageBitmap(null);
    }

}
