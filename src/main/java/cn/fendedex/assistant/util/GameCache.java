/*
 * Reads and writes JSON snapshots in the json folder of the app's files directory, using Gson to
 * turn them back into model objects. Every load reads and parses the file again, and findGame
 * searches the result of loadAllGame. GlobalVars.context must be set before any call.
 */
package cn.fendedex.assistant.util;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.http.vo.model.game.AllGameModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * 本地 json 缓存：全部游戏（GameService 保存）与帐号筛选条件（ProductService 保存），位于 files/json
 */
public final class GameCache {

    private GameCache() {
    }

    private static File file(String name) {
        return new File(GlobalVars.context.getFilesDir().getAbsolutePath() + "/json/" + name);
    }

    private static <T> T load(String name, Class<T> clazz) {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        try {
            // A missing file and a read or parse error both give null, so callers cannot tell the
            // two apart.
            return new Gson().fromJson(FileUtil.readFileToString(f), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveAllGame(String json) {
        File f = file("allgame.json");
        f.getParentFile().mkdirs();
        // Creates the json folder if needed, then writes the string in the platform default
        // charset.
        FileUtil.writeBytesToFile(json.getBytes(), f.getAbsolutePath());
    }

    public static AllGameModel loadAllGame() {
        return load("allgame.json", AllGameModel.class);
    }

    public static ProductFilterModel loadProductFilter() {
        return load("productfilter.json", ProductFilterModel.class);
    }

    /**
     * 在缓存的全部游戏中按 id 查找；没有缓存或找不到返回 null
     */
    public static Game findGame(String gameId) {
        AllGameModel all = loadAllGame();
        if (all == null || all.getGame_list() == null) {
            return null;
        }
        for (List<Game> games : all.getGame_list().values()) {
            for (Game game : games) {
                // Games without an id are skipped. A null gameId never matches, because
                // String.equals(null) is false.
                if (game.getGame_id() != null && game.getGame_id().equals(gameId)) {
                    return game;
                }
            }
        }
        return null;
    }
}
