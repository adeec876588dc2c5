/*
 * Confirms the account picked in the wheel dialog. It takes the entry at the fragment's selected
 * index, shows and stores its sc_account, closes the dialog and loads the products for that entry.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Dialog;
import android.view.View;

import cn.fendedex.assistant.AppHelper;

final class SdcAccountConfirmListener implements View.OnClickListener
{
    final RechargeSdcFragment fragment;
    private final Dialog dialog;

    SdcAccountConfirmListener(RechargeSdcFragment fragment, Dialog dialog)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // selectedSchIndex is written by SdcAccountWheelListener, so it must be a valid index into
        // schList when the confirm button is pressed.
        fragment.selectedSch = fragment.schList.get(fragment.selectedSchIndex);
        // A null entry leaves the dialog open and only shows a toast.
        if (fragment.selectedSch == null)
            AppHelper.showToast("\u8BF7\u9009\u62E9\u60A8\u7684\u9996\u5145\u53F7");
        else
        {
            fragment.selectSchView.setText(fragment.selectedSch.sc_account);
            dialog.dismiss();
            fragment.scAccount = fragment.selectedSch.sc_account;
            RechargeSdcFragment.loadProductListOf(fragment, fragment.selectedSch);
        }
    }

}
