/*
 * Handles the buy button of the first-recharge alert: it closes the alert, then sends what 10,
 * which RechargePlateHandler answers by selecting the sc tab.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;

final class FirstRechargeConfirmListener implements View.OnClickListener {
    final FirstRechargeAlert owner;

    FirstRechargeConfirmListener(FirstRechargeAlert alert) {
        super();
        this.owner = alert;
    }

    @Override
    public final void onClick(View view) {
        this.owner.close();
        this.owner.handler.sendEmptyMessage(10);
    }
}
