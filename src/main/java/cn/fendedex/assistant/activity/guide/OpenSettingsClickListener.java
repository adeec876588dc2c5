/*
 * Opens the system settings screen for the helper's type by naming a fixed package and activity
 * class, then marks the setting as checked and closes the helper. If anything in the try throws,
 * for example when that component does not exist, the stack trace is printed, an explanatory toast
 * is shown and the activity stays open.
 */
package cn.fendedex.assistant.activity.guide;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;

final class OpenSettingsClickListener implements View.OnClickListener {
    final HuaweiHelperActivity activity;

    OpenSettingsClickListener(HuaweiHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            if ("huawei".equals(this.activity.type)) {
                Intent intent = new Intent();
                intent.setClassName("com.huawei.systemmanager","com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                this.activity.startActivity(intent);
            } else if ("oppo".equals(this.activity.type)) {
                Intent intent = new Intent();
                intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
                this.activity.startActivity(intent);
            }
            // This is also reached when type matches neither value, so an unknown type still marks
            // the setting checked and closes.
            AppPrefs.markMiuiSettingChecked();
            this.activity.finish();
        } catch (Exception e1){
            e1.printStackTrace();
            AppHelper.showToast("抱歉，无法找到您的浮窗设置页，请手动设置");
        }
    }
}
