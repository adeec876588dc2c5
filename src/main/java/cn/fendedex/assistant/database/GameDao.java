/*
 * Stores and reads the assistant's local game data in SQLite: a versioned view-resource record,
 * the game white list with its enabled status, and a floating logo position for each package.
 * Every method works on one writable database handle opened once in the static initializer, so the
 * class can only be used after GlobalVars.context is set. Readers build value objects row by row
 * from a raw query and close the cursor in a finally block. Most of them log an SQLException and
 * return whatever they collected so far. Writers use replace, which in SQLite overwrites a row
 * that clashes on a unique constraint instead of failing.
 */
package cn.fendedex.assistant.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.entity.vo.GameWhite;
import cn.fendedex.assistant.entity.vo.ViewResourceInfo;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDao {
    public static final String tag = GameDao.class.getSimpleName();

    /**
     * Shared by every method in the class; it is opened as writable in the static block below and
     * is not closed here.
     */
    private static SQLiteDatabase database;

    static {
        // Runs on first use of the class and passes GlobalVars.context to the helper, so that
        // context must already be set.
        database = AssistantDbHelper.getInstance(GlobalVars.context).getWritableDatabase();
    }

    //保存
    public synchronized static void saveViewResourceInfo(ViewResourceInfo vri) {
        // The version, filename and update time are copied into one ContentValues row; the method
        // is synchronized, while the readers below are not.
        int version = vri.getVersion();
        String filename = vri.getFilename();
        long updateTime = vri.getUpdateTime();
        ContentValues cv = new ContentValues();
        cv.put("version", version);
        cv.put("filename", filename);
        cv.put("update_time", updateTime);
        // replace either inserts a new row or removes the row that clashes on a unique constraint
        // of view_resource and inserts this one in its place.
        database.replace("view_resource", null, cv);
    }

    //查询
    public static ViewResourceInfo getViewResourceInfo() {
        ViewResourceInfo vri = null;
        String sql;
        Cursor cursor = null;
        try {
            // Only the row with the highest version is read, since "limit 0,1" skips none and
            // takes one. An empty table leaves vri null, so callers get null back.
            sql = "select * from view_resource order by version desc limit 0,1";
            cursor = database.rawQuery(sql, null);
            // From the cursor's start position, moveToNext lands on the first row; false means the
            // query matched no rows.
            if (cursor.moveToNext()) {
                int version = cursor.getInt(cursor.getColumnIndex("version"));
                String filename = cursor.getString(cursor.getColumnIndex("filename"));
                long updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                vri = new ViewResourceInfo();
                vri.setVersion(version);
                vri.setFilename(filename);
                vri.setUpdateTime(updateTime);
            }

        } catch (SQLException e) {
            Logger.error(tag, "getViewResourceInfo", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vri;
    }

    /**
     * 查询白名单数据<br>
     * <p>
     *
     * @return 返回说明<br>
     * Map<String,GameWhite> 查询结果 以包名为键
     */
    public static Map<String, GameWhite> getWhiteList() {
        Map<String, GameWhite> whiteList = new HashMap<String, GameWhite>();
        String sql;
        Cursor cursor = null;
        try {
            // Only rows with status 1 are loaded, the same filter that getGameMatchMap uses.
            sql = "select * from game_white_list where status=1";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String gameId = cursor.getString(cursor.getColumnIndex("game_id"));
                String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));

                GameWhite gw = new GameWhite();
                gw.gameId = gameId;
                gw.channelId = channelId;
                gw.gameName = gameName;
                gw.packageName = packageName;
                // GameInfoUtil.saveGameIcon is called once per row while the cursor is still open,
                // and its return value becomes the image url.
                gw.gameImageUrl = GameInfoUtil.saveGameIcon(packageName);

                // Keyed by package name, so when two rows share a package only the later one stays
                // in the map.
                whiteList.put(packageName, gw);
            }
        } catch (SQLException e) {
            Logger.error(tag, "getWhiteList", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return whiteList;
    }

    /**
     * 更新游戏状态<br>
     * <p>
     *
     * @return 返回说明<br>
     * 0：更新成功<br>
     * 99：异常错误
     */
    public static int updateGameStatus(String packageName, int status) {
        // Returns 99 when execSQL throws an SQLException. Returns 0 when it completes, even if no
        // row matched the package name.
        int result = 99;

        String sql;
        try {
            // status is an int, so it is appended into the SQL text, while the package name is
            // bound through the ? placeholder. For example, status 0 gives "update game_white_list
            // set status = 0 where package_name = ?".
            sql = "update game_white_list set status = " + status + " where package_name = ?";
            // String.valueOf turns a null package name into the text "null", and that text is what
            // the placeholder then matches.
            database.execSQL(sql, new Object[]{String.valueOf(packageName)});
            result = 0;
        } catch (SQLException e) {
            result = 99;
            Logger.error(tag, "updateGameStatus", "更新状态出错", e);
        }
        return result;
    }

    /**
     * 加载所有游戏信息<br>
     * <p>
     *
     * @return 返回说明<br>
     * List<GameInfo> 查询结果
     */
    public static List<GameInfo> getGameInfoList() {
        // Returns every white-list row regardless of status. Unlike getAllGameInfoList, it leaves
        // channelId unset on each GameInfo.
        List<GameInfo> gamelist = new ArrayList<GameInfo>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select * from game_white_list";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String gameId = cursor.getString(cursor.getColumnIndex("game_id"));
                String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));

                GameInfo gi = new GameInfo();
                gi.setGameId(gameId);
                gi.setAppName(gameName);
                gi.setPackageName(packageName);
                gi.setStatus(status);
                gamelist.add(gi);
            }
        } catch (SQLException e) {
            Logger.error(tag, "getMyGiftPackList", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gamelist;
    }

    /**
     * 获取已启用的匹配游戏<br>
     * <p>
     *
     * @return 返回说明<br>
     * Map<String,GameInfo> 查询结果 以包名为键
     */
    public static Map<String, GameInfo> getGameMatchMap() {
        // Runs the same enabled-only query as getWhiteList but builds GameInfo objects without
        // channel or icon. Given the filter, status is always 1 here, and later duplicates of a
        // package replace earlier ones.
        Map<String, GameInfo> gameIdsMap = new HashMap<String, GameInfo>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select * from game_white_list where status=1";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String gameId = cursor.getString(cursor.getColumnIndex("game_id"));
                String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));

                GameInfo gi = new GameInfo();
                gi.setGameId(gameId);
                gi.setAppName(gameName);
                gi.setPackageName(packageName);
                gi.setStatus(status);
                gameIdsMap.put(packageName, gi);
            }
        } catch (SQLException e) {
            Logger.error(tag, "getGameMatchData", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gameIdsMap;
    }

    /**
     * Loads all rows like getGameInfoList and also copies channel_id, so it reads back every
     * column that saveGameWhiteList writes.
     */
    public static List<GameInfo> getAllGameInfoList() {
        List<GameInfo> gamelist = new ArrayList<GameInfo>();
        String sql;
        Cursor cursor = null;
        try {
            sql = "select * from game_white_list";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String gameId = cursor.getString(cursor.getColumnIndex("game_id"));
                String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                GameInfo gi = new GameInfo();
                gi.setGameId(gameId);
                gi.setAppName(gameName);
                gi.setPackageName(packageName);
                gi.setChannelId(channelId);
                gi.setStatus(status);
                gamelist.add(gi);
            }
        } catch (SQLException e) {
            Logger.error(tag, "getGameMatchData", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return gamelist;
    }

    /**
     * 保存白名单<br>
     * <p>
     *
     * @return 返回说明<br>
     * true：保存成功！<br>
     * false：列表为空
     */
    public static boolean saveGameWhiteList(List<GameInfo> gamelist) {
        // An empty list writes nothing and returns false, while a null list throws a
        // NullPointerException here. A return of true only reports that the list had items.
        if (!gamelist.isEmpty()) {
            for (GameInfo gi : gamelist) {
                ContentValues cv = new ContentValues();
                cv.put("game_id", gi.getGameId());
                cv.put("game_name", gi.getAppName());
                cv.put("package_name", gi.getPackageName());
                cv.put("channel_id", gi.getChannelId());
                cv.put("status", gi.getStatus());
                // Rows are written one replace at a time, without a transaction. Entries absent
                // from the new list stay in the table unless clearGameWhiteList runs first.
                database.replace("game_white_list", null, cv);
            }
            return true;
        }
        return false;
    }

    /**
     * 清空白名单
     */
    public static void clearGameWhiteList() {
        // A null where clause deletes every row of the white list.
        database.delete("game_white_list", null, null);
    }

    /**
     * 保存FvLogo位置
     */
    public static void saveFvLogoLocation(String pak, int loc_x, int loc_y) {
        try {
            // "replace into" overwrites the package's earlier position when package_name carries a
            // unique constraint, which keeps one position per package.
            String sql = "replace into fv_logo_location(package_name,loc_x,loc_y) values(?,?,?)";
            // Any exception is only printed, so the caller is never told that a save failed.
            database.execSQL(sql, new Object[]{String.valueOf(pak), String.valueOf(loc_x), String.valueOf(loc_y)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取FvLogo位置
     */
    public static Point getFvLogoLocation(String pak) {
        // Both coordinates default to 0, so a package with no stored row, or a failed query,
        // yields Point(0,0) rather than null.
        int loc_x = 0;
        int loc_y = 0;
        Cursor cursor = null;
        try {
            String sql = "select loc_x ,loc_y from fv_logo_location where package_name = ?";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(pak)});
            if (cursor.moveToNext()) {
                loc_x = cursor.getInt(cursor.getColumnIndex("loc_x"));
                loc_y = cursor.getInt(cursor.getColumnIndex("loc_y"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A new Point is built on each call from the values read, or from the zero defaults.
        return new Point(loc_x, loc_y);
    }
}
