/*
 * Fetches game lists from the API through the background dispatcher. requestAllGames and
 * getRecommends fill a param object and queue it under id 3000 or 2000; execute2 receives the same
 * id and casts arguments[0] to the matching param type. Id 3000 parses the data field into
 * AllGameModel and also saves the raw data string to GameCache. Id 2000 parses the nested
 * game_list array into HotGameModel items. Both return null when validation fails.
 */
package cn.fendedex.assistant.http.request;

import cn.fendedex.assistant.http.base.BaseService;
import cn.fendedex.assistant.http.base.RequestParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.http.vo.model.game.AllGameModel;
import cn.fendedex.assistant.http.vo.model.game.HotGameModel;
import cn.fendedex.assistant.http.vo.param.game.AllGamesParam;
import cn.fendedex.assistant.http.vo.param.game.GamesParam;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.util.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameService extends BaseService {
    public GameService(TaskListener callback) {
        super(callback);
    }

    public final void requestAllGames() {
        AllGamesParam param = new AllGamesParam();
        // Asks for 20 hot games as part of the combined response.
        param.setHot_game_quantity(20);
        callbacks.put(3000, handler.execute(3000, param));
    }

    /**
     * 推荐（热门）游戏
     */
    public final void getRecommends(int pageSize) {
        GamesParam param = new GamesParam();
        param.setPage_size(pageSize);
        // The id passed here must match the case in execute2 that builds this request.
        callbacks.put(2000, handler.execute(2000, param));
    }

    @Override
    public final Object execute2(int i, Object... arguments) throws Exception {
        switch (i) {
            case 2000: {
                final GamesParam param = (GamesParam) arguments[0];
                return getHotGames(param);
            }
            case 3000: {
                final AllGamesParam param = (AllGamesParam) arguments[0];
                // 构造参数对象
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RequestParam requestParam = new RequestParam("game.get_hot_game_and_all_game_by_alphabet", param);
                // 构造请求json
                String requestJson = gson.toJson(requestParam);

                String responseJson = RequestSender.postRaw(requestJson);
                if (validateMessage(responseJson)) {
                    // 解析data数据
                    JSONObject jsonObject = new JSONObject(responseJson);
                    String dataStr = jsonObject.getString("data");
                    AllGameModel allGames = gson.fromJson(dataStr, AllGameModel.class);
                    // 保存文件
                    GameCache.saveAllGame(dataStr);
                    return allGames;
                }
                // A failed validation falls through to the shared return null.
                break;
            }
        }
        return null;
    }

    /**
     * Serves id 2000. Every exception is printed and passed on to the caller; a failed
     * validation returns null.
     */
    private static List<HotGameModel> getHotGames(GamesParam param) throws Exception {
        ArrayList<HotGameModel> hotGames;
        String requestJson = new GsonBuilder().disableHtmlEscaping().create().toJson(new RequestParam("game.get_hot_game_list", param));
        hotGames = null;
        try {
            String responseJson = RequestSender.postRaw(requestJson);
            if (validateMessage(responseJson)) {
                JSONObject jsonObject = new JSONObject(responseJson);
                String dataStr = jsonObject.getString("data");
                // The data field is itself a JSON string holding an object, whose game_list array
                // carries the games.
                JSONArray jsonValue = new JSONObject(dataStr).getJSONArray("game_list");
                hotGames = JsonUtils.parseList(jsonValue, HotGameModel.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return hotGames;
    }
}
