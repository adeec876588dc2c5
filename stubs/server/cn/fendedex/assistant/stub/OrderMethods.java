package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** order.* (create, info, lists, confirm, arbitration, first-charge accounts) */
public final class OrderMethods {
    private OrderMethods() {
    }

    public static void register(Api api) {
        api.add("order.get_sc_account_list", OrderMethods::scAccountList);
        api.add("order.get_sc_account_info", OrderMethods::scAccountInfo);
        api.add("order.get_user_recharge_account_history", OrderMethods::rechargeHistory);
    }

    /** a bought order: paid and not refunded nor deleted (order_status 2 to 8) */
    static boolean bought(JsonObject order) {
        int status = Json.integer(order, "order_status", 0);
        return status >= 2 && status <= 8;
    }

    /**
     * First-charge accounts: bought orders of kind 4 whose account the seller has delivered
     * ({@code sc_account} of the row), of a game, newest first.
     */
    private static List<JsonObject> scOrders(Call c, String gameId) {
        List<JsonObject> found = c.table("orders").where(o -> "4".equals(Json.str(o, "product_type_id"))
                && Json.str(o, "game_id").equals(gameId) && bought(o) && !Json.str(o, "sc_account").isEmpty());
        found.sort(Comparator.comparingLong((JsonObject o) -> Json.lng(o, "order_id", 0)).reversed());
        return found;
    }

    /** the SchInfoModel of a first-charge order: its account, seller, and the channel of its product */
    private static JsonObject scInfo(Call c, JsonObject order) {
        JsonObject product = c.table("products").get("product_id", Json.str(order, "product_id"));
        String channelId = Json.str(product, "channel_id");
        String channelName = "";
        for (JsonObject ch : c.table("channels").where("game_id", Json.str(order, "game_id"))) {
            if (Json.str(ch, "channel_id").equals(channelId)) {
                channelName = Json.str(ch, "channel_name");
            }
        }
        return Json.obj("channel_id", channelId, "channel_name", channelName, "game_name", Json.str(order, "game_name"),
                "product_subtype_name", Json.str(order, "product_sub_type_name"),
                "sc_account", Json.str(order, "sc_account"), "seller_uid", Json.integer(order, "seller_uid", 0));
    }

    /** the first-charge accounts the user bought for the game (each account once) */
    static JsonObject scAccountList(Call c) {
        int uid = c.uid();
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<String>();
        for (JsonObject order : scOrders(c, c.require("game_id"))) {
            if (Json.integer(order, "buyer_uid", 0) == uid && seen.add(Json.str(order, "sc_account"))) {
                list.add(scInfo(c, order));
            }
        }
        return Json.obj("sc_account_list", list);
    }

    /**
     * The first-charge account of a game and channel sold here under the typed account name, whoever
     * bought it; refused when there is no such sale (the app then offers the first-charge tab).
     */
    static JsonObject scAccountInfo(Call c) {
        String account = c.require("game_account");
        String channelId = c.str("channel_id");
        for (JsonObject order : scOrders(c, c.require("game_id"))) {
            JsonObject info = scInfo(c, order);
            if (Json.str(order, "sc_account").equals(account) && Json.str(info, "channel_id").equals(channelId)) {
                return info;
            }
        }
        throw new ApiException("未找到该首充号");
    }

    /**
     * The user's bought re-charge orders (kind 5), newest first, the newest one per game package:
     * product, server, the product's buyer fields (attrs) and the values given then (attrValues).
     */
    static JsonObject rechargeHistory(Call c) {
        int uid = c.uid();
        List<JsonObject> found = c.table("orders").where(o -> "5".equals(Json.str(o, "product_type_id"))
                && Json.integer(o, "buyer_uid", 0) == uid && bought(o));
        found.sort(Comparator.comparingLong((JsonObject o) -> Json.lng(o, "order_id", 0)).reversed());
        JsonArray list = new JsonArray();
        Set<String> packages = new HashSet<String>();
        for (JsonObject o : found) {
            if (!packages.add(Json.str(o, "package_code"))) {
                continue;
            }
            JsonObject product = c.table("products").get("product_id", Json.str(o, "product_id"));
            JsonObject view = product == null ? new JsonObject() : ProductMethods.publicView(c.store, product);
            list.add(Json.obj("img", view.has("img") ? view.get("img") : new JsonArray(),
                    "game_id", Json.str(o, "game_id"), "game_name", Json.str(o, "game_name"),
                    "server_id", Json.str(o, "game_server_id"), "server_name", Json.str(o, "game_server_name"),
                    "product_title", Json.str(o, "product_name"), "product_info", Json.str(o, "product_info"),
                    "package_code", Json.str(o, "package_code"), "product_id", Json.str(o, "product_id"),
                    "product_type_id", "5", "product_subtype_id", Json.str(view, "product_subtype_id"),
                    "product_subtype_name", Json.str(o, "product_sub_type_name"),
                    "product_price", Json.dbl(o, "goods_price", 0),
                    "attrs", view.has("attrs") ? view.get("attrs") : new JsonArray(),
                    "attrValues", o.has("attrs") ? o.get("attrs").deepCopy() : new JsonArray()));
        }
        return Json.obj("order_list", list);
    }
}
