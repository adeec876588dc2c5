/*
 * Click handler that starts the owner's launch intent when getLaunchIntent returns non-null; a
 * null intent makes the click do nothing.
 */
package cn.fendedex.assistant.activity.order;

import android.view.View;

final class LaunchIntentListener implements View.OnClickListener {
    OrderDialogOwner activity;

    LaunchIntentListener(OrderDialogOwner activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getLaunchIntent() != null)
            activity.startActivity(activity.getLaunchIntent());
    }
}
