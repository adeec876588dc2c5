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
        api.add("envelope.get_redenvelope_list", RedPacketMethods::listForOrder);
        api.add("envelope.check_redenvelopes", RedPacketMethods::checkForOrder);
    }

    /** The red packets the user may use on the order (order_id), else on one unit of the product. */
    static JsonObject listForOrder(Call c) {
        int uid = c.uid();
        return Json.obj("envelope_list", Json.arr(usable(c.store, uid, amountOf(c, uid))));
    }

    /** ok when every chosen red packet may be used on the user's unpaid order of the product. */
    static JsonObject checkForOrder(Call c) {
        int uid = c.uid();
        String refused = refusal(c.store, uid, c.strings("envelope_ids"), amountOf(c, uid));
        return Json.obj("ok", refused == null, "msg", refused == null ? "" : refused);
    }

    /** the user's red packets not used, valid now and allowed on an order of amount */
    static List<JsonObject> usable(Store store, int uid, double amount) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : of(store, uid)) {
            if (refusal(p, amount) == null) {
                out.add(p);
            }
        }
        return out;
    }

    /** Why the red packets ids of uid may not be used on an order of amount, or null when they may. */
    static String refusal(Store store, int uid, List<String> ids, double amount) {
        for (String id : ids) {
            JsonObject p = null;
            for (JsonObject mine : of(store, uid)) {
                if (Json.str(mine, "id").equals(id)) {
                    p = mine;
                }
            }
            String refused = p == null ? "红包不存在" : refusal(p, amount);
            if (refused != null) {
                return refused;
            }
        }
        return null;
    }

    /** Marks the red packets ids of uid used by the order; returns the sum of their denominations. */
    static double use(Store store, int uid, List<String> ids, String orderId) {
        double sum = 0;
        for (JsonObject p : of(store, uid)) {
            if (ids.contains(Json.str(p, "id"))) {
                p.addProperty("use_time", Call.datetime(Call.now()));
                p.addProperty("order_id", orderId);
                sum += Json.dbl(p, "denomination", 0);
            }
        }
        return sum;
    }

    private static String refusal(JsonObject p, double amount) {
        String now = Call.datetime(Call.now());
        if (!Json.str(p, "use_time").isEmpty()) {
            return "红包“" + Json.str(p, "title") + "”已使用";
        }
        if (Json.str(p, "end_time").compareTo(now) < 0) {
            return "红包“" + Json.str(p, "title") + "”已过期";
        }
        if (Json.str(p, "start_time").compareTo(now) > 0) {
            return "红包“" + Json.str(p, "title") + "”尚未生效";
        }
        if (amount < Json.dbl(p, "min_order_amount", 0)) {
            return "红包“" + Json.str(p, "title") + "”需订单满" + Json.str(p, "min_order_amount") + "元才能使用";
        }
        return null;
    }

    /** amount of the order order_id of uid; else of uid's newest unpaid order of product_id; else the product's price */
    private static double amountOf(Call c, int uid) {
        if (!c.str("order_id").isEmpty()) {
            return Json.dbl(OrderMethods.buyerOrder(c, uid, c.str("order_id")), "order_amount", 0);
        }
        String productId = c.str("product_id");
        List<JsonObject> unpaid = c.table("orders").where(o -> Json.integer(o, "buyer_uid", 0) == uid
                && Json.str(o, "product_id").equals(productId) && Json.integer(o, "order_status", -1) == OrderMethods.UNPAID);
        if (!unpaid.isEmpty()) {
            return Json.dbl(unpaid.get(unpaid.size() - 1), "order_amount", 0);
        }
        return Json.dbl(c.table("products").get("product_id", productId), "product_price", 0);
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
