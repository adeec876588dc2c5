package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * msg.* (message centre: list, read, delete). Table messages holds each user's messages: the
 * fields of the app's MessageCenterModel (id = message id, myThing = the user's running number,
 * the list cursor last_id) plus uid. Every user gets the system messages of message_templates on
 * first use (table message_users remembers who got them, so deleted ones stay deleted).
 */
public final class MessageMethods {
    private MessageMethods() {
    }

    public static void register(Api api) {
        api.add("msg.get_msg", MessageMethods::list);
        api.add("msg.set_msg_status", MessageMethods::setStatus);
        api.add("msg.del_msg", MessageMethods::delete);
    }

    /** the user's messages, oldest first; the system messages are issued on first use */
    static List<JsonObject> of(Store store, int uid) {
        Table messages = store.table("messages");
        if (store.table("message_users").get("uid", uid) == null) {
            store.table("message_users").insert(Json.obj("uid", uid));
            for (JsonObject t : store.table("message_templates").all()) {
                add(store, uid, Json.str(t, "type"), Json.str(t, "title"), Json.str(t, "brief"), Json.str(t, "content"),
                        Json.str(t, "create_time"));
            }
        }
        List<JsonObject> list = messages.where("uid", uid);
        list.sort(Comparator.comparingLong(m -> Json.lng(m, "myThing", 0)));
        return list;
    }

    /** a new unread message for the user (type url / html / txt / order) */
    static JsonObject add(Store store, int uid, String type, String title, String brief, String content,
            String createTime) {
        Table messages = store.table("messages");
        long myThing = 1;
        for (JsonObject m : messages.where("uid", uid)) {
            myThing = Math.max(myThing, Json.lng(m, "myThing", 0) + 1);
        }
        JsonObject row = Json.obj("id", messages.nextId("id"), "uid", uid, "myThing", myThing, "type", type,
                "title", title, "brief", brief, "content", content, "is_readed", 0, "create_time", createTime);
        return messages.insert(row);
    }

    /** msg.get_msg {uid, last_id}: the messages after last_id (the largest myThing the app holds) */
    static JsonObject list(Call c) {
        int lastId = c.integer("last_id", 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : of(c.store, c.uid())) {
            if (Json.lng(m, "myThing", 0) > lastId) {
                out.add(Json.pick(m, "id", "myThing", "type", "title", "content", "brief", "is_readed", "create_time"));
            }
        }
        return Json.obj("msgList", Json.arr(out));
    }

    /** msg.set_msg_status {uid, msg_id, status}: marks one message read (status 1) or unread (0) */
    static JsonObject setStatus(Call c) {
        String msgId = c.require("msg_id");
        int status = c.integer("status", 1);
        if (status != 0 && status != 1) {
            throw new ApiException(ApiException.BAD_PARAM, "消息状态不正确");
        }
        for (JsonObject m : of(c.store, c.uid())) {
            if (Json.str(m, "id").equals(msgId)) {
                m.addProperty("is_readed", status);
                return Json.obj("ok", true);
            }
        }
        throw new ApiException("消息不存在");
    }

    /** msg.del_msg {uid, thing_ids}: deletes the user's messages with those myThing numbers */
    static JsonObject delete(Call c) {
        final Set<String> things = new HashSet<String>(c.strings("thing_ids"));
        if (things.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAM, "请选择要删除的消息");
        }
        final int uid = c.uid();
        of(c.store, uid);
        c.table("messages").removeWhere(m -> Json.integer(m, "uid", 0) == uid && things.contains(Json.str(m, "myThing")));
        return Json.obj("del_ok", true);
    }
}
