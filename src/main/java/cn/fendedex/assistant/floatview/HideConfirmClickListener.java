/*
 * Confirms hiding the logo. It stores whether the prompt should appear next time and removes the
 * alert window directly, so the logo stays GONE because hide is never called. It then records the
 * package of the top running task as hidden.
 */
package cn.fendedex.assistant.floatview;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.AppPrefs;

final class HideConfirmClickListener implements View.OnClickListener {

    final FloatViewHideAlert alert;
    private final CheckBox checkBox;

    HideConfirmClickListener(FloatViewHideAlert alert, CheckBox checkBox) {
        this.alert = alert;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // A checked box turns the prompt off for later drops.
        if (checkBox.isChecked()) {
            AppPrefs.setShowHideFloatViewTips(false);
        } else {
            AppPrefs.setShowHideFloatViewTips(true);
        }
        alert.windowManager.removeView(alert);
        // getRunningTasks(1) returns at most the most recent task; get(0) throws if the list is
        // empty.
        GlobalVars.hiddenPackageName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0)).topActivity.getPackageName();// 隐藏当前包名悬浮球
    }
}
