/*
 * Click handler that dismisses the dialog it was built with, then sets the pay activity's
 * loadingFlag back to false.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    DismissClickListener(PayActivity payActivity, Dialog dialog) {
        this.activity = payActivity;
        this.dialog = dialog;
    }
    final PayActivity activity;
    private final Dialog dialog;


    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        activity.loadingFlag = false;
    }
}
