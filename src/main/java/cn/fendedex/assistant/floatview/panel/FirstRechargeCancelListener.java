/*
 * Handles the close button of the first-recharge alert by closing the owning alert; it posts no
 * message.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;

final class FirstRechargeCancelListener implements View.OnClickListener{
    final FirstRechargeAlert owner;
    FirstRechargeCancelListener(FirstRechargeAlert alert) {
        super();
        this.owner = alert;
    }

    @Override
    public final void onClick(View view) {
        this.owner.close();
    }
}
