package cn.fendedex.assistant.activity.order;

import android.view.View;

final class LaunchIntentListener implements View.OnClickListener {
    OrderDetailActivity activity;

    LaunchIntentListener(OrderDetailActivity paramOrderDetailActivity) {
        this.activity = paramOrderDetailActivity;
    }

    @Override
    public void onClick(View paramView) {
        if (activity.launchIntent != null)
            activity.startActivity(activity.launchIntent);
    }
}
