package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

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
        api.add("game.get_hot_game_list", GameMethods::hotGameList);
        api.add("game.get_hot_game_and_all_game_by_alphabet", GameMethods::allGamesByAlphabet);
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

    /** hot games (hot, by hot_rank, 1 first), at most limit of them (limit <= 0 = all) */
    static List<JsonObject> hotGames(Store store, int limit) {
        List<JsonObject> hot = store.table("games").where(g -> Json.bool(g, "hot", false));
        hot.sort(Comparator.comparingInt(g -> Json.integer(g, "hot_rank", 0)));
        return Call.page(hot, 1, limit);
    }

    /** lowest discount (> 0) of the game's first-charge (kind 4) products on sale, as "8.5"; "" when none */
    static String scDiscount(Store store, String gameId) {
        double best = 0;
        for (JsonObject p : onSale(store, gameId, "4", 0)) {
            double d = Json.dbl(p, "product_discount_info", 0);
            if (d > 0 && (best == 0 || d < best)) {
                best = d;
            }
        }
        if (best == 0) {
            return "";
        }
        return best == Math.rint(best) ? String.valueOf((long) best) : String.valueOf(best);
    }

    /** a Game of the app: the game and its products on sale counted per kind */
    static JsonObject catalogueGame(Store store, JsonObject g) {
        String id = Json.str(g, "game_id");
        return Json.obj("game_id", id, "game_name", Json.str(g, "game_name"),
                "game_pic_url", Json.str(g, "game_pic_url"),
                "coin_product_count", onSale(store, id, "1", 0).size(),
                "account_product_count", onSale(store, id, "3", 0).size(),
                "sc_product_count", onSale(store, id, "4", 0).size(),
                "sd_product_count", onSale(store, id, "5", 0).size(),
                "dc_product_count", onSale(store, id, "6", 0).size(),
                "discount", scDiscount(store, id));
    }

    /** game.get_hot_game_list {page_size}: the first page_size hot games (HotGameModel) */
    static JsonObject hotGameList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject g : hotGames(c.store, c.integer("page_size", 0))) {
            String id = Json.str(g, "game_id");
            String pkg = "";
            for (JsonObject ch : c.table("channels").where("game_id", id)) {
                if ("1".equals(Json.str(ch, "channel_id"))) {
                    pkg = Json.str(ch, "package_code");
                }
            }
            list.add(Json.obj("game_id", id, "game_name", Json.str(g, "game_name"),
                    "game_pic", Json.str(g, "game_pic_url"), "game_package", pkg,
                    "game_product_link", c.url("/game?t=" + id + "," + Json.str(g, "game_name")),
                    "discount", scDiscount(c.store, id)));
        }
        return Json.obj("game_list", list);
    }

    /**
     * game.get_hot_game_and_all_game_by_alphabet {hot_game_quantity}: game_list maps "HOT" to the
     * first hot_game_quantity hot games and each first letter to its games; ok_alphabet = the letters
     * that have games, in order.
     */
    static JsonObject allGamesByAlphabet(Call c) {
        TreeMap<String, List<JsonObject>> byLetter = new TreeMap<String, List<JsonObject>>();
        for (JsonObject g : c.table("games").all()) {
            String letter = Json.str(g, "first_letter").toUpperCase();
            if (!letter.isEmpty()) {
                byLetter.computeIfAbsent(letter, k -> new ArrayList<JsonObject>()).add(catalogueGame(c.store, g));
            }
        }
        JsonObject gameList = new JsonObject();
        JsonArray hot = new JsonArray();
        for (JsonObject g : hotGames(c.store, c.integer("hot_game_quantity", 0))) {
            hot.add(catalogueGame(c.store, g));
        }
        gameList.add("HOT", hot);
        for (String letter : byLetter.keySet()) {
            gameList.add(letter, Json.arr(byLetter.get(letter)));
        }
        return Json.obj("game_list", gameList, "ok_alphabet", Json.arr(byLetter.keySet()));
    }
}
