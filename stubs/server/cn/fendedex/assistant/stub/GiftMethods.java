package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * gift.* (gift lists, codes handed out from stock).
 *
 * <p>Table gifts (seed gifts.json): id, game_id, name, pic, source ("8868" = ours, with codes;
 * else an outside gift opened through gift_url), remind_time, get_start_time, get_end_time,
 * gift_url, gift_desc, use_desc; an outside gift also gift_total_count, gift_left_count,
 * left_percent. Table gift_codes (seed gift_codes.json, the stock): gift_id, key,
 * valid_start_time, valid_end_time; a claim adds uid, claim_no (order of claims), and tao adds
 * tao_count. The counts of a gift with codes come from its stock.
 */
public final class GiftMethods {
    static final String OWN_SOURCE = "8868";

    private GiftMethods() {
    }

    public static void register(Api api) {
        api.add("gift.get_game_gift_list", GiftMethods::gameGiftList);
        api.add("gift.get_gift_list", GiftMethods::packageGiftList);
        api.add("gift.get_gift_detail", GiftMethods::detail);
        api.add("gift.get_gift", GiftMethods::claim);
        api.add("gift.tao_gift", GiftMethods::tao);
        api.add("gift.get_user_gift_list", GiftMethods::userGiftList);
    }

    /** {game_id, page_start (page number from 1), page_limit} -> {content: [gift]} */
    static JsonObject gameGiftList(Call c) {
        return page(c, c.table("gifts").where("game_id", c.require("game_id")));
    }

    /** {package_code, page_start, page_limit}: the gifts of the game that owns the package */
    static JsonObject packageGiftList(Call c) {
        JsonObject channel = c.table("channels").get("package_code", c.require("package_code"));
        List<JsonObject> gifts = new ArrayList<JsonObject>();
        if (channel != null) {
            gifts = c.table("gifts").where("game_id", Json.str(channel, "game_id"));
        }
        return page(c, gifts);
    }

    private static JsonObject page(Call c, List<JsonObject> gifts) {
        JsonArray content = new JsonArray();
        for (JsonObject g : Call.page(gifts, c.integer("page_start", 1), c.integer("page_limit", 16))) {
            content.add(view(c.store, g));
        }
        return Json.obj("content", content);
    }

    /** {gift_id} -> the gift */
    static JsonObject detail(Call c) {
        return view(c.store, gift(c));
    }

    /**
     * {uid, gift_id} -> {key, valid_start_time, valid_end_time (ms)}: the user's code of this gift
     * when there is one, else the next free code of the stock while the gift is open.
     */
    static JsonObject claim(Call c) {
        int uid = c.uid();
        JsonObject gift = gift(c);
        Table codes = c.table("gift_codes");
        String giftId = Json.str(gift, "id");
        for (JsonObject code : codes.where("gift_id", giftId)) {
            if (Json.integer(code, "uid", 0) == uid) {
                return codeView(code);
            }
        }
        checkOpen(gift);
        for (JsonObject code : codes.where("gift_id", giftId)) {
            if (Json.str(code, "uid").isEmpty()) {
                code.addProperty("claim_no", codes.nextId("claim_no"));
                code.addProperty("uid", uid);
                return codeView(code);
            }
        }
        throw new ApiException("礼包已被领完");
    }

    /**
     * 淘号 {gift_id} -> {content: [code]}: a code of this gift that the stock already handed to
     * someone else (the one handed out by tao least often), or an empty list when there is none.
     */
    static JsonObject tao(Call c) {
        final int uid = c.uid();
        JsonObject gift = gift(c);
        checkOpen(gift);
        List<JsonObject> taken = c.table("gift_codes").where(
                r -> Json.str(r, "gift_id").equals(Json.str(gift, "id")) && !Json.str(r, "uid").isEmpty()
                        && Json.integer(r, "uid", 0) != uid);
        JsonArray content = new JsonArray();
        if (!taken.isEmpty()) {
            taken.sort(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "tao_count", 0))
                    .thenComparingLong(r -> Json.lng(r, "claim_no", 0)));
            JsonObject code = taken.get(0);
            code.addProperty("tao_count", Json.lng(code, "tao_count", 0) + 1);
            content.add(codeView(code));
        }
        return Json.obj("content", content);
    }

    /**
     * {uid, lastId, pageLimit} -> {content: [{id, pic, key, name, valid_start_time}]}: the user's
     * codes, newest claim first, those after the gift lastId (0 = from the newest).
     */
    static JsonObject userGiftList(Call c) {
        int uid = c.uid();
        List<JsonObject> mine = c.table("gift_codes").where("uid", uid);
        mine.sort(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "claim_no", 0)).reversed());
        int from = 0;
        int lastId = c.integer("lastId", 0);
        for (int i = 0; lastId > 0 && i < mine.size(); i++) {
            if (Json.integer(mine.get(i), "gift_id", 0) == lastId) {
                from = i + 1;
            }
        }
        int limit = c.integer("pageLimit", 16);
        JsonArray content = new JsonArray();
        for (int i = from; i < mine.size() && (limit <= 0 || i - from < limit); i++) {
            JsonObject code = mine.get(i);
            JsonObject gift = c.table("gifts").get("id", Json.str(code, "gift_id"));
            content.add(Json.obj("id", Json.integer(code, "gift_id", 0), "pic", Json.str(gift, "pic"),
                    "key", Json.str(code, "key"), "name", Json.str(gift, "name"),
                    "valid_start_time", Json.str(code, "valid_start_time")));
        }
        return Json.obj("content", content);
    }

    private static JsonObject gift(Call c) {
        JsonObject gift = c.table("gifts").get("id", c.require("gift_id"));
        if (gift == null) {
            throw new ApiException("礼包不存在");
        }
        return gift;
    }

    /** Codes are handed out from get_start_time until get_end_time. */
    private static void checkOpen(JsonObject gift) {
        String now = Call.datetime(Call.now());
        if (now.compareTo(Json.str(gift, "get_start_time")) < 0) {
            throw new ApiException("礼包领取尚未开始");
        }
        if (now.compareTo(Json.str(gift, "get_end_time")) >= 0) {
            throw new ApiException("礼包领取已结束");
        }
    }

    /** The gift as the app reads it; a gift with a stock of codes counts them. */
    static JsonObject view(Store store, JsonObject gift) {
        JsonObject v = new JsonObject();
        v.addProperty("id", Json.integer(gift, "id", 0));
        for (String key : new String[] {"name", "pic", "source", "remind_time", "get_start_time", "get_end_time",
                "gift_url", "gift_desc", "use_desc"}) {
            v.addProperty(key, Json.str(gift, key));
        }
        List<JsonObject> codes = store.table("gift_codes").where("gift_id", Json.str(gift, "id"));
        int total = Json.integer(gift, "gift_total_count", 0);
        int left = Json.integer(gift, "gift_left_count", 0);
        String percent = Json.str(gift, "left_percent");
        if (!codes.isEmpty()) {
            total = codes.size();
            left = 0;
            for (JsonObject code : codes) {
                left += Json.str(code, "uid").isEmpty() ? 1 : 0;
            }
            percent = (left * 100 / total) + "%";
        }
        v.addProperty("gift_total_count", total);
        v.addProperty("gift_left_count", left);
        v.addProperty("left_percent", percent.isEmpty() ? "0%" : percent);
        return v;
    }

    private static JsonObject codeView(JsonObject code) {
        return Json.obj("key", Json.str(code, "key"), "valid_start_time", ms(Json.str(code, "valid_start_time")),
                "valid_end_time", ms(Json.str(code, "valid_end_time")));
    }

    private static long ms(String datetime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
