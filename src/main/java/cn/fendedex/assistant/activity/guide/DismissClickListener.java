/*
 * Handles a tap on the dismiss text: it marks the setting as checked in AppPrefs, then closes the
 * helper activity, whose finish also clears GameInfoUtil.guideEnabled.
 */
package cn.fendedex.assistant.activity.guide;

import android.view.View;

import cn.fendedex.assistant.util.AppPrefs;

final class DismissClickListener implements View.OnClickListener {
    final HuaweiHelperActivity activity;

    DismissClickListener(HuaweiHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppPrefs.markMiuiSettingChecked();
        activity.finish();
    }
}
