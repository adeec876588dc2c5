/*
 * Handles the positive button of the withdraw reminder dialog. If the checkbox is ticked it stores
 * "setpay" as true, so NewUserCenterFragment skips the dialog on later withdraw taps. It then
 * opens the withdraw web page with token and uid appended and dismisses the dialog.
 */
package cn.fendedex.assistant.activity.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cn.fendedex.assistant.activity.FendedexWebActivity;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.PrefsUtils;

final class WithdrawConfirmListener implements View.OnClickListener {
    final NewUserCenterFragment fragment;
    private final CheckBox checkBox;
    private final Dialog dialog;

    WithdrawConfirmListener(NewUserCenterFragment fragment, CheckBox checkBox, Dialog dialog){
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        if (checkBox.isChecked() == true) {
            PrefsUtils.forDefault(fragment.getActivity());
            PrefsUtils.putBoolean2("setpay", true);
        }
        Intent intent = new Intent(fragment.getActivity(), FendedexWebActivity.class);
        intent.putExtra("title", "提现");
        // The URL is read from AppPrefs at tap time, not from the fragment's static withdrawUrl.
        // The extras match the fragment's direct withdraw path.
        intent.putExtra("url", NewUserCenterFragment.appendAuthParams(AppPrefs.getWithdrawUrl()));
        intent.putExtra("showNav", false);
        intent.putExtra("showProgress", false);
        fragment.startActivity(intent);

        dialog.dismiss();
    }
}
