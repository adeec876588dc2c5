package cn.fendedex.assistant.activity.order;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    OrderDialogOwner activity;
    private final Dialog dialog;

    DismissDialogListener(OrderDialogOwner paramOrderDetailActivity, Dialog dialog2) {
        this.activity = paramOrderDetailActivity;
        dialog = dialog2;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
    }
}
