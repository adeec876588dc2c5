package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.List;

/** envelope.* (red packets: lists, check) */
public final class RedPacketMethods {
    private RedPacketMethods() {
    }

    public static void register(Api api) {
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
}
