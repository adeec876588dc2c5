/*
 * Customer-service chat calls for an order, run through the background dispatcher by id: 888555
 * loads the chat log, 888556 the unread messages, and 888557 sends a message. Incoming text has
 * <br> turned into newlines and face tags removed, and is dropped when it ends up empty or is
 * exactly [user_vote]. Outgoing text has its newlines turned back into <br>. Each kept message
 * becomes a SaleCustomerMsgEntity tagged with the order id from the request.
 */
package cn.fendedex.assistant.http.request;

import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;
import cn.fendedex.assistant.entity.result.MsgSendResult;
import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.base.request.ApiResponse;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.http.vo.model.order.MsgList;
import cn.fendedex.assistant.http.vo.param.chat.SendMessageParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.JsonUtils;
import cn.fendedex.assistant.util.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends BaseService {
    private static final String TAG = MessageService.class.getSimpleName();

    public MessageService(TaskListener callback) {
        super(callback);
    }


    public final void sendMessage(SendMessageParam param) {
        // The request runs under id 888557, which execute2 routes to sendSaleMessage.
        callbacks.put(888557, handler.execute(888557, param));
    }

    @Override
    public final Object execute2(int i, Object... arguments) throws Exception {
        switch (i) {
            case 888555: {
                // 聊天记录
                final OrderInfoRequestParam orderParam = (OrderInfoRequestParam) arguments[0];
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("sale_customer.get_chat_log", orderParam);
                String requestJson = gson.toJson(requestParam);
                // The chat log is posted as a raw JSON request and validated as a whole, while the
                // other two calls go through RequestSender.post and ApiResponse.
                String responseJson	= RequestSender.postRaw(requestJson);
                List<MsgList> list = null;
                if (validateMessage(responseJson)) {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    jsonObject = new JSONObject(dataStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("msg_list");
                    list = JsonUtils.parseList(jsonArray, MsgList.class);
                }
                // Both a failed validation and an empty msg_list end in null here, not in an empty
                // list.
                if (list != null && list.size () > 0) {
                    List<SaleCustomerMsgEntity> msgs = new ArrayList<>();
                    for (MsgList entry : list) {
                        String msgStr = entry.getMsg();
                        // Replace <br> first and strip face tags second; a message made only of
                        // face tags and spaces, such as "[face_3] ", ends up empty and is skipped.
                        msgStr = msgStr.replaceAll("<br>", "\n");
                        msgStr = stripFaceTags(msgStr);
                        if (msgStr.length() == 0 || "[user_vote]".equals(msgStr)) {
                            continue;
                        }
                        SaleCustomerMsgEntity m = new SaleCustomerMsgEntity(entry.getCustomer_id(), entry.getCustomer_nickname(),
                                entry.getUid(), entry.getUser_nickname(), entry.getMsg_type(), msgStr, entry.getMsg_time(), entry.getMsg_id());
                        // The order id comes from the request, not from the response, and each
                        // entry is given send status 1; unread messages below get no send status.
                        m.setOrderID(orderParam.getOrder_id());
                        m.setSendStatus(1);
                        msgs.add(m);
                    }
                    // The list can still be empty if every entry was filtered out.
                    return msgs;
                }
                return null;
            }
            case 888556: {
                final OrderInfoRequestParam param = (OrderInfoRequestParam) arguments[0];
                return getUnreadMessages(param);
            }
            case 888557: {
                final SendMessageParam param = (SendMessageParam) arguments[0];
                return sendSaleMessage(param);
            }
        }
        return null;
    }

    /**
     * 检查消息是否有售中回复
     */
    private static List<SaleCustomerMsgEntity> getUnreadMessages(OrderInfoRequestParam orderParam) {
        List<SaleCustomerMsgEntity> list;
        // The body is built by hand from only uid and order_id, rather than serialised from the
        // param object.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", orderParam.getUid());
            json.put("order_id", orderParam.getOrder_id());

            ApiResponse msg = RequestSender.post("sale_customer.get_unread_msg_list", json.toString());
            // A non-success response is only logged, and control falls through to the empty list
            // at the end.
            if (msg.isSuccess()) {
                json = msg.getData();
                // A success with no data object also ends in the empty list.
                if (json != null) {
                    list = new ArrayList<SaleCustomerMsgEntity>();
                    JSONArray jsonArray = json.getJSONArray("msg_list");
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // json is reused for each array element, so the outer data object is no
                        // longer reachable once the loop starts.
                        json = jsonArray.getJSONObject(i);
                        int customer_id = json.getInt("customer_id");
                        String customer_nickname = json.getString("customer_nickname");
                        int uid = json.getInt("uid");
                        String user_nickname = json.getString("user_nickname");
                        int msg_type = json.getInt("msg_type");
                        String message = json.getString("msg");
                        message = message.replaceAll("<br>", "\n");
                        String msg_time = json.getString("msg_time");
                        String msg_id = json.getString("msg_id");
                        // Same filtering as the chat log: face tags are removed and the text is
                        // trimmed before the empty and [user_vote] checks.
                        message = stripFaceTags(message);
                        if (message.length() == 0 || "[user_vote]".equals(message)) {
                            continue;
                        }

                        SaleCustomerMsgEntity m = new SaleCustomerMsgEntity(customer_id, customer_nickname, uid, user_nickname, msg_type, message, msg_time, msg_id);
                        m.setOrderID(orderParam.getOrder_id());
                        list.add(m);
                    }
                    return list;
                }
            } else {
                Logger.error(TAG, "getUnreadMsgFromSaleCustomer", msg.getMsg());
            }
        } catch (JSONException e) {
            Logger.error(TAG, "getUnreadMsgFromSaleCustomer", "获取未读消息出现异常: " + e.getMessage());
        }

        // Every failure path, including a JSONException from a missing field, returns an empty
        // list rather than null.
        list = Collections.emptyList();
        return list;
    }

    /**
     * -------- 售中客服API ---------
     *
     * 发送消息
     */
    private static MsgSendResult sendSaleMessage(SendMessageParam requestParam) {
        // success stays false unless the server answers with success and a data object whose ok
        // flag is true.
        boolean success = false;
        // The sign is read up front and returned in the result even when sending fails or a
        // JSONException is caught.
        String sign = requestParam.getSign();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", requestParam.getUid());
            json.put("user_nickname", requestParam.getUser_nickname());
            json.put("order_id", requestParam.getOrder_id());
            final String textMsg = requestParam.getMsg();
            // Newlines are encoded as <br>, the reverse of the decoding applied to received
            // messages.
            json.put("msg", textMsg.replaceAll("\n", "<br>"));
            json.put("sign", requestParam.getSign());
            ApiResponse msg = RequestSender.post("sale_customer.send_msg", json.toString());
            if (msg.isSuccess()) {
                json = msg.getData();
                if (json != null) {
                    success = json.getBoolean("ok");
                }
            }
        } catch (JSONException e) {
            // A JSONException is logged and the send is reported as failed.
            Logger.error(TAG, "sendMessageToSaleCustomer", "售中客服: 发送消息出现异常", e);
        }
        return new MsgSendResult(success, sign);
    }

    private static String stripFaceTags(String msg) {
        if (msg != null) {
            // For example, "ok [face_12] " becomes "ok": the tag is removed and trim drops the
            // trailing spaces; a null message is returned as null.
            msg = msg.replaceAll("\\[face_\\d+?\\]", "").trim();
        }
        return msg;
    }
}
