package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** order.* (create, info, lists, confirm, arbitration, first-charge accounts) */
public final class OrderMethods {
    /** order_status of an unpaid order */
    public static final int UNPAID = 0;
    /** order_status of a paid order (the buyer contacts customer service) */
    public static final int PAID = 2;
    /** order_status of an order the buyer has confirmed (trade completed) */
    public static final int TRADED = 6;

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
        api.add("order.get_order_list", OrderMethods::orderList);
        api.add("order.get_game_account_info", OrderMethods::gameAccountInfo);
        api.add("order.confirm_product", OrderMethods::confirmProduct);
        api.add("order.apply_arbitration", OrderMethods::applyArbitration);
        api.add("order.get_sc_account_list", OrderMethods::scAccountList);
        api.add("order.get_sc_account_info", OrderMethods::scAccountInfo);
        api.add("order.get_user_recharge_account_history", OrderMethods::rechargeHistory);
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

    /** The buyer's orders, newest first, paged (start_no from 1, page_size), optionally of one status. */
    static JsonObject orderList(Call c) {
        final int uid = c.uid();
        final String status = c.str("status");
        List<JsonObject> mine = c.table("orders").where(o -> Json.integer(o, "buyer_uid", 0) == uid
                && (status.isEmpty() || status.equals(Json.str(o, "order_status"))));
        mine.sort((a, b) -> Long.compare(Json.lng(b, "order_id", 0), Json.lng(a, "order_id", 0)));
        List<JsonObject> page = new ArrayList<JsonObject>();
        for (JsonObject o : Call.page(mine, c.integer("start_no", 1), c.integer("page_size", 20))) {
            page.add(Json.pick(o, MODEL_FIELDS));
        }
        return Json.obj("order_list", Json.arr(page));
    }

    /** The account the seller delivered (field game_account_info of the order), once the order is delivered. */
    static JsonObject gameAccountInfo(Call c) {
        JsonObject order = buyerOrder(c, c.uid(), c.require("order_id"));
        if (!delivered(order) && Json.integer(order, "order_status", 0) != TRADED
                || Json.str(order, "game_account_info").isEmpty()) {
            throw new ApiException("卖家尚未交付账号，请联系客服");
        }
        return Json.pick(order, "game_account_info", "package_code", "game_id", "game_name", "game_server_id",
                "game_server_name");
    }

    /** The buyer confirms receipt of a delivered order: the trade completes and the seller is paid. */
    static JsonObject confirmProduct(Call c) {
        JsonObject order = buyerOrder(c, c.uid(), c.require("order_id"));
        if (Json.integer(order, "order_status", 0) == TRADED) {
            throw new ApiException("该订单已确认收货");
        }
        if (!delivered(order)) {
            throw new ApiException("订单尚未交付，不能确认收货");
        }
        order.addProperty("order_status", TRADED);
        order.addProperty("finish_time", Call.datetime(Call.now()));
        JsonObject seller = Users.byUid(c.store, Json.lng(order, "seller_uid", 0));
        if (seller != null) {
            seller.addProperty("balance", money(Json.dbl(seller, "balance", 0) + Json.dbl(order, "order_amount", 0)));
        }
        return null;
    }

    /**
     * The buyer disputes a delivered account order (the only orders the app offers it for); one open
     * arbitration per order, kept in table arbitrations.
     */
    static JsonObject applyArbitration(Call c) {
        int uid = c.uid();
        JsonObject order = buyerOrder(c, uid, c.require("order_id"));
        String reason = c.require("reason");
        String mobile = c.require("mobile");
        String qq = c.require("qq");
        if (Json.integer(order, "order_status", 0) != 4 || !"3".equals(Json.str(order, "product_type_id"))) {
            throw new ApiException("该订单不能申请仲裁");
        }
        Table arbitrations = c.table("arbitrations");
        if (arbitrations.get("order_id", Json.str(order, "order_id")) != null) {
            throw new ApiException("该订单已申请仲裁，请等待客服处理");
        }
        arbitrations.insert("arbitration_id", Json.obj("order_id", Json.str(order, "order_id"), "uid", uid,
                "reason", reason, "mobile", mobile, "qq", qq, "time", Call.datetime(Call.now())));
        return null;
    }

    /** Delivered and not yet completed: the states where the app offers confirming receipt (4, 5, 7). */
    private static boolean delivered(JsonObject order) {
        int status = Json.integer(order, "order_status", 0);
        return status == 4 || status == 5 || status == 7;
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
