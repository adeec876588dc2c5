/*
 * Receives the result of the task that sets the pay password. Success and error both first destroy
 * the host's pay activity dialog. An error then shows the exception message, and a true result
 * records the password as set, closes this dialog and refreshes the pay state.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Dialog;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.util.AppPrefs;

final class PayPasswordCallback implements TaskListener {
    PayPasswordCallback(PayDialogHost host, Dialog dlg) {
        activity = host;
        this.dialog = dlg;
    }
    final PayDialogHost activity;
    private final Dialog dialog;


    @Override
    public final void onCancelled(int requestCode) {
    }


    @Override
    public final void onSuccess(int requestCode , Object object) {
        activity.payActivity.destroyDialog();
        // A false result stops here with no message and leaves the dialog open.
        Boolean result = (Boolean) object;
        if (result) {
            AppHelper.showToast("您已成功设置支付密码");
            AppPrefs.markPayPasswordSet();
            this.dialog.dismiss();
            activity.payActivity.refreshPayState();
        }
    }


    @Override
    public final void onError(int requestCode, Exception e) {
        activity.payActivity.destroyDialog();
        activity.payActivity.showToast(e.getMessage());
    }
}
