/*
 * Dialog button listener that opens the system wireless settings screen. It ignores which button
 * was pressed, so it can serve any button of a dialog.
 */
package cn.fendedex.assistant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "设置" of the network dialog: opens the system's wireless settings.
 */
final class NetworkSettingListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    NetworkSettingListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
