package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** order.* (create, info, lists, confirm, arbitration, first-charge accounts) */
public final class OrderMethods {
    /** order_status of an unpaid order */
    public static final int UNPAID = 0;
    /** order_status of a paid order (the buyer contacts customer service) */
    public static final int PAID = 2;

    /** The fields of the app's OrderModel an order row carries (rows add buyer_uid, seller_uid, sc_account, pay_time). */
    static final String[] MODEL_FIELDS = {"order_id", "order_status", "order_amount", "pay_amount", "goods_price",
            "product_id", "product_name", "product_info", "product_type_id", "product_sub_type_name", "product_count",
            "product_server_info", "game_id", "game_name", "game_server_id", "game_server_name", "game_pic",
            "package_code", "create_time", "attrs", "order_buy_phonenum", "order_buy_qq", "order_model",
            "image_list", "unread_msg_count", "pay_error_msg"};

    private OrderMethods() {
    }

    public static void register(Api api) {
        api.add("order.create_order", OrderMethods::createOrder);
        api.add("order.get_order_info", OrderMethods::orderInfo);
    }

    /** An unpaid order of product_count units of a product on sale, priced from the product. */
    static JsonObject createOrder(Call c) {
        int uid = c.uid();
        JsonObject product = c.table("products").get("product_id", c.require("product_id"));
        if (product == null || Json.integer(product, "product_status", 0) != GameMethods.ON_SALE) {
            throw new ApiException("商品不存在或已下架");
        }
        if (Json.integer(product, "seller_uid", 0) == uid) {
            throw new ApiException("不能购买您自己发布的商品");
        }
        int count = c.integer("product_count", 1);
        if (count < 1 || "3".equals(Json.str(product, "product_type_id")) && count != 1) {
            throw new ApiException("购买数量有误");
        }
        int stock = Json.integer(product, "product_stock", 0);
        if (stock > 0 && count > stock) {
            throw new ApiException("库存不足，最多可购买" + stock + "件");
        }
        String gameId = Json.str(product, "game_id");
        JsonObject game = GameMethods.game(c.store, gameId);
        String serverId = c.str("server_id").isEmpty() ? Json.str(product, "server_id") : c.str("server_id");
        JsonObject server = c.table("servers").get("server_id", serverId);
        String serverName = server != null ? Json.str(server, "server_name") : Json.str(product, "server_name");
        String subtypeName = Json.str(product, "product_subtype_name");
        if (subtypeName.isEmpty()) {
            subtypeName = Json.str(c.table("product_subtypes").get("id", Json.str(product, "product_subtype_id")), "name");
        }
        double price = Json.dbl(product, "product_price", 0);
        double amount = money(price * count);
        JsonArray attrs = new JsonArray();
        for (JsonElement e : c.array("attrs")) {
            if (e.isJsonObject()) {
                attrs.add(Json.pick(e.getAsJsonObject(), "id", "key", "value"));
            }
        }
        Table orders = c.table("orders");
        String orderId = String.valueOf(orders.nextId("order_id"));
        JsonObject order = Json.obj("order_id", orderId, "order_status", UNPAID, "order_amount", amount,
                "pay_amount", amount, "goods_price", price, "product_id", Json.str(product, "product_id"),
                "product_name", Json.str(product, "product_title"), "product_info", Json.str(product, "product_info"),
                "product_type_id", Json.str(product, "product_type_id"), "product_sub_type_name", subtypeName,
                "product_count", count,
                "product_server_info", subtypeName + "/" + (serverName.isEmpty() ? "全区服通用" : serverName),
                "game_id", gameId, "game_name", game != null ? Json.str(game, "game_name") : Json.str(product, "game_name"),
                "game_server_id", serverId, "game_server_name", serverName,
                "game_pic", Json.str(game, "game_pic_url"), "package_code", packageCode(c, product, gameId),
                "create_time", Call.datetime(Call.now()), "attrs", attrs,
                "order_buy_phonenum", c.str("order_buy_phonenum"), "order_buy_qq", c.str("order_buy_qq"),
                "order_model", 0, "image_list", product.has("img") ? product.get("img").deepCopy() : new JsonArray(),
                "unread_msg_count", 0, "pay_error_msg", "", "sc_account", c.str("sc_account"),
                "buyer_uid", uid, "seller_uid", Json.integer(product, "seller_uid", 0), "pay_time", "");
        orders.insert(order);
        return Json.obj("order_id", orderId, "order_amount", amount);
    }

    /** The buyer's order with the amount due, the red packets usable for it and the buyer's balance. */
    static JsonObject orderInfo(Call c) {
        JsonObject user = c.user();
        JsonObject order = buyerOrder(c, Json.integer(user, "uid", 0), c.require("order_id"));
        JsonObject info = Json.pick(order, MODEL_FIELDS);
        info.addProperty("user_balance", Json.dbl(user, "balance", 0));
        info.addProperty("envelope_count", RedPacketMethods.usable(c.store, Json.integer(user, "uid", 0),
                Json.dbl(order, "order_amount", 0)).size());
        return info;
    }

    /** The order row of orderId bought by uid; "订单不存在" otherwise. */
    static JsonObject buyerOrder(Call c, int uid, String orderId) {
        JsonObject order = c.table("orders").get("order_id", orderId);
        if (order == null || Json.integer(order, "buyer_uid", 0) != uid) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** The Android package of the product's channel of its game (the official channel when none). */
    private static String packageCode(Call c, JsonObject product, String gameId) {
        String channelId = Json.str(product, "channel_id");
        for (JsonObject ch : c.table("channels").where("game_id", gameId)) {
            if (Json.str(ch, "channel_id").equals(channelId.isEmpty() ? "1" : channelId)) {
                return Json.str(ch, "package_code");
            }
        }
        return "";
    }

    /** an amount of money rounded to the fen */
    static double money(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }
}
