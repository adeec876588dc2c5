/*
 * Lazily creates one shared SQLiteOpenHelper for assistant.db, schema version 1. onCreate builds
 * seven tables, each with IF NOT EXISTS, and seeds one view_resource row; onUpgrade does nothing,
 * so schema changes need both a version bump and code there.
 */
package cn.fendedex.assistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AssistantDbHelper extends SQLiteOpenHelper {

	private static AssistantDbHelper instance;

	/**
	 * The first caller's context decides the instance, which holds the application context rather
	 * than the caller's own.
	 */
	public static AssistantDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AssistantDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private AssistantDbHelper(Context context) {
		super(context, "assistant.db", null, 1);
	}

	/**
	 * Runs only when the database file is first created; later openings skip it.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 创建模糊匹配表
		db.execSQL("CREATE TABLE IF NOT EXISTS game_fuzzy_match_list (game_id TEXT PRIMARY KEY, game_name TEXT, match_rule INTEGER, match_content TEXT);");
		// 创建广告轮播表
		db.execSQL("CREATE TABLE IF NOT EXISTS banner_data (banner_name TEXT PRIMARY KEY, banner_image_url TEXT, banner_link_url TEXT, weight INT);");
		// 创建游戏白名单
		db.execSQL("CREATE TABLE IF NOT EXISTS game_white_list ( package_name VARCHAR(128) PRIMARY KEY, game_id TEXT NOT NULL DEFAULT(0), channel_id TEXT NOT NULL DEFAULT(0), game_name VARCHAR(50), status INT(2) NOT NULL DEFAULT(0)  );");
		// 我的礼包
		db.execSQL("CREATE TABLE IF NOT EXISTS my_gift_pack ( id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER,game_id TEXT DEFAULT(0), package_name VARCHAR(255), name VARCHAR(50), img VARCHAR(255), cdkey VARCHAR(50), cdk_work_time NUMERIC DEFAULT(0), cdk_expire_time NUMERIC DEFAULT(0), create_time NUMERIC DEFAULT(0)  );");
		// 我的礼包开服提醒
		db.execSQL("CREATE TABLE IF NOT EXISTS my_gift_remind ( id INTEGER PRIMARY KEY AUTOINCREMENT, gift_name VARCHAR(50), gift_img VARCHAR(255), notice_time NUMERIC DEFAULT(0), start_time NUMERIC DEFAULT(0), end_time NUMERIC DEFAULT(0)  );");
		// 浮标标志位置
		db.execSQL("CREATE TABLE  IF NOT EXISTS fv_logo_location ( package_name\tVARCHAR(200) PRIMARY KEY NOT NULL UNIQUE, loc_x INT DEFAULT(0), loc_y INT DEFAULT(0)  );");
		//创建view资源表
		db.execSQL("CREATE TABLE IF NOT EXISTS view_resource ( version INTEGER, filename VARCHAR(128), update_time TIMESTAMP, CONSTRAINT pk_t1 PRIMARY KEY (version,filename)  );");
		// Seeds version 0 for sdk_resources.zip; the values follow the column order version,
		// filename, update_time.
		db.execSQL("insert into view_resource values(0,'sdk_resources.zip',1412756341988)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldDbVersion, int newDbVersion) {}

}
