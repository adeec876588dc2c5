/*
 * Dismisses the given dialog on click. Nothing on the fragment is read or written here, so the
 * current selections remain in effect.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Dialog;
import android.view.View;

final class SdcDialogCloseListener implements View.OnClickListener
{
    final RechargeSdcFragment fragment;
    private final Dialog dialog;

    SdcDialogCloseListener(RechargeSdcFragment fragment, Dialog dialog)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
