/*
 * Does one network step off the main thread and reports back through the owner's handler. Without
 * a message it fetches unread messages for the order and posts them as what 1. With a message it
 * sends it, maps the outcome to a success or failure status, stores that status in the database
 * and on the message, then posts what 2.
 */
package cn.fendedex.assistant.floatview.dingdan;

import cn.fendedex.assistant.controller.SaleCustomerApi;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.entity.result.MsgSendResult;
import cn.fendedex.assistant.util.AppPrefs;

import java.util.List;

/**
 * 聊天的网络请求：有 message 时发送它并记下结果，否则取客服的新消息
 */
final class ChatThread extends Thread {
    final OrderChatView owner;
    private final SaleCustomerMsgEntity message;

    ChatThread(OrderChatView owner, SaleCustomerMsgEntity message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        int uid = AppPrefs.getMemberInfo().getUid();
        if (message == null) {
            List<SaleCustomerMsgEntity> received = SaleCustomerApi.getUnreadMessages(uid, owner.order.getOrder_id());
            owner.handler.obtainMessage(1, received).sendToTarget();
            return;
        }
        MessageBean<MsgSendResult> result = SaleCustomerApi.sendMessage(uid, AppPrefs.getMemberInfo().getNickname(),
                message.getOrderID(), message.getMsg(), message.getMsgSign());
        // Success needs both a successful call and the server's ok flag; because of the
        // short-circuit, getData is read only after isSuccess is true.
        int status = result.isSuccess() && result.getData().isOk() ? SaleCustomerMsgEntity.SendStatus.SEND_SUCCSEE
                : SaleCustomerMsgEntity.SendStatus.SEND_FAILURE;
        owner.chatDao.updateSendStatus(message.getMsgSign(), status);
        message.setSendStatus(status);
        owner.handler.sendEmptyMessage(2);
    }
}
