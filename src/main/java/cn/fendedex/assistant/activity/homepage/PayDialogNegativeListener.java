/*
 * Dismisses the pay dialog from NewUserCenterFragment.showPayDialog when its negative button is
 * tapped. Unlike the positive button, it opens nothing.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Dialog;
import android.view.View;

final class PayDialogNegativeListener implements View.OnClickListener{
    final NewUserCenterFragment fragment;
    private final Dialog dialog;

    PayDialogNegativeListener(NewUserCenterFragment fragment,Dialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
