/*
 * Lazily creates one shared SQLiteOpenHelper for _chat.db, version 1, holding the application
 * context. onCreate makes the single order_chat_msg table used by OrderChatMsgDao; onUpgrade
 * leaves the schema unchanged.
 */
package cn.fendedex.assistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ChatDbHelper extends SQLiteOpenHelper {

	private static ChatDbHelper instance;
	
	public static ChatDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ChatDbHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	private ChatDbHelper(Context context) {
		super(context, "_chat.db", null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// No primary key or unique column, so identical messages can be stored more than once;
		// rows are looked up by order_id and updated by msg_sign.
		db.execSQL("CREATE TABLE order_chat_msg (msg_id TEXT, order_id TEXT, customer_nickname TEXT, user_nickname TEXT, msg_type INTEGER, is_send INTEGER, message TEXT, msg_ime TEXT, msg_sign TEXT); ");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldDbVersion, int newDbVersion) {
		
	}
}
