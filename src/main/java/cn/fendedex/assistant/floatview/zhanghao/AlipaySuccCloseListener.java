/*
 * Click listener that closes its payment result alert.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

/**
 * 支付结果弹框的关闭按钮
 */
final class AlipaySuccCloseListener implements View.OnClickListener {
    final FvAlertAlipaySucc owner;

    AlipaySuccCloseListener(FvAlertAlipaySucc alert) {
        owner = alert;
    }

    @Override
    public final void onClick(View v) {
        owner.close();
    }
}
