/*
 * Click handler for a sent message's failed-status icon. It switches the row to the sending look
 * by showing the progress bar and hiding the icon. It then passes the row position and the message
 * text from the adapter's list to the adapter's ResendListener.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class ResendClickListener implements View.OnClickListener {
    ChatMessageAdapter adapter;

    private final int position;
    private final ProgressBar progressBar;
    private final ImageView statusView;

    ResendClickListener(ChatMessageAdapter adapter, ProgressBar progressBar, ImageView statusView, int position) {
        this.adapter = adapter;
        this.position = position;
        this.progressBar = progressBar;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        // The text is read from the list when the click happens, at the position fixed when the
        // row was bound, and listener must be non-null here.
        adapter.listener.onResend(position, adapter.msgList.get(position).getMsg());
    }
}
