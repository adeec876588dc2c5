/*
 * Keeps the user's gift data in SQLite: my_gift_remind holds gift reminders, and my_gift_pack
 * holds claimed packs with their redemption code, validity window and user id. Like GameDao, the
 * class holds one writable handle opened in a static initializer from GlobalVars.context. The add
 * and sync methods return codes: 0 for success, 1 when the id already exists, 99 on an
 * SQLException. Readers return an empty list or map, or null in getMyCodeByGiftId, when nothing
 * matches or a query fails. The pack readers take the user id from AppPrefs.getMemberInfo and
 * query nothing when it is not positive.
 */
package cn.fendedex.assistant.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.GiftBean;
import cn.fendedex.assistant.entity.vo.GiftRemind;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GiftDao {
    /**
     * Used as the log tag in every Logger.error call here; its value is taken from GameDao's
     * simple name.
     */
    public static final String tag = GameDao.class.getSimpleName();

    private static SQLiteDatabase database;

    static {
        // Runs on first use of the class, so GlobalVars.context must already be set.
        database = AssistantDbHelper.getInstance(GlobalVars.context).getWritableDatabase();
    }

    /**
     * 提醒用户礼包提醒表添加数据<br>
     * <p>
     *
     * @return 返回说明<br>
     * 0：添加成功<br>
     * 1：已存在<br>
     * 99：异常错误
     */
    public static int addRemind(int id, String giftName, String giftImg, long noticeTime, long startTime,
                                long endTime) {
        // Stays 99 unless the insert completes, after which it becomes 0.
        int result = 99;
        Cursor cursor = null;
        try {
            // The existence check runs before the insert, so a second call with the same id
            // returns 1 and leaves the stored reminder unchanged.
            String sql = "select * from my_gift_remind WHERE id = " + id;
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                // Returning from inside the try still runs the finally block, so the cursor is
                // closed on this path too.
                return 1;
            }
            sql = "insert into my_gift_remind(id,gift_name,gift_img,notice_time,start_time,end_time) Values(?,?,?,?,?,?)";
            // Every value is bound as a string through String.valueOf, so a null name or image is
            // stored as the text "null" rather than SQL NULL.
            database.execSQL(sql, new Object[]{String.valueOf(id), String.valueOf(giftName), String.valueOf(giftImg),
                    String.valueOf(noticeTime), String.valueOf(startTime), String.valueOf(endTime)});
            result = 0;
        } catch (SQLException e) {
            result = 99;
            Logger.error(tag, "addRemind", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 提醒用户礼包提醒表删除指定数据<br>
     * <p>
     *
     * @return 返回说明<br>
     * 删除的行数<br>
     * 99：异常错误
     */
    public static int deleteRemind(int id) {
        // Holds the number of deleted rows, which is 0 when the id is absent, or 99 when an
        // SQLException is thrown.
        int result;

        try {
            result = database.delete("my_gift_remind", "id = " + id, null);
        } catch (SQLException e) {
            result = 99;
            Logger.error(tag, "delRemind", "查询SQLite出现异常", e);
        }

        return result;
    }

    /**
     * 我的礼包表新增数据,判断ID是否重复<br>
     * <p>
     *
     * @return 返回说明<br>
     * 0：成功<br>
     * 1: 重复<br>
     * 99：异常错误
     */
    public static int addMyGiftPack(int id, int uid, String name, String img, String cdkey, long cdkWorkTime,
                                    long cdkExpireTime) {
        int result = 99;
        Cursor cursor = null;
        // When uid is not positive, nothing is queried and the method returns 99, the same code it
        // uses for a failure.
        if (uid > 0) {
            try {
                // The duplicate check matches on id only, not on uid, so a pack id stored for one
                // user also makes the call return 1 for another user.
                String sql = "select id from my_gift_pack WHERE id = " + id;
                cursor = database.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    return 1;
                }
                sql = "insert into my_gift_pack(id,uid,name,img,cdkey,cdk_work_time,cdk_expire_time,create_time) Values(?,?,?,?,?,?,?,?)";
                // create_time is set to the current time from new Date().getTime() at the moment
                // of insert.
                database.execSQL(sql, new Object[]{String.valueOf(id), String.valueOf(uid), String.valueOf(name),
                        String.valueOf(img), String.valueOf(cdkey), String.valueOf(cdkWorkTime),
                        String.valueOf(cdkExpireTime), String.valueOf(new Date().getTime())});
                result = 0;
            } catch (SQLException e) {
                result = 99;
                Logger.error(tag, "addMyGiftPack", "查询SQLite出现异常", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 从服务器同步的礼包数据到我的礼包<br>
     * <p>
     *
     * @return 返回说明<br>
     * 0：成功<br>
     * 99：异常错误
     */
    public static int updateMyGiftPackFromServer(int uid, List<GiftBean> giftList) {
        int result;
        try {
            // Deletes every row of my_gift_pack, for all users, before inserting the server list,
            // so an empty list leaves the table empty. With no transaction, an exception inside
            // the loop leaves only the rows inserted so far.
            database.delete("my_gift_pack", null, null);
            for (GiftBean giftBean : giftList) {
                String sql = "insert into my_gift_pack(id,uid,name,img,cdkey,cdk_work_time,cdk_expire_time,create_time) Values(?,?,?,?,?,?,?,?)";
                // Each GiftBean's title becomes name, pic becomes img and code becomes cdkey, with
                // its start and end times as the cdk window. Every row gets the passed uid and its
                // own insert-time stamp.
                database.execSQL(sql, new Object[]{String.valueOf(giftBean.getId()), String.valueOf(uid),
                        String.valueOf(giftBean.getTitle()), String.valueOf(giftBean.getPic()),
                        String.valueOf(giftBean.getCode()), String.valueOf(giftBean.getStartTime()),
                        String.valueOf(giftBean.getEndTime()), String.valueOf(new Date().getTime())});
            }
            result = 0;
        } catch (SQLException e) {
            result = 99;
            Logger.error(tag, "updateMyGiftPackFromServer", "查询SQLite出现异常", e);
        }

        return result;
    }

    /**
     * 分页加载礼包提醒数据<br>
     * <p>
     *
     * @param lastId 最后一条记录的ID
     * @return 返回说明<br>
     * List<GiftRemind> 查询结果
     */
    public static List<GiftRemind> getGiftRemindList(int lastId) {
        List<GiftRemind> counponList = new ArrayList<GiftRemind>();
        String sql;
        Cursor cursor = null;
        try {
            // Only reminders whose end_time is later than System.currentTimeMillis at query time
            // are listed.
            sql = "select * from my_gift_remind where end_time > " + System.currentTimeMillis();
            // Pages by key: pass the smallest id of the previous page to get the next 15 lower
            // ids, or pass 0 or less to start from the highest. For example, a page holding ids 40
            // to 26 is followed by a call with lastId 26, which returns ids below 26.
            if (lastId > 0) {
                sql += " and id < " + lastId;
            }
            sql += " order by id desc limit 15";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int giftId = cursor.getInt(cursor.getColumnIndex("id"));
                String giftImg = cursor.getString(cursor.getColumnIndex("gift_img"));
                String giftName = cursor.getString(cursor.getColumnIndex("gift_name"));
                long noticeTime = cursor.getLong(cursor.getColumnIndex("notice_time"));
                long startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                long endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                GiftRemind giftRemind = new GiftRemind();
                giftRemind.setId(giftId);
                giftRemind.setGiftName(giftName);
                giftRemind.setGiftImg(giftImg);
                // The stored longs are wrapped in Date, so they are read as epoch milliseconds.
                giftRemind.setNoticeTime(new Date(noticeTime));
                giftRemind.setStartTime(new Date(startTime));
                giftRemind.setEndTime(new Date(endTime));
                counponList.add(giftRemind);
            }
        } catch (SQLException e) {
            Logger.error(tag, "getMyGiftRemind", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counponList;
    }

    /**
     * 查询我的礼包所有id<br>
     * <p>
     *
     * @return 返回说明<br>
     * Map<Integer,Object> 下标为ID
     */
    public static Map<Integer, Object> getAllMyGiftPackIds() {
        Map<Integer, Object> myGiftPackIdsMap = new HashMap<Integer, Object>();
        String sql;
        Cursor cursor = null;
        try {
            // The uid lookup sits inside the try, but only SQLException is caught. A uid of 0 or
            // less leaves the map empty.
            int uid = AppPrefs.getMemberInfo().getUid();
            if (uid > 0) {
                sql = "select id from my_gift_pack where uid=" + uid;
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    // Column 0 is id, the only selected column; each value is 0, and only the keys
                    // carry data.
                    myGiftPackIdsMap.put(cursor.getInt(0), 0);
                }
            }
        } catch (SQLException e) {
            Logger.error(tag, "getAllMyGiftPackId", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGiftPackIdsMap;
    }

    /**
     * 查询我的礼包提醒所有id<br>
     * <p>
     *
     * @return 返回说明<br>
     * Map<Integer,Object> 下标为ID
     */
    public static Map<Integer, Object> getAllRemindIds() {
        Map<Integer, Object> myGiftPackIdsMap = new HashMap<Integer, Object>();

        String sql;
        Cursor cursor = null;
        try {
            // Unlike the pack ids, reminder ids are read for all rows, with no uid or end_time
            // filter.
            sql = "select id from my_gift_remind";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                myGiftPackIdsMap.put(cursor.getInt(0), 0);
            }

        } catch (SQLException e) {
            Logger.error(tag, "getAllMyRemindId", "查询SQLite出现异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGiftPackIdsMap;
    }

    /**
     * 根据礼包ID查询其对应的兑换码和兑换码有效期起始时间、截止时间<br>
     * <p>
     *
     * @return 返回说明<br>
     * Map<String,Object>
     */
    public static Map<String, Object> getMyCodeByGiftId(int GiftId) {
        // Stays null when uid is not positive, when no row matches, or when the query fails, so
        // callers must check for null.
        Map<String, Object> giftCodeMap = null;
        int uid = AppPrefs.getMemberInfo().getUid();
        if (uid > 0) {
            String sql;
            Cursor cursor = null;

            try {
                // Matches both the current uid and the gift id, so a pack stored under another uid
                // is not returned.
                sql = "select id,cdkey,cdk_work_time,cdk_expire_time from my_gift_pack where uid = " + uid
                        + " and id = " + GiftId;
                cursor = database.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    giftCodeMap = new HashMap<String, Object>();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String cdkey = cursor.getString(cursor.getColumnIndex("cdkey"));
                    long cdkWorkTime = cursor.getLong(cursor.getColumnIndex("cdk_work_time"));
                    long cdkExpireTime = cursor.getLong(cursor.getColumnIndex("cdk_expire_time"));
                    // The keys are the fixed strings "id", "cdkey", "cdkWorkTime" and
                    // "cdkExpireTime"; id is boxed as an Integer and the two times as Long.
                    giftCodeMap.put("id", id);
                    giftCodeMap.put("cdkey", cdkey);
                    giftCodeMap.put("cdkWorkTime", cdkWorkTime);
                    giftCodeMap.put("cdkExpireTime", cdkExpireTime);
                }
            } catch (SQLException e) {
                Logger.error(tag, "getMyCodeByGiftId", "查询SQLite出现异常", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return giftCodeMap;
    }
}
