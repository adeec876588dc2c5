/*
 * Dismisses the dialog it was built with when its view is clicked. The fragment's stored
 * selections are left untouched by this handler.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Dialog;
import android.view.View;

final class SdcDialogDismissListener implements View.OnClickListener
{
    final RechargeSdcFragment fragment;
    private final Dialog dialog;

    SdcDialogDismissListener(RechargeSdcFragment fragment, Dialog dialog)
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
