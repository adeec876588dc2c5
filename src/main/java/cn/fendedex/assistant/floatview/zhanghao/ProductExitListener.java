/*
 * Closes the account detail alert this listener was built with when its button is tapped.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

/**
 * 账号详情的关闭按钮
 */
final class ProductExitListener implements View.OnClickListener {
    final FvAlertProductDeatil owner;

    ProductExitListener(FvAlertProductDeatil alert) {
        owner = alert;
    }

    @Override
    public final void onClick(View v) {
        owner.close();
    }
}
