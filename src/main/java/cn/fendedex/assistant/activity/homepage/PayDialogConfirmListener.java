/*
 * Handles the positive button of the pay dialog from NewUserCenterFragment.showPayDialog. Type 1,
 * used when no mobile is bound, opens MoblieBindActivity, and any other type opens
 * SetPayPwdActivity. It then applies the slide transition and dismisses the dialog.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.activity.profile.SetPayPwdActivity;

final class PayDialogConfirmListener implements View.OnClickListener {
    final NewUserCenterFragment fragment;
    private final int type;
    private final Dialog dialog;

    PayDialogConfirmListener(NewUserCenterFragment fragment, int type, Dialog dialog){
        this.fragment = fragment;
        this.type = type;
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        if (type == 1) {
            Intent intent = new Intent(fragment.getActivity(), MoblieBindActivity.class);
            fragment.startActivity(intent);

        } else {
            Intent intent = new Intent(fragment.getActivity(), SetPayPwdActivity.class);
            fragment.startActivity(intent);

        }
        // The transition is overridden right after startActivity, so it applies to the activity
        // just started, whichever branch ran.
        fragment.getActivity().overridePendingTransition(
                R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);

        dialog.dismiss();
    }
}
