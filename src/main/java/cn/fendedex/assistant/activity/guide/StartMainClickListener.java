/*
 * Starts MainActivity with the guide's incoming data URI and extras passed on, then finishes the
 * guide so that back does not return to it.
 */
package cn.fendedex.assistant.activity.guide;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.MainActivity;

final class StartMainClickListener implements View.OnClickListener {
    final GuideActivity activity;

    StartMainClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setData(activity.getIntent().getData());
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }
}
