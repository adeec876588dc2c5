/*
 * Closes the helper activity on tap, and its overridden finish also clears
 * GameInfoUtil.guideEnabled.
 */
package cn.fendedex.assistant.activity.guide;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final HuaweiHelperActivity activity;

    CloseClickListener(HuaweiHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
