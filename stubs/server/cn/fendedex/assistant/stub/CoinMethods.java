package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Coin products: the fields a seller fills in to sell coins of a type (seed table
 * coin_publish_attrs: per game and coin type, "" = any), publishing a coin product (stored in
 * "products", on sale at once: coins need no review), modifying one, and a seller's own coin
 * product for the edit screen (product.get_my_product_detail, registered by ProductMethods, hands
 * product_type "1" to {@link #myProductDetail}).
 */
public final class CoinMethods {
    /** product_type_id of coin products */
    static final String COIN = "1";

    private CoinMethods() {
    }

    public static void register(Api api) {
        api.add("product.get_coin_product_filter_info", CoinMethods::filterInfo);
        api.add("product.publish_coin_product", CoinMethods::publish);
        api.add("product.modify_coin_product", CoinMethods::modify);
    }

    /** {product_attrs, sell_attrs, product_tips, sell_tips, page_tips} of the game's coin type */
    static JsonObject filterInfo(Call c) {
        JsonObject subtype = coinSubtype(c, c.require("game_id"), c.require("product_subtype_id"));
        return Json.pick(attrsOf(c, subtype), "product_attrs", "sell_attrs", "product_tips", "sell_tips", "page_tips");
    }

    /** a new coin product on sale -> {ok, product_id} */
    static JsonObject publish(Call c) {
        int uid = c.uid();
        JsonObject row = new JsonObject();
        fill(c, row);
        row.addProperty("seller_uid", uid);
        row.addProperty("create_time", Call.datetime(Call.now()));
        c.table("products").insert("product_id", row);
        return Json.obj("ok", true, "product_id", Json.str(row, "product_id"));
    }

    /** the seller's coin product changed to the new values and put on sale -> {ok, product_id} */
    static JsonObject modify(Call c) {
        JsonObject row = ownCoinProduct(c, c.require("product_id"));
        fill(c, row);
        return Json.obj("ok", true, "product_id", Json.str(row, "product_id"));
    }

    /** the seller's coin product as the edit screen shows it (CoinPublishEditModel) */
    static JsonObject myProductDetail(Call c) {
        if (!COIN.equals(c.str("product_type"))) {
            throw new ApiException(ApiException.BAD_PARAM, "不支持的商品类型");
        }
        JsonObject row = ownCoinProduct(c, c.require("product_id"));
        JsonObject detail = Json.pick(row, "attrs_filled", "channel_name", "coin_count",
                "game_account_name", "game_account_passwd", "game_role_name", "game_safe_lock", "game_user_level",
                "mobile", "qq", "product_price", "product_subtype_name", "server_group_id", "server_id",
                "server_name", "validity_day");
        detail.add("attrs", detail.remove("attrs_filled"));
        detail.addProperty("channel_id", Json.str(row, "client_subtype_id"));
        detail.addProperty("product_count", Json.integer(row, "product_stock", 0));
        return detail;
    }

    private static JsonObject ownCoinProduct(Call c, String productId) {
        int uid = c.uid();
        JsonObject row = c.table("products").get("product_id", productId);
        if (row == null || !COIN.equals(Json.str(row, "product_type_id"))
                || Json.integer(row, "seller_uid", 0) != uid) {
            throw new ApiException("商品不存在");
        }
        return row;
    }

    /** the coin type of the game, or "游戏币类型不存在" */
    private static JsonObject coinSubtype(Call c, String gameId, String subtypeId) {
        JsonObject subtype = c.table("product_subtypes").get("id", subtypeId);
        if (subtype == null || !COIN.equals(Json.str(subtype, "type")) || !gameId.equals(Json.str(subtype, "game_id"))) {
            throw new ApiException("游戏币类型不存在");
        }
        return subtype;
    }

    /** the coin_publish_attrs row of the coin type, else of its game, else the default row */
    private static JsonObject attrsOf(Call c, JsonObject subtype) {
        String gameId = Json.str(subtype, "game_id");
        String subtypeId = Json.str(subtype, "id");
        for (String[] key : Arrays.asList(new String[] { gameId, subtypeId }, new String[] { gameId, "" },
                new String[] { "", "" })) {
            for (JsonObject row : c.table("coin_publish_attrs").where("game_id", key[0])) {
                if (Json.str(row, "product_subtype_id").equals(key[1])) {
                    return row;
                }
            }
        }
        return Json.obj("product_attrs", new JsonArray(), "sell_attrs", new JsonArray());
    }

    /** checks the CoinPublishParam of the call and writes it into the product row */
    private static void fill(Call c, JsonObject row) {
        JsonObject game = GameMethods.game(c.store, c.require("game_id"));
        if (game == null) {
            throw new ApiException("游戏不存在");
        }
        String gameId = Json.str(game, "game_id");
        JsonObject subtype = coinSubtype(c, gameId, c.require("product_subtype_id"));
        JsonObject client = c.table("product_subtypes").get("id", c.str("channel_id"));
        if (client == null || !"3".equals(Json.str(client, "type")) || !gameId.equals(Json.str(client, "game_id"))) {
            throw new ApiException("请选择游戏客户端");
        }
        JsonObject server = c.table("servers").get("server_id", c.str("server_id"));
        if (server == null || !gameId.equals(Json.str(server, "game_id"))) {
            throw new ApiException("请选择游戏区服");
        }
        server = sameServerOf(c, server, Json.str(subtype, "id"));

        long coinCount = c.lng("coin_count", 0);
        int productCount = c.integer("product_count", 0);
        double price = c.dbl("product_price", 0);
        if (coinCount <= 0) {
            throw new ApiException("请填写每件游戏币数量");
        }
        if (price <= 0) {
            throw new ApiException("请填写每件价格");
        }
        if (productCount <= 0) {
            throw new ApiException("请填写商品件数");
        }
        String name = Json.str(subtype, "name");
        double ratio = coinCount / price;
        double min = Json.dbl(subtype, "min_price", 0);
        double max = Json.dbl(subtype, "max_price", 0);
        if (min > 0 && ratio < min) {
            throw new ApiException("比例不能低于1元=" + min + name);
        }
        if (max > 0 && ratio > max) {
            throw new ApiException("比例不能高于1元=" + max + name);
        }
        for (String key : new String[] { "game_acount_name", "game_account_passwd", "game_role_name",
                "game_user_level", "mobile", "qq" }) {
            c.require(key);
        }
        int validityDay = c.integer("validity_day", 7);
        if (validityDay <= 0) {
            throw new ApiException("请选择有效期");
        }

        JsonObject attrs = attrsOf(c, subtype);
        JsonObject filled = Json.obj("product_attrs", filledAttrs(c, attrs.getAsJsonArray("product_attrs"), "product_attrs"),
                "sell_attrs", filledAttrs(c, attrs.getAsJsonArray("sell_attrs"), "seller_attrs"));
        StringBuilder info = new StringBuilder();
        for (JsonElement e : filled.getAsJsonArray("product_attrs")) {
            JsonObject a = e.getAsJsonObject();
            info.append(Json.str(a, "key")).append("：").append(Json.str(a, "value")).append('\n');
        }
        String title = c.str("product_title").trim();
        if (title.isEmpty()) {
            title = coinCount + name + "=" + (price % 1 == 0 ? String.valueOf((long) price) : String.valueOf(price)) + "元";
        }

        row.addProperty("product_title", title);
        row.addProperty("product_type_id", COIN);
        row.addProperty("product_subtype_id", Json.str(subtype, "id"));
        row.addProperty("product_subtype_name", name);
        row.addProperty("game_id", gameId);
        row.addProperty("game_name", Json.str(game, "game_name"));
        row.addProperty("client_subtype_id", Json.str(client, "id"));
        row.addProperty("channel_name", Json.str(client, "name"));
        row.addProperty("server_id", Json.str(server, "server_id"));
        row.addProperty("server_name", Json.str(server, "server_name"));
        row.addProperty("server_group_id", Json.str(server, "server_group_id"));
        row.addProperty("coin_count", coinCount);
        row.addProperty("product_stock", productCount);
        row.addProperty("product_price", price);
        row.addProperty("product_original_price", price);
        row.addProperty("product_discount_info", 0);
        row.addProperty("product_info", info.toString().trim());
        row.add("img", new JsonArray());
        row.add("attrs", Json.arr(Arrays.asList(Json.obj("type", "text", "id", "role", "key", "角色名", "value", "",
                "limitMax", 20))));
        row.addProperty("product_status", GameMethods.ON_SALE);
        row.addProperty("validity_day", validityDay);
        row.addProperty("expire_time", Call.datetime(Call.now() + validityDay * 24L * 3600 * 1000));
        row.addProperty("game_account_name", c.str("game_acount_name"));
        row.addProperty("game_account_passwd", c.str("game_account_passwd"));
        row.addProperty("game_role_name", c.str("game_role_name"));
        row.addProperty("game_user_level", c.str("game_user_level"));
        row.addProperty("game_safe_lock", c.str("game_safe_lock"));
        row.addProperty("mobile", c.str("mobile"));
        row.addProperty("qq", c.str("qq"));
        row.add("attrs_filled", filled);
    }

    /**
     * The server of the coin type that is the picked one: the picker lists the servers of the game
     * client (an account subtype), the coin list filters by the servers of the coin type; same
     * server name in a group of the same name. The picked server when the coin type has no such.
     */
    private static JsonObject sameServerOf(Call c, JsonObject picked, String coinSubtypeId) {
        JsonObject group = c.table("server_groups").get("group_id", Json.str(picked, "server_group_id"));
        for (JsonObject s : c.table("servers").where("product_subtype_id", coinSubtypeId)) {
            JsonObject g = c.table("server_groups").get("group_id", Json.str(s, "server_group_id"));
            if (Json.str(s, "server_name").equals(Json.str(picked, "server_name")) && g != null && group != null
                    && Json.str(g, "group_name").equals(Json.str(group, "group_name"))) {
                return s;
            }
        }
        return picked;
    }

    /**
     * The values sent for the fields the coin type asks for, in the fields' order: each one filled
     * in, a radio value one of its options, checkbox values (comma separated) among its options.
     */
    private static JsonArray filledAttrs(Call c, JsonArray fields, String param) {
        JsonArray sent = c.array(param);
        JsonArray out = new JsonArray();
        for (JsonElement f : fields) {
            JsonObject field = f.getAsJsonObject();
            String value = "";
            for (JsonElement s : sent) {
                if (s.isJsonObject() && Json.str(s.getAsJsonObject(), "id").equals(Json.str(field, "id"))) {
                    value = Json.str(s.getAsJsonObject(), "value").trim();
                }
            }
            String key = Json.str(field, "key");
            if (value.isEmpty()) {
                throw new ApiException("请填写" + key);
            }
            List<String> options = Arrays.asList(Json.str(field, "value").split("`"));
            String type = Json.str(field, "type");
            List<String> chosen = "checkbox".equals(type) ? Arrays.asList(value.split(","))
                    : "radio".equals(type) ? Arrays.asList(value) : new ArrayList<String>();
            for (String v : chosen) {
                if (!options.contains(v)) {
                    throw new ApiException(key + "没有选项" + v);
                }
            }
            out.add(Json.obj("id", Json.str(field, "id"), "key", key, "value", value));
        }
        return out;
    }
}
