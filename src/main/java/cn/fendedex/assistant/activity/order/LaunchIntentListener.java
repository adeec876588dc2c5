package cn.fendedex.assistant.activity.order;

import android.view.View;

final class LaunchIntentListener implements View.OnClickListener {
    OrderDialogOwner activity;

    LaunchIntentListener(OrderDialogOwner paramOrderDetailActivity) {
        this.activity = paramOrderDetailActivity;
    }

    @Override
    public void onClick(View paramView) {
        if (activity.getLaunchIntent() != null)
            activity.startActivity(activity.getLaunchIntent());
    }
}
