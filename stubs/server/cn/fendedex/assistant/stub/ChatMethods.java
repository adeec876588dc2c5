package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * sale_customer.* (order chat with customer service). Table chat_messages: msg_id, order_id, uid,
 * user_nickname, customer_id, customer_nickname, msg_type (1 buyer, 2 customer service), msg,
 * msg_time, sign (the client's message id), delivered (service messages handed to the client).
 * An order's conversation starts with the service's greeting, added on its first use; replies
 * are rows a test adds ({@link #reply}). The order row's unread_msg_count is kept to the number of
 * service messages not handed over.
 */
public final class ChatMethods {
    public static final int FROM_USER = 1;
    public static final int FROM_SERVICE = 2;
    static final int SERVICE_ID = 1;
    static final String SERVICE_NAME = "售中客服";
    public static final String GREETING = "您好，我是售中客服，请问有什么可以帮您？";

    private ChatMethods() {
    }

    public static void register(Api api) {
        api.add("sale_customer.send_msg", ChatMethods::sendMsg);
        api.add("sale_customer.get_unread_msg_list", ChatMethods::unreadMsgList);
        api.add("sale_customer.get_chat_log", ChatMethods::chatLog);
    }

    /** Stores the buyer's message (an empty one only opens the conversation); a resent sign is stored once. */
    static JsonObject sendMsg(Call c) {
        JsonObject user = c.user();
        int uid = Json.integer(user, "uid", 0);
        JsonObject order = OrderMethods.buyerOrder(c, uid, c.require("order_id"));
        int status = Json.integer(order, "order_status", 0);
        if (status == -1 || status == 0 || status == 100) {
            throw new ApiException("订单未支付，不能联系客服");
        }
        if (status == 6 || status == 10) {
            throw new ApiException("交易已结束，不能再发送消息");
        }
        final String orderId = Json.str(order, "order_id");
        final String sign = c.str("sign");
        String msg = c.str("msg").trim();
        List<JsonObject> rows = messages(c.store, orderId);
        boolean stored = false;
        for (JsonObject r : rows) {
            stored |= !sign.isEmpty() && sign.equals(Json.str(r, "sign"));
        }
        if (!msg.isEmpty() && !stored) {
            String nickname = c.str("user_nickname").isEmpty() ? Json.str(user, "nickname") : c.str("user_nickname");
            c.table("chat_messages").insert("msg_id", Json.obj("order_id", orderId, "uid", uid,
                    "user_nickname", nickname, "customer_id", SERVICE_ID, "customer_nickname", SERVICE_NAME,
                    "msg_type", FROM_USER, "msg", msg, "msg_time", Call.datetime(Call.now()), "sign", sign,
                    "delivered", true));
        }
        return Json.obj("ok", true, "sign", sign);
    }

    /** The service's messages of the order not yet handed to the client (handed over now). */
    static JsonObject unreadMsgList(Call c) {
        JsonObject order = OrderMethods.buyerOrder(c, c.uid(), c.require("order_id"));
        List<JsonObject> unread = new ArrayList<JsonObject>();
        for (JsonObject r : messages(c.store, Json.str(order, "order_id"))) {
            if (Json.integer(r, "msg_type", 0) == FROM_SERVICE && !Json.bool(r, "delivered", false)) {
                unread.add(r);
            }
        }
        return Json.obj("msg_list", Json.arr(handOver(c.store, Json.str(order, "order_id"), unread)));
    }

    /** The whole conversation of the order, oldest first. */
    static JsonObject chatLog(Call c) {
        JsonObject order = OrderMethods.buyerOrder(c, c.uid(), c.require("order_id"));
        String orderId = Json.str(order, "order_id");
        return Json.obj("msg_list", Json.arr(handOver(c.store, orderId, messages(c.store, orderId))));
    }

    /** A customer-service reply to the order's conversation (for tests, under the store's lock). */
    public static JsonObject reply(Store store, String orderId, String text) {
        messages(store, orderId);
        JsonObject row = serviceMessage(store, orderId, text);
        countUnread(store, orderId);
        return row;
    }

    /** The order's messages in msg_id order; the greeting is added when the conversation is new. */
    private static List<JsonObject> messages(Store store, String orderId) {
        Table chat = store.table("chat_messages");
        if (chat.where("order_id", orderId).isEmpty()) {
            serviceMessage(store, orderId, GREETING);
            countUnread(store, orderId);
        }
        List<JsonObject> rows = chat.where("order_id", orderId);
        rows.sort((a, b) -> Long.compare(Json.lng(a, "msg_id", 0), Json.lng(b, "msg_id", 0)));
        return rows;
    }

    private static JsonObject serviceMessage(Store store, String orderId, String text) {
        JsonObject order = store.table("orders").get("order_id", orderId);
        return store.table("chat_messages").insert("msg_id", Json.obj("order_id", orderId,
                "uid", Json.integer(order, "buyer_uid", 0), "user_nickname", "", "customer_id", SERVICE_ID,
                "customer_nickname", SERVICE_NAME, "msg_type", FROM_SERVICE, "msg", text,
                "msg_time", Call.datetime(Call.now()), "sign", "", "delivered", false));
    }

    /** Sets the order's unread_msg_count to its service messages not handed over. */
    private static void countUnread(Store store, String orderId) {
        int n = 0;
        for (JsonObject r : store.table("chat_messages").where("order_id", orderId)) {
            if (Json.integer(r, "msg_type", 0) == FROM_SERVICE && !Json.bool(r, "delivered", false)) {
                n++;
            }
        }
        JsonObject order = store.table("orders").get("order_id", orderId);
        if (order != null) {
            order.addProperty("unread_msg_count", n);
        }
    }

    /** The rows as the app's MsgList items; service messages among them count as handed over. */
    private static List<JsonObject> handOver(Store store, String orderId, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            r.addProperty("delivered", true);
            out.add(Json.pick(r, "msg_id", "customer_id", "customer_nickname", "uid", "user_nickname", "msg_type",
                    "msg", "msg_time"));
        }
        countUnread(store, orderId);
        return out;
    }
}
