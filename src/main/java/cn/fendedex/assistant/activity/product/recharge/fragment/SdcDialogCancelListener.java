/*
 * Closes the given dialog when clicked. This click reads and changes no field of the fragment, so
 * earlier choices stay as they were.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Dialog;
import android.view.View;

final class SdcDialogCancelListener implements View.OnClickListener
{
    final RechargeSdcFragment fragment;
    private final Dialog dialog;

    SdcDialogCancelListener(RechargeSdcFragment fragment, Dialog dialog)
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
