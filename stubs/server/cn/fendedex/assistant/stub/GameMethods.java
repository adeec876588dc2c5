package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * game.*: the catalogue (seed tables games, channels, product_subtypes, server_groups, servers,
 * fuzzy_rules). The white list is every channel package of a known game; both lists carry a
 * hash of their content, so any change to the tables makes clients update.
 */
public final class GameMethods {
    /** product_status of a product on sale */
    public static final int ON_SALE = 7;

    private GameMethods() {
    }

    public static void register(Api api) {
        api.add("game.get_game_channel_list", GameMethods::channelList);
        api.add("game.get_game_server_group_list_by_subtype", GameMethods::serverGroups);
        api.add("game.get_game_server_list_by_subtype", GameMethods::servers);
        api.add("game.update_game_white_list", GameMethods::updateWhiteList);
        api.add("game.update_game_fuzzy_matching_list", GameMethods::updateFuzzyList);
        api.add("game.get_homepage_game_info", GameMethods::homepageInfo);
    }

    /** the games row of gameId, or null */
    public static JsonObject game(Store store, String gameId) {
        return store.table("games").get("game_id", gameId);
    }

    /** products on sale of a game and kind ("" = any kind), of one seller (sellerUid <= 0 = any) */
    public static List<JsonObject> onSale(Store store, String gameId, String typeId, int sellerUid) {
        return store.table("products").where(p -> Json.str(p, "game_id").equals(gameId)
                && (typeId.isEmpty() || Json.str(p, "product_type_id").equals(typeId))
                && (sellerUid <= 0 || Json.integer(p, "seller_uid", 0) == sellerUid)
                && Json.integer(p, "product_status", 0) == ON_SALE);
    }

    /** the client channels of a game: channel_list of ChannelItem (+ icon and package) */
    static JsonObject channelList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject ch : c.table("channels").where("game_id", c.require("game_id"))) {
            list.add(Json.pick(ch, "channel_id", "channel_name", "channel_icon_url", "package_code"));
        }
        return Json.obj("channel_list", list);
    }

    /** server groups of a game for one product subtype (kinds 1 and 3 have them; others none) */
    static JsonObject serverGroups(Call c) {
        String gameId = c.require("game_id");
        String subtypeId = c.str("product_subtype_id");
        JsonArray list = new JsonArray();
        for (JsonObject g : c.table("server_groups").where(g -> Json.str(g, "game_id").equals(gameId)
                && Json.str(g, "product_subtype_id").equals(subtypeId))) {
            list.add(Json.pick(g, "group_id", "group_name"));
        }
        return Json.obj("group_list", list);
    }

    /** servers of one server group (of the game and subtype) */
    static JsonObject servers(Call c) {
        String gameId = c.require("game_id");
        String subtypeId = c.str("product_subtype_id");
        String groupId = c.require("server_group_id");
        JsonArray list = new JsonArray();
        for (JsonObject s : c.table("servers").where(s -> Json.str(s, "game_id").equals(gameId)
                && Json.str(s, "server_group_id").equals(groupId)
                && (subtypeId.isEmpty() || Json.str(s, "product_subtype_id").equals(subtypeId)))) {
            list.add(Json.pick(s, "server_id", "server_name"));
        }
        return Json.obj("server_list", list);
    }

    static JsonObject updateWhiteList(Call c) {
        JsonArray content = new JsonArray();
        for (JsonObject ch : c.table("channels").all()) {
            JsonObject game = game(c.store, Json.str(ch, "game_id"));
            if (game != null && !Json.str(ch, "package_code").isEmpty()) {
                content.add(Json.obj("game_id", Json.str(ch, "game_id"), "game_name", Json.str(game, "game_name"),
                        "package_code", Json.str(ch, "package_code"), "channel_id", Json.str(ch, "channel_id"),
                        "game_pic", Json.str(game, "game_pic_url")));
            }
        }
        return versioned(c, content);
    }

    static JsonObject updateFuzzyList(Call c) {
        JsonArray content = new JsonArray();
        for (JsonObject rule : c.table("fuzzy_rules").all()) {
            JsonObject game = game(c.store, Json.str(rule, "game_id"));
            if (game != null) {
                content.add(Json.obj("game_id", Json.str(rule, "game_id"), "game_name", Json.str(game, "game_name"),
                        "match_content", Json.str(rule, "match_content")));
            }
        }
        return versioned(c, content);
    }

    /** need_update false when the client's hash is the content's; else the hash and the content */
    private static JsonObject versioned(Call c, JsonArray content) {
        int hash = content.toString().hashCode();
        if (c.integer("hash", 0) == hash) {
            return Json.obj("need_update", false, "hash", hash);
        }
        return Json.obj("need_update", true, "hash", hash, "content", content);
    }

    /**
     * Per requested game: its gifts (table "gifts"), its account products on sale and the best
     * (lowest) discount of its recharge products on sale (kinds 4, 5, 6; 0 when none).
     */
    static JsonObject homepageInfo(Call c) {
        int seller = c.integer("seller_uid", -1);
        JsonArray list = new JsonArray();
        for (String gameId : c.strings("game_id_list")) {
            if (game(c.store, gameId) == null) {
                continue;
            }
            double best = 0;
            for (JsonObject p : onSale(c.store, gameId, "", seller)) {
                String type = Json.str(p, "product_type_id");
                double d = Json.dbl(p, "product_discount_info", 0);
                if (("4".equals(type) || "5".equals(type) || "6".equals(type)) && d > 0 && (best == 0 || d < best)) {
                    best = d;
                }
            }
            list.add(Json.obj("game_id", gameId,
                    "gift_total_count", c.table("gifts").where("game_id", gameId).size(),
                    "account_total_count", onSale(c.store, gameId, "3", seller).size(),
                    "rech_highest_discount", best));
        }
        return Json.obj("info_list", list);
    }
}
