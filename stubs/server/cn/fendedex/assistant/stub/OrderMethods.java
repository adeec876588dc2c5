package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** order.* (create, info, lists, confirm, arbitration, first-charge accounts) */
public final class OrderMethods {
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
        api.add("order.get_order_list", OrderMethods::orderList);
        api.add("order.get_game_account_info", OrderMethods::gameAccountInfo);
        api.add("order.confirm_product", OrderMethods::confirmProduct);
        api.add("order.apply_arbitration", OrderMethods::applyArbitration);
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

    /** The order row of orderId bought by uid; "订单不存在" otherwise. */
    static JsonObject buyerOrder(Call c, int uid, String orderId) {
        JsonObject order = c.table("orders").get("order_id", orderId);
        if (order == null || Json.integer(order, "buyer_uid", 0) != uid) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** Delivered and not yet completed: the states where the app offers confirming receipt (4, 5, 7). */
    private static boolean delivered(JsonObject order) {
        int status = Json.integer(order, "order_status", 0);
        return status == 4 || status == 5 || status == 7;
    }

    /** an amount of money rounded to the fen */
    static double money(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }
}
