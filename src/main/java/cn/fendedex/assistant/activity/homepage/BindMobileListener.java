/*
 * Handles the negative button of the withdraw reminder dialog that NewUserCenterFragment builds.
 * If the dialog's checkbox is ticked, it first stores the "setpay" flag, which the fragment reads
 * to skip that dialog on later withdraw taps. It then opens MoblieBindActivity with the member's
 * mobile and dismisses the dialog.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.PrefsUtils;

final class BindMobileListener implements View.OnClickListener {
    final NewUserCenterFragment fragment;
    private final CheckBox checkBox;
    private final Dialog dialog;

    BindMobileListener(NewUserCenterFragment fragment, CheckBox checkBox, Dialog dialog){
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        if (checkBox.isChecked() == true) {
            // forDefault is called before putBoolean2, the same forDefault-then-read order the
            // fragment uses for this key.
            PrefsUtils.forDefault(fragment.getActivity());
            PrefsUtils.putBoolean2("setpay", true);
        }
        Intent intent = new Intent(fragment.getActivity(), MoblieBindActivity.class);
        intent.putExtra("mobile", AppPrefs.getMemberInfo().getMobile());
        fragment.startActivity(intent);

        dialog.dismiss();
    }
}
