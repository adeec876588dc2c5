package cn.fendedex.assistant.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * json 数组转对象列表
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> ArrayList<T> parseList(JSONArray array, Class<T> clazz) throws JSONException {
        ArrayList<T> list = new ArrayList<T>();
        if (array == null) {
            return list;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.get(i).toString(), clazz));
        }
        return list;
    }
}
