package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** envelope.* (red packets: lists, check) */
public final class RedPacketMethods {
    private RedPacketMethods() {
    }

    public static void register(Api api) {
        api.add("envelope.get_myredenvelope_list", RedPacketMethods::myList);
    }

    /**
     * The user's red packets (table red_packets), issued on first use from the templates in
     * red_packet_templates: fields of the app's RedPacketItemModel plus uid and min_order_amount.
     */
    static List<JsonObject> of(Store store, int uid) {
        Table packets = store.table("red_packets");
        if (packets.where("uid", uid).isEmpty()) {
            for (JsonObject t : store.table("red_packet_templates").all()) {
                JsonObject p = t.deepCopy();
                p.addProperty("id", String.valueOf(packets.size() + 1));
                p.addProperty("uid", uid);
                p.addProperty("use_time", "");
                p.addProperty("order_id", "");
                packets.insert(p);
            }
        }
        return packets.where("uid", uid);
    }

    /**
     * envelope.get_myredenvelope_list {uid, status, start_no, page_size}: the user's red packets of
     * one state, paged. 1 used (a payment set its order_id), else by the validity dates: 0 available
     * (end_time not passed; soonest to expire first), -1 expired (latest first).
     */
    static JsonObject myList(Call c) {
        int status = c.integer("status", 0);
        if (status != 0 && status != 1 && status != -1) {
            throw new ApiException(ApiException.BAD_PARAM, "红包状态不正确");
        }
        String now = Call.datetime(Call.now());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : of(c.store, c.uid())) {
            boolean used = !Json.str(p, "order_id").isEmpty();
            boolean expired = !used && Json.str(p, "end_time").compareTo(now) < 0;
            if ((status == 1 && used) || (status == -1 && expired) || (status == 0 && !used && !expired)) {
                list.add(p);
            }
        }
        Comparator<JsonObject> order = status == 0 ? Comparator.comparing(p -> Json.str(p, "end_time"))
                : Comparator.comparing((JsonObject p) -> Json.str(p, status == 1 ? "use_time" : "end_time")).reversed();
        list.sort(order);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : Call.page(list, c.integer("start_no", 1), c.integer("page_size", 10))) {
            rows.add(Json.pick(p, "id", "denomination", "title", "constraints", "platform", "range", "start_time",
                    "end_time", "use_time", "order_id"));
        }
        return Json.obj("envelope_list", Json.arr(rows));
    }
}
