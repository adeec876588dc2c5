/*
 * Closes the dialog and then switches the host GameInfoActivity's view pager to its first page,
 * but only when the host has an scFragment.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Dialog;
import android.view.View;

import cn.fendedex.assistant.activity.product.GameInfoActivity;

final class SdcDialogGoToTabListener implements View.OnClickListener
{
    final RechargeSdcFragment fragment;
    private final Dialog dialog;

    SdcDialogGoToTabListener(RechargeSdcFragment fragment, Dialog dialog)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        // With scFragment null the dialog still closes and the page stays unchanged. The host must
        // be a GameInfoActivity for the cast to succeed.
        if (((GameInfoActivity)fragment.activity).scFragment != null)
            ((GameInfoActivity)fragment.activity).viewPager.setCurrentItem(0);
    }

}
