package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/** pay.* (charge ratio, pay.all_pay: balance, red packets, pay password; online payment answers unpaid) */
public final class PayMethods {
    /** pay_status of a payment done (10 = accepted, to be finished online) */
    static final int PAID = 20;
    static final int ACCEPTED = 10;
    static final int FAILED = -1;

    private PayMethods() {
    }

    public static void register(Api api) {
        api.add("pay.get_charge_ratio", PayMethods::chargeRatio);
        api.add("pay.all_pay", PayMethods::allPay);
    }

    /** the payment channels' ratios (seed pay_ratios: ALIPAY fee ratio, NOCARD card value ratio) */
    static JsonObject chargeRatio(Call c) {
        return Json.obj("data", Json.arr(c.table("pay_ratios").all()));
    }

    /**
     * Pays an unpaid order of the buyer: the chosen red packets first, then the balance (checked
     * against the pay password), then the rest by phone card (pay_type 1: credited at the NOCARD
     * ratio, any surplus goes to the balance) or online (pay_type 2: a trade to finish in the
     * payment app; nothing is taken and the order stays unpaid). With pay_type 0 a rest is refused.
     */
    static JsonObject allPay(Call c) {
        JsonObject user = c.user();
        int uid = Json.integer(user, "uid", 0);
        JsonObject order = OrderMethods.buyerOrder(c, uid, c.require("order_id"));
        if (Json.integer(order, "order_status", -1) != OrderMethods.UNPAID) {
            throw new ApiException("订单已支付或已关闭，不能再次支付");
        }
        int payType = c.integer("pay_type", 0);
        List<String> packets = c.integer("use_redenvelop", -1) == 1 ? c.strings("redenvelop") : Collections.<String>emptyList();
        String refused = RedPacketMethods.refusal(c.store, uid, packets, Json.dbl(order, "order_amount", 0));
        if (refused != null) {
            throw new ApiException(refused);
        }
        double packetSum = 0;
        for (JsonObject p : RedPacketMethods.of(c.store, uid)) {
            if (packets.contains(Json.str(p, "id"))) {
                packetSum += Json.dbl(p, "denomination", 0);
            }
        }
        double rest = OrderMethods.money(Math.max(0, Json.dbl(order, "pay_amount", 0) - packetSum));
        double balance = Json.dbl(user, "balance", 0);
        double fromBalance = 0;
        if (c.integer("use_balance", -1) == 1 && rest > 0 && balance > 0) {
            String payPasswd = Json.str(user, "pay_passwd");
            if (payPasswd.isEmpty()) {
                throw new ApiException("请先设置支付密码");
            }
            if (!payPasswd.equals(c.str("pay_passwd"))) {
                throw new ApiException("支付密码错误");
            }
            fromBalance = Math.min(balance, rest);
            rest = OrderMethods.money(rest - fromBalance);
        }
        double surplus = 0;
        if (rest > 0 && payType == 2) {
            double fee = Math.ceil((100 / ratio(c, "ALIPAY") - 1) * rest * 100) / 100;
            String tradeNo = "T" + Json.str(order, "order_id") + "-" + Call.now();
            order.addProperty("alipay_order_no", tradeNo);
            return Json.obj("pay_status", ACCEPTED, "pay_type", 2, "alipay_order_no", tradeNo,
                    "alipay_order_title", Json.str(order, "product_name"),
                    "alipay_order_desc", Json.str(order, "game_name") + " " + Json.str(order, "product_server_info"),
                    "alipay_order_amount", rest, "alipay_order_fee", fee, "msg", "请在支付宝中完成支付");
        } else if (rest > 0 && payType == 1) {
            if (c.str("card_no").trim().isEmpty() || c.str("card_passwd").trim().isEmpty()) {
                throw new ApiException("请输入充值卡卡号和密码");
            }
            double credit = OrderMethods.money(c.integer("card_amount", 0) * ratio(c, "NOCARD") / 100);
            if (credit < rest) {
                return Json.obj("pay_status", FAILED, "pay_type", 1, "msg", "充值卡到账" + credit + "元，不足以支付订单");
            }
            surplus = OrderMethods.money(credit - rest);
        } else if (rest > 0) {
            throw new ApiException("余额不足，还需支付" + String.format("%.2f", rest) + "元");
        }
        RedPacketMethods.use(c.store, uid, packets, Json.str(order, "order_id"));
        user.addProperty("balance", OrderMethods.money(balance - fromBalance + surplus));
        order.addProperty("order_status", OrderMethods.PAID);
        order.addProperty("pay_time", Call.datetime(Call.now()));
        JsonObject product = c.table("products").get("product_id", Json.str(order, "product_id"));
        if (product != null) {
            int stock = Json.integer(product, "product_stock", 0);
            if (stock > 0) {
                product.addProperty("product_stock", Math.max(0, stock - Json.integer(order, "product_count", 1)));
            }
            if ("3".equals(Json.str(product, "product_type_id"))) {
                product.addProperty("product_status", 9);
            }
        }
        return Json.obj("pay_status", PAID, "pay_type", payType, "msg", "支付成功");
    }

    /** the pay_fee_ratio of a payment channel */
    private static double ratio(Call c, String payWay) {
        return Json.dbl(c.table("pay_ratios").get("pay_way_name", payWay), "pay_fee_ratio", 100);
    }
}
