/*
 * Confirm-button handler that reports the current selection and then closes the alert.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

final class SpinnerConfirmListener implements View.OnClickListener{
    final SpinnerAlert owner;
    
    SpinnerConfirmListener(SpinnerAlert alert) {
       owner = alert;
    }

	@Override
	public final void onClick(View v) {
        // With no items or no listener nothing is reported, but the alert still closes.
        if (owner.items != null && owner.items.size() > 0 && owner.listener != null) {
            owner.listener.onItemSelected(owner.selectedIndex, owner.items.get(owner.selectedIndex));
        }
        owner.close();
	}
}
