/*
 * Dismisses the withdraw reminder dialog when its cancel image button is tapped, without storing
 * the checkbox choice, so the dialog appears again on the next withdraw tap.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Dialog;
import android.view.View;

final class WithdrawCancelListener implements View.OnClickListener{
    final NewUserCenterFragment fragment;
    private final Dialog dialog;

    WithdrawCancelListener(NewUserCenterFragment fragment, Dialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
