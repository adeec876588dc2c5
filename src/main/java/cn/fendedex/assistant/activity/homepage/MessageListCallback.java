/*
 * Receives the server reply to the message query that NewUserCenterFragment.onResume sends only
 * when no unread message is stored locally, and sets the fragment's message badge from it.
 */
package cn.fendedex.assistant.activity.homepage;

import android.view.View;

import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterListModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;

import java.util.List;

final class MessageListCallback implements TaskListener {

    final NewUserCenterFragment fragment;

    MessageListCallback(NewUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    public final void onSuccess(int requestCode, Object obj) throws Exception {
        List<MessageCenterModel> mlist = ((MessageCenterListModel) obj)
                .getMsgList();

        // A null or empty list hides the badge, and any message at all shows it, whatever its read
        // state. Cancel and error leave the badge as onResume left it.
        if (mlist == null || mlist.size() == 0) {
            fragment.messageTipsView.setVisibility(View.GONE);
        } else {
            fragment.messageTipsView.setVisibility(View.VISIBLE);
        }
    }

    public final void onCancelled(int requestCode) {
    }

    public final void onError(int requestCode, Exception error) {
    }
}
