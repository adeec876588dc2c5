/*
 * Hides step one's goods-detail panel with GONE when its slide-out animation ends, so it no longer
 * takes space or touches. Start and repeat events are ignored.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.view.animation.Animation;

/**
 * 商品描述面板滑出后隐藏它
 */
final class SlideOutAnimationListener implements Animation.AnimationListener {
    final GoodsPublishStepOneView owner;

    SlideOutAnimationListener(GoodsPublishStepOneView view) {
        owner = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.goodsDetailLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
