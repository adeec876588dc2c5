/*
 * Talks to the in-sale customer service chat for an order. One call posts a user message and the
 * other fetches unread replies; both use RequestSender.post with a ServiceConst method name and a
 * JSON body carrying uid and order_id. Unlike GiftApi, neither call checks connectivity or a login
 * token first. sendMessage wraps failures in a MessageBean, while getUnreadMessages logs them and
 * returns an empty list.
 */
package cn.fendedex.assistant.controller;

import cn.fendedex.assistant.common.ServiceConst;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.entity.result.MsgSendResult;
import cn.fendedex.assistant.http.base.request.ApiResponse;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleCustomerApi {

    private static final String TAG = SaleCustomerApi.class.getSimpleName();

    /**
     * 发送消息给客服
     */
    public static MessageBean<MsgSendResult> sendMessage(int uid, String user_nickname, String orderId, String msg, String sign) {

        try {
            JSONObject reqData = new JSONObject();
            reqData.put("uid", uid);
            reqData.put("user_nickname", user_nickname);
            reqData.put("order_id", orderId);
            // Newlines are stripped before sending, so "a\nb" goes out as "ab"; msg must not be
            // null at this point.
            msg = msg.replaceAll("\n", "");
            reqData.put("msg", msg);
            reqData.put("sign", sign);

            ApiResponse ret = RequestSender.post(ServiceConst.SALE_CUSTOMER_SEND_MSG, reqData.toString());
            if (ret.isSuccess()) {
                JSONObject data = ret.getData();
                if (data != null) {
                    boolean isOffLine = data.getBoolean("");
                    String rsp_sign = data.getString("sign");
                    // The sign returned by the server is passed to the caller in MsgSendResult,
                    // together with the offline flag.
                    return MessageBean.success(new MsgSendResult(isOffLine, rsp_sign));
                }
            } else {
                // The server's message is appended to a fixed prefix so the caller can show why
                // sending failed.
                return MessageBean.failure("售中客服：发送消息失败: " + ret.getMsg());
            }
        } catch (JSONException e) {
            Logger.error(TAG, "sendMessageToSaleCustomer", "售中客服: 发送消息出现异常", e);
            return MessageBean.failure("售中客服: 发送消息出现异常: " + e);
        }

        // Reached only when the server reports success but sends no data object.
        return MessageBean.unknownError();
    }

    /**
     * 获取售中客服未读消息
     */
    public static List<SaleCustomerMsgEntity> getUnreadMessages(int uid, String orderId) {

        List<SaleCustomerMsgEntity> result;
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("uid", uid);
            reqObj.put("order_id", orderId);

            ApiResponse ret = RequestSender.post(ServiceConst.SALE_CUSTOMER_GET_UNREAD_MSG_LIST, reqObj.toString());
            if (ret.isSuccess()) {

                JSONObject objData = ret.getData();
                if (objData != null) {
                    // A JSONException anywhere in the loop throws away the items already built and
                    // ends in the empty list below.
                    result = new ArrayList<>();
                    JSONArray msgList = objData.getJSONArray("msg_list");
                    int len = msgList.length();
                    for (int i = 0; i < len; ++i) {
                        JSONObject msg = msgList.getJSONObject(i);
                        int customerId = msg.getInt("customer_id");
                        String customerNickname = msg.getString("customer_nickname");
                        int userId = msg.getInt("uid");
                        String userNickname = msg.getString("user_nickname");
                        int msgType = msg.getInt("msg_type");
                        String msgContent = msg.getString("msg");
                        msgContent = msgContent.replaceAll("", "\n");
                        String msgTime = msg.getString("msg_time");
                        String uniqueId = msg.getString("msg_id");
                        // filter empty message
                        if (msgContent != null) {
                            // Emoticon tokens such as [face_12] are removed and the rest is
                            // trimmed, so "hi [face_3] " becomes "hi", and a message made only of
                            // "[face_3]" becomes empty.
                            msgContent = msgContent.replaceAll("\\[face_\\d+?\\]", "").trim();
                        }
                        // Empty messages and the bare [user_vote] marker are skipped, so the
                        // returned list can be shorter than msg_list.
                        if (msgContent.length() == 0 || "[user_vote]".equals(msgContent)) {
                            continue;
                        }
                        SaleCustomerMsgEntity item = new SaleCustomerMsgEntity(
                                customerId,
                                customerNickname,
                                userId,
                                userNickname,
                                msgType,
                                msgContent,
                                msgTime,
                                uniqueId
                        );
                        // Each item is tagged with the order id from the request, because no order
                        // id is read from the message itself.
                        item.setOrderID(orderId);
                        result.add(item);
                    }

                    return result;
                }
            } else {
                Logger.warn(TAG, "getUnreadMsgFromSaleCustomer", ret.getMsg());
            }
        } catch (JSONException e) {
            Logger.warn(TAG, "getUnreadMsgFromSaleCustomer", "" + e.getMessage());
        }

        // 未读信息获取失败
        result = Collections.emptyList();

        // Collections.emptyList cannot be modified, so a caller that adds to the result must copy
        // it first; the success path returns a mutable ArrayList instead.
        return result;
    }
}
