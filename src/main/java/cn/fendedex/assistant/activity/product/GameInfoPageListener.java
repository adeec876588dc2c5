/*
 * Keeps GameInfoActivity's state in step with the tab on screen. For the selected fragment's kind,
 * it sets currentMode, shows or hides the operation button, and picks which fragment, if any,
 * receives back presses. It writes the activity's package-private fields directly. initViews also
 * calls onPageSelected once for the starting tab.
 */
package cn.fendedex.assistant.activity.product;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.fendedex.assistant.activity.product.account.fragment.GoodsFragment;
import cn.fendedex.assistant.activity.product.coin.fragment.CoinFragment;
import cn.fendedex.assistant.activity.product.gift.GiftPackageFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeDcFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeScFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeSdcFragment;

/**
 * ViewPager导航栏监听器
 */
final class GameInfoPageListener implements ViewPager.OnPageChangeListener {
    final GameInfoActivity activity;

    GameInfoPageListener(GameInfoActivity activity) {
        this.activity = activity;
    }

    // 模式: 0 礼包, 1 充值, 2 账号, 3 游戏币
    @Override
    public final void onPageSelected(int position) {
        // position indexes activity.fragments, which matches the pager's order because the adapter
        // wraps the same list.
        Fragment next = activity.fragments.get(position);
        if (next instanceof RechargeScFragment) {
            activity.currentMode = 1;
            activity.operationButton.setVisibility(View.GONE);
            // The sc, dc, account and coin tabs take back presses through the fragment stored on
            // the activity. The sdc and gift tabs set the interceptor to null, so back closes the
            // screen.
            activity.backInterceptor = activity.scFragment;
        } else if (next instanceof RechargeSdcFragment) {
            activity.currentMode = 1;
            activity.operationButton.setVisibility(View.GONE);
            activity.backInterceptor = null;
        } else if (next instanceof RechargeDcFragment) {
            activity.currentMode = 1;
            activity.operationButton.setVisibility(View.GONE);
            activity.backInterceptor = activity.dcFragment;
        } else if (next instanceof GoodsFragment) {
            activity.currentMode = 2;
            activity.operationButton.setVisibility(View.VISIBLE);
            // The account and coin tabs share this fixed label; on those tabs the button opens a
            // sell screen.
            activity.operationButton.setText("\u6211\u8981\u5356");
            activity.backInterceptor = activity.goodsFragment;
        } else if (next instanceof CoinFragment) {
            activity.currentMode = 3;
            activity.operationButton.setVisibility(View.VISIBLE);
            activity.operationButton.setText("\u6211\u8981\u5356");
            activity.backInterceptor = activity.coinFragment;
        } else if (next instanceof GiftPackageFragment) {
            activity.currentMode = 0;
            activity.operationButton.setVisibility(View.GONE);
            activity.backInterceptor = null;
        } else {
            activity.operationButton.setVisibility(View.GONE);
            activity.backInterceptor = null;
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
