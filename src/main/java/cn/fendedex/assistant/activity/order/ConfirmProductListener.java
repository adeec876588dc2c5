/*
 * Dialog button handler that first dismisses its dialog and then calls confirmProduct on the
 * owning OrderDialogOwner, so the confirmation step runs after the dialog has closed.
 */
package cn.fendedex.assistant.activity.order;

import android.app.Dialog;
import android.view.View;

final class ConfirmProductListener implements View.OnClickListener {
    OrderDialogOwner activity;
    private final Dialog dialog;

    ConfirmProductListener(OrderDialogOwner activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.confirmProduct();
    }
}
