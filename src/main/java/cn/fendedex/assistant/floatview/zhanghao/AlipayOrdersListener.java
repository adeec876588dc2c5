/*
 * Closes the payment result alert, then simulates a tap on the main float view's order button to
 * switch to that tab.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;

/**
 * 支付结果弹框的“查看我的订单”：关闭弹框，切到菜单的订单标签
 */
final class AlipayOrdersListener implements View.OnClickListener {
    final FvAlertAlipaySucc owner;

    AlipayOrdersListener(FvAlertAlipaySucc alert) {
        owner = alert;
    }

    @Override
    public final void onClick(View v) {
        owner.close();
        // performClick runs the button's own listener, so the switch reuses the normal tab logic.
        GlobalVars.fvMain.findViewById(R.id.btn_dindan).performClick();
    }
}
