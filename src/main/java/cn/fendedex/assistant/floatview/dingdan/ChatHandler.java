/*
 * Turns chat thread results into screen updates on the looper it was built with, keyed by what. 0
 * starts a new fetch, 1 stores and shows received messages and then schedules the next fetch, and
 * 2 refreshes the list after a send.
 */
package cn.fendedex.assistant.floatview.dingdan;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;

import java.util.List;

/**
 * 聊天线程的结果回到界面：新消息存下并显示，然后过一会儿再取；发送结果刷新列表
 */
final class ChatHandler extends Handler {
    final OrderChatView owner;

    ChatHandler(OrderChatView view) {
        owner = view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Once the view is closed every message is dropped, which also ends the polling chain
        // because no further 0 is posted.
        if (owner.closed) {
            return;
        }
        switch (msg.what) {
        case 0:
            new ChatThread(owner, null).start();
            break;
        case 1:
            List<SaleCustomerMsgEntity> received = (List<SaleCustomerMsgEntity>) msg.obj;
            if (!received.isEmpty()) {
                owner.chatDao.saveMessages(received);
                owner.messages.addAll(received);
                owner.adapter.notifyDataSetChanged();
                owner.scrollToBottom();
            }
            sendEmptyMessageDelayed(0, OrderChatView.POLL_INTERVAL);
            break;
        case 2:
            owner.adapter.notifyDataSetChanged();
            break;
        }
    }
}
