package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * product.* except coin publishing (lists, detail, subtypes, filters, publish/modify/shelve accounts).
 *
 * <p>Table {@code products}: one row per product of any kind ("1" coin, "3" account, "4" SC, "5" SDC,
 * "6" DC) with the fields of the app's ProductInfoModel plus {@code seller_uid}, {@code product_status}
 * (7 = on sale) and {@code create_time}; a row may also hold the seller's private account data, so
 * buyers get {@link #publicView} only. Names (game, subtype, server, channel icon) are looked up in
 * the catalogue when the row has none.
 */
public final class ProductMethods {
    /** the ProductInfoModel fields a buyer sees */
    static final String[] PUBLIC_FIELDS = {"product_id", "product_title", "product_type_id", "product_subtype_id",
            "product_subtype_name", "product_info", "product_price", "product_original_price",
            "product_discount_info", "sdc_discount_info", "channel_id", "channel_icon_url", "server_group_id",
            "server_id", "server_name", "img", "attrs", "filter_list", "game_id", "game_name", "seller_uid",
            "seller_shop_name", "tips", "coin_count", "product_stock", "product_status", "trade_mode"};

    /** the app's open price sections send a blank op with one bound: "30元以下" and "300元以上" */
    static final String PRICE_UNDER = "30";
    static final String PRICE_OVER = "300";

    private ProductMethods() {
    }

    public static void register(Api api) {
        api.add("product.get_product_list", ProductMethods::productList);
        api.add("product.get_product_detail", ProductMethods::productDetail);
        api.add("product.get_product_subtype", ProductMethods::subtypes);
        api.add("product.get_account_product_filter_info", ProductMethods::filterInfo);
        api.add("product.get_hot_account_product_list", ProductMethods::hotAccounts);
        api.add("product.get_my_product_list", ProductMethods::myProductList);
        api.add("product.get_my_product_detail", ProductMethods::myProductDetail);
        api.add("product.shelve_product", ProductMethods::shelve);
        api.add("product.unshelve_product", ProductMethods::unshelve);
        api.add("product.publish_product", ProductMethods::publishProduct);
        api.add("product.modify_product", ProductMethods::modifyProduct);
        api.add("product.get_recharge_product_highest_discount", ProductMethods::rechargeHighestDiscount);
    }

    /**
     * On-sale products of a kind, of a game (or, with game_id "", of the game and channel of
     * package_code), of a channel and seller when given; filtered by sel_where (key/op/value) and
     * sel_filter (key/value of the product's filter_list), sorted by sel_order (newest first
     * otherwise), page start_no (1-based) of page_size.
     */
    static JsonObject productList(Call c) {
        String gameId = c.str("game_id");
        String packageChannel = "";
        if (gameId.isEmpty() && !c.str("package_code").isEmpty()) {
            JsonObject ch = c.table("channels").get("package_code", c.str("package_code"));
            if (ch == null) {
                return listReply("", "", new ArrayList<JsonObject>(), c.store);
            }
            gameId = Json.str(ch, "game_id");
            packageChannel = Json.str(ch, "channel_id");
        }
        final String game = gameId;
        final String pkgChannel = packageChannel;
        final String typeId = c.str("product_type_id");
        final String channelId = c.str("channel_id");
        final int seller = c.integer("seller_uid", 0);
        final List<JsonObject> where = objects(c.array("sel_where"));
        final List<JsonObject> filters = objects(c.array("sel_filter"));
        List<JsonObject> found = c.table("products").where(p -> Json.integer(p, "product_status", 0) == GameMethods.ON_SALE
                && (game.isEmpty() || Json.str(p, "game_id").equals(game))
                && (typeId.isEmpty() || Json.str(p, "product_type_id").equals(typeId))
                && (channelId.isEmpty() || Json.str(p, "channel_id").equals(channelId))
                && (pkgChannel.isEmpty() || Json.str(p, "channel_id").isEmpty() || Json.str(p, "channel_id").equals(pkgChannel))
                && (seller <= 0 || Json.integer(p, "seller_uid", 0) == seller)
                && matchesAll(p, where) && hasFilters(p, filters));
        found.sort(order(objects(c.array("sel_order"))));

        String subtypeId = "";
        for (JsonObject cond : where) {
            if ("product_subtype_id".equals(Json.str(cond, "key"))) {
                subtypeId = Json.str(cond, "value");
            }
        }
        JsonObject subtype = subtypeId.isEmpty() ? null : c.table("product_subtypes").get("id", subtypeId);
        return listReply(subtypeId, subtype == null ? "" : Json.str(subtype, "name"),
                Call.page(found, c.integer("start_no", 1), c.integer("page_size", 20)), c.store);
    }

    private static JsonObject listReply(String subtypeId, String subtypeName, List<JsonObject> rows, Store store) {
        JsonArray goods = new JsonArray();
        for (JsonObject p : rows) {
            goods.add(publicView(store, p));
        }
        return Json.obj("product_subtype_id", subtypeId, "product_subtype_name", subtypeName, "goods_list", goods);
    }

    /** Detail of a product on sale; the seller also sees his own product when it is not on sale. */
    static JsonObject productDetail(Call c) {
        JsonObject p = c.table("products").get("product_id", c.require("product_id"));
        if (p == null) {
            throw new ApiException("商品不存在");
        }
        if (Json.integer(p, "product_status", 0) != GameMethods.ON_SALE) {
            JsonObject user = c.optUser();
            if (user == null || Json.integer(user, "uid", 0) != Json.integer(p, "seller_uid", -1)) {
                throw new ApiException("商品已下架");
            }
        }
        return publicView(c.store, p);
    }

    /** The buyer's view of a product row: PUBLIC_FIELDS, names filled in from the catalogue. */
    public static JsonObject publicView(Store store, JsonObject p) {
        JsonObject v = Json.pick(p, PUBLIC_FIELDS);
        String gameId = Json.str(p, "game_id");
        if (Json.str(v, "game_name").isEmpty()) {
            JsonObject game = GameMethods.game(store, gameId);
            v.addProperty("game_name", game == null ? "" : Json.str(game, "game_name"));
        }
        if (Json.str(v, "product_subtype_name").isEmpty()) {
            JsonObject subtype = store.table("product_subtypes").get("id", Json.str(p, "product_subtype_id"));
            v.addProperty("product_subtype_name", subtype == null ? "" : Json.str(subtype, "name"));
        }
        String serverId = Json.str(p, "server_id");
        if (Json.str(v, "server_name").isEmpty() && !serverId.isEmpty()) {
            JsonObject server = store.table("servers").get("server_id", serverId);
            v.addProperty("server_name", server == null ? "" : Json.str(server, "server_name"));
        }
        String channelId = Json.str(p, "channel_id");
        if (Json.str(v, "channel_icon_url").isEmpty() && !channelId.isEmpty()) {
            for (JsonObject ch : store.table("channels").where("game_id", gameId)) {
                if (Json.str(ch, "channel_id").equals(channelId)) {
                    v.addProperty("channel_icon_url", Json.str(ch, "channel_icon_url"));
                }
            }
        }
        for (String list : new String[] {"img", "attrs", "filter_list"}) {
            if (!v.has(list) || !v.get(list).isJsonArray()) {
                v.add(list, new JsonArray());
            }
        }
        return v;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean matchesAll(JsonObject p, List<JsonObject> conditions) {
        for (JsonObject cond : conditions) {
            if (!matches(p, cond)) {
                return false;
            }
        }
        return true;
    }

    /**
     * One sel_where condition: op "BETWEEN" with "low,high" (inclusive), "EQ" or a blank op for
     * equality; on price a blank op with the bound of an open section means below 30 / above 300.
     * Key "price" is product_price; a product for all servers (server_id "") fits any server;
     * product_subtype_id "-1" is the recharge tabs' "全部" (any subtype).
     */
    static boolean matches(JsonObject p, JsonObject cond) {
        String key = Json.str(cond, "key");
        String op = Json.str(cond, "op").trim().toUpperCase();
        String value = Json.str(cond, "value").trim();
        boolean price = "price".equals(key);
        String field = price ? "product_price" : key;
        if ("BETWEEN".equals(op)) {
            String[] range = value.split(",");
            if (range.length != 2) {
                throw new ApiException(ApiException.BAD_PARAM, "查询条件有误: " + key);
            }
            double v = Json.dbl(p, field, Double.NaN);
            return v >= number(range[0], key) && v <= number(range[1], key);
        }
        if (!op.isEmpty() && !"EQ".equals(op)) {
            throw new ApiException(ApiException.BAD_PARAM, "不支持的查询条件: " + op);
        }
        if (price) {
            double v = Json.dbl(p, field, Double.NaN);
            if (op.isEmpty() && PRICE_UNDER.equals(value)) {
                return v < number(value, key);
            }
            if (op.isEmpty() && PRICE_OVER.equals(value)) {
                return v > number(value, key);
            }
            return v == number(value, key);
        }
        String actual = Json.str(p, field);
        return actual.equals(value) || ("server_id".equals(key) && actual.isEmpty())
                || ("product_subtype_id".equals(key) && "-1".equals(value));
    }

    private static double number(String text, String key) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAM, "查询条件有误: " + key);
        }
    }

    /** every sel_filter {key, value} (blank value = any) is among the product's filter_list */
    static boolean hasFilters(JsonObject p, List<JsonObject> filters) {
        JsonElement list = p.get("filter_list");
        List<JsonObject> own = objects(list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray());
        for (JsonObject f : filters) {
            String key = Json.str(f, "key");
            String value = Json.str(f, "value");
            if (value.isEmpty()) {
                continue;
            }
            boolean found = false;
            for (JsonObject o : own) {
                found |= key.equals(Json.str(o, "key")) && value.equals(Json.str(o, "value"));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * sel_order {key, order}: "price", or "ratio" (coin_count per yuan); order "DESC", else ascending.
     * Ties (and no order at all) go newest first.
     */
    static Comparator<JsonObject> order(List<JsonObject> orders) {
        Comparator<JsonObject> cmp = null;
        for (JsonObject o : orders) {
            String key = Json.str(o, "key");
            Comparator<JsonObject> next;
            if ("price".equals(key)) {
                next = Comparator.comparingDouble(p -> Json.dbl(p, "product_price", 0));
            } else if ("ratio".equals(key)) {
                next = Comparator.comparingDouble(ProductMethods::ratio);
            } else {
                throw new ApiException(ApiException.BAD_PARAM, "不支持的排序: " + key);
            }
            if ("DESC".equalsIgnoreCase(Json.str(o, "order").trim())) {
                next = next.reversed();
            }
            cmp = cmp == null ? next : cmp.thenComparing(next);
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject p) -> Json.lng(p, "product_id", 0)).reversed();
        return cmp == null ? newest : cmp.thenComparing(newest);
    }

    private static double ratio(JsonObject p) {
        double price = Json.dbl(p, "product_price", 0);
        return price > 0 ? Json.dbl(p, "coin_count", 0) / price : 0;
    }

    /**
     * Subtypes of a game (by game_id, else by package_code) per kind: account (3), coin (1, with
     * min/max price), sch (4), sdc (5), dc (6); only the asked type when type is given.
     * highest_discount = the lowest discount (> 0) of the subtype's products on sale.
     */
    static JsonObject subtypes(Call c) {
        String gameId = c.str("game_id");
        if (gameId.isEmpty() && !c.str("package_code").isEmpty()) {
            JsonObject ch = c.table("channels").get("package_code", c.str("package_code"));
            gameId = ch == null ? "" : Json.str(ch, "game_id");
        }
        String type = c.str("type");
        String[][] kinds = {{"3", "account"}, {"1", "coin"}, {"4", "sch"}, {"5", "sdc"}, {"6", "dc"}};
        JsonObject reply = new JsonObject();
        for (String[] kind : kinds) {
            if (!type.isEmpty() && !type.equals(kind[0])) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : c.table("product_subtypes").where("game_id", gameId)) {
                if (!Json.str(s, "type").equals(kind[0])) {
                    continue;
                }
                JsonObject item = Json.pick(s, "id", "name", "icon", "min_price", "max_price");
                double best = 0;
                for (JsonObject p : GameMethods.onSale(c.store, gameId, kind[0], 0)) {
                    double d = Json.dbl(p, "product_discount_info", 0);
                    if (Json.str(p, "product_subtype_id").equals(Json.str(s, "id")) && d > 0 && (best == 0 || d < best)) {
                        best = d;
                    }
                }
                item.addProperty("highest_discount", best);
                list.add(item);
            }
            reply.add(kind[1], list);
        }
        return reply;
    }

    /** the filter dimensions of account products (seed table product_filters: key, item_list) */
    static JsonObject filterInfo(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject f : c.table("product_filters").all()) {
            list.add(f.deepCopy());
        }
        return Json.obj("filter_list", list);
    }

    /** the display name of a filter value (product_filters), the value itself when unknown */
    static String filterName(Store store, String key, String value) {
        JsonObject f = store.table("product_filters").get("key", key);
        for (JsonObject item : objects(f == null ? new JsonArray() : f.getAsJsonArray("item_list"))) {
            if (value.equals(Json.str(item, "value"))) {
                return Json.str(item, "name");
            }
        }
        return value;
    }

    /** the newest account products on sale of every game, at most quantity (default 20), with the bind info's name */
    static JsonObject hotAccounts(Call c) {
        List<JsonObject> found = c.table("products").where(p -> Json.integer(p, "product_status", 0) == GameMethods.ON_SALE
                && "3".equals(Json.str(p, "product_type_id")));
        found.sort(order(new ArrayList<JsonObject>()));
        JsonArray goods = new JsonArray();
        for (JsonObject p : Call.page(found, 1, c.integer("quantity", 20))) {
            JsonObject v = publicView(c.store, p);
            String bind = "";
            for (JsonObject f : objects(v.getAsJsonArray("filter_list"))) {
                if ("account_bind_info".equals(Json.str(f, "key"))) {
                    bind = Json.str(f, "value");
                }
            }
            v.addProperty("account_bind_info", filterName(c.store, "account_bind_info", bind));
            goods.add(v);
        }
        return Json.obj("product_subtype_id", "", "product_subtype_name", "", "goods_list", goods);
    }

    // ---- the seller's own products (publish, modify, shelve) ----

    /** product_status of a product waiting for review (new and modified accounts, accounts put back on sale) */
    static final int WAITING_REVIEW = 3;
    /** product_status of a product the seller took off sale */
    static final int OFF_SHELF = 8;

    /** the statuses of each status group of the seller's list: 1 on sale, -1 off sale, 2 in review (0 = all but deleted) */
    static boolean inGroup(int status, int group) {
        switch (group) {
            case 1:
                return status == GameMethods.ON_SALE;
            case -1:
                return status == OFF_SHELF || status == 10 || status == 11 || status == 12 || status == 13;
            case 2:
                return status == WAITING_REVIEW || status == 4 || status == 5;
            default:
                return status != -1;
        }
    }

    /** the seller's products of a status group (GoodsManagerParam), newest first, paged -> {data: [MyProductInfoModel]} */
    static JsonObject myProductList(Call c) {
        final int uid = c.uid();
        final int group = c.integer("status", 0);
        List<JsonObject> found = c.table("products").where(p -> Json.integer(p, "seller_uid", 0) == uid
                && inGroup(Json.integer(p, "product_status", 0), group));
        found.sort(order(new ArrayList<JsonObject>()));
        JsonArray data = new JsonArray();
        for (JsonObject p : Call.page(found, c.integer("start_no", 1), c.integer("page_size", 10))) {
            JsonObject pv = publicView(c.store, p);
            JsonObject v = Json.pick(pv, "product_id", "product_title", "product_info",
                    "product_price", "game_id", "game_name", "seller_uid", "server_id", "server_name", "channel_id",
                    "product_type_id", "product_subtype_id", "product_status");
            v.add("image_list", pv.get("img"));
            data.add(v);
        }
        return Json.obj("data", data);
    }

    /** the seller's own account product with its private data, for the modify screen (MyProductDetailModel) */
    static JsonObject myProductDetail(Call c) {
        if (CoinMethods.COIN.equals(c.str("product_type"))) {
            return CoinMethods.myProductDetail(c);
        }
        JsonObject p = ownAccount(c, c.require("product_id"));
        JsonObject v = publicView(c.store, p);
        for (String key : new String[] {"game_account_name", "game_account_passwd", "mobile", "qq", "user_cmd",
                "create_time", "expire_time", "package_code"}) {
            v.addProperty(key, Json.str(p, key));
        }
        v.addProperty("game_account", Json.str(p, "game_account_name"));
        return v;
    }

    /** a new account product of the caller, waiting for review (ProductModifyParam without product_id) -> {ok, product_id} */
    static JsonObject publishProduct(Call c) {
        JsonObject seller = c.user();
        JsonObject row = new JsonObject();
        row.addProperty("product_id", String.valueOf(c.table("products").nextId("product_id")));
        row.addProperty("product_type_id", "3");
        row.addProperty("seller_uid", Json.integer(seller, "uid", 0));
        row.addProperty("seller_shop_name", Json.str(seller, "nickname"));
        row.addProperty("create_time", Call.datetime(Call.now()));
        fillAccountProduct(c, row);
        c.table("products").insert(row);
        return Json.obj("ok", true, "product_id", Json.str(row, "product_id"));
    }

    /** the caller's account product with the new values, back to review -> {ok, product_id} */
    static JsonObject modifyProduct(Call c) {
        JsonObject row = ownAccount(c, c.require("product_id"));
        int status = Json.integer(row, "product_status", 0);
        if (status == 9 || status == -1) {
            throw new ApiException("商品已售出或已删除，不能修改");
        }
        fillAccountProduct(c, row);
        return Json.obj("ok", true, "product_id", Json.str(row, "product_id"));
    }

    /** checks a publish/modify call and writes its values into row; the product then waits for review */
    private static void fillAccountProduct(Call c, JsonObject row) {
        String gameId = c.require("game_id");
        JsonObject subtype = c.table("product_subtypes").get("id", c.str("product_subtype_id"));
        if (subtype == null || !"3".equals(Json.str(subtype, "type")) || !gameId.equals(Json.str(subtype, "game_id"))) {
            throw new ApiException("请选择账号类型");
        }
        JsonObject server = c.table("servers").get("server_id", c.str("server_id"));
        if (server == null || !Json.str(subtype, "id").equals(Json.str(server, "product_subtype_id"))) {
            throw new ApiException("请选择游戏区服");
        }
        String title = c.str("product_title").trim();
        double price = c.dbl("product_price", 0);
        List<String> images = c.strings("image_list");
        if (title.isEmpty()) {
            throw new ApiException("请输入商品标题");
        }
        if (price <= 0) {
            throw new ApiException("请输入出售价格");
        }
        if (images.size() < 2 || images.size() > 5) {
            throw new ApiException("请上传2到5张截图");
        }
        if (c.str("mobile").isEmpty()) {
            throw new ApiException("请输入手机号");
        }
        row.addProperty("game_id", gameId);
        row.addProperty("product_subtype_id", Json.str(subtype, "id"));
        row.addProperty("server_group_id", Json.str(server, "server_group_id"));
        row.addProperty("server_id", Json.str(server, "server_id"));
        row.addProperty("product_title", title);
        row.addProperty("product_info", c.str("product_info"));
        row.addProperty("product_price", price);
        row.addProperty("product_original_price", price);
        row.add("img", Json.arr(images));
        row.add("filter_list", c.array("filter_list").deepCopy());
        row.addProperty("expire_time", c.str("expire_time"));
        row.addProperty("mobile", c.str("mobile"));
        row.addProperty("qq", c.str("qq"));
        row.addProperty("user_cmd", c.str("user_cmd"));
        // the account data is left out when the seller keeps it (trade mode 120)
        boolean withAccount = !c.str("game_account_name").isEmpty();
        row.addProperty("trade_mode", withAccount ? 1 : 120);
        row.addProperty("game_account_name", c.str("game_account_name"));
        row.addProperty("game_account_passwd", c.str("game_account_passwd"));
        row.addProperty("product_status", WAITING_REVIEW);
    }

    /** puts the caller's product off sale back on sale: an account goes to review first, a coin product at once -> {ok} */
    static JsonObject shelve(Call c) {
        JsonObject row = own(c, c.require("product_id"));
        int status = Json.integer(row, "product_status", 0);
        if (status != OFF_SHELF && status != 11 && status != 5) {
            throw new ApiException("商品当前状态不能上架");
        }
        row.addProperty("product_status", "3".equals(Json.str(row, "product_type_id")) ? WAITING_REVIEW : GameMethods.ON_SALE);
        return Json.obj("ok", true);
    }

    /** takes the caller's product on sale off sale -> {ok} */
    static JsonObject unshelve(Call c) {
        JsonObject row = own(c, c.require("product_id"));
        if (Json.integer(row, "product_status", 0) != GameMethods.ON_SALE) {
            throw new ApiException("商品当前状态不能下架");
        }
        row.addProperty("product_status", OFF_SHELF);
        return Json.obj("ok", true);
    }

    /** the caller's product (any kind), else "商品不存在" */
    private static JsonObject own(Call c, String productId) {
        int uid = c.uid();
        JsonObject row = c.table("products").get("product_id", productId);
        if (row == null || Json.integer(row, "seller_uid", 0) != uid) {
            throw new ApiException("商品不存在");
        }
        return row;
    }

    /** the caller's account product, else "商品不存在" */
    private static JsonObject ownAccount(Call c, String productId) {
        JsonObject row = own(c, productId);
        if (!"3".equals(Json.str(row, "product_type_id"))) {
            throw new ApiException("商品不存在");
        }
        return row;
    }

    /** HomeDiscountModel: per recharge kind (SC 4, DC 6, SDC 5) the lowest discount (> 0) on sale of any game, 0 when none */
    static JsonObject rechargeHighestDiscount(Call c) {
        String[][] kinds = {{"4", "sc_highest_discount"}, {"6", "dc_highest_discount"}, {"5", "sd_highest_discount"}};
        JsonObject reply = new JsonObject();
        for (String[] kind : kinds) {
            double best = 0;
            for (JsonObject p : c.table("products").where(p -> kind[0].equals(Json.str(p, "product_type_id"))
                    && Json.integer(p, "product_status", 0) == GameMethods.ON_SALE)) {
                double d = Json.dbl(p, "product_discount_info", 0);
                if (d > 0 && (best == 0 || d < best)) {
                    best = d;
                }
            }
            reply.addProperty(kind[1], best);
        }
        return reply;
    }
}
