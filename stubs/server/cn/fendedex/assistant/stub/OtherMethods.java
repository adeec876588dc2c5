package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** other.* (banners, register guide, about, feedback) */
public final class OtherMethods {
    private OtherMethods() {
    }

    public static void register(Api api) {
        api.add("other.get_slider_list", OtherMethods::sliderList);
    }

    /**
     * other.get_slider_list {tag}: the banner ads of a placement (seed table "banners": tag,
     * image_url, link, name, weight), highest weight first.
     */
    static JsonObject sliderList(Call c) {
        List<JsonObject> rows = new ArrayList<JsonObject>(c.table("banners").where("tag", c.require("tag")));
        rows.sort((a, b) -> Json.integer(b, "weight", 0) - Json.integer(a, "weight", 0));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(Json.pick(row, "image_url", "link", "name", "weight"));
        }
        return Json.obj("slider_list", list);
    }
}
