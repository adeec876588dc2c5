/*
 * Dismisses the pay dialog from NewUserCenterFragment.showPayDialog when its cancel image button
 * is tapped, with no other effect.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Dialog;
import android.view.View;

final class PayDialogCancelListener implements View.OnClickListener{
    final NewUserCenterFragment fragment;
    private final Dialog dialog;
    
    PayDialogCancelListener(NewUserCenterFragment fragment,Dialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
