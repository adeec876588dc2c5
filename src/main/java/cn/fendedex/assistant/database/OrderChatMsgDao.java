/*
 * Reads and writes chat messages in the order_chat_msg table of the shared ChatDbHelper database,
 * mapping each row to a SaleCustomerMsgEntity and back. Save and insert write the same nine
 * columns, the query reads them back for one order, and updateSendStatus changes the is_send value
 * of rows with a given signature.
 */
package cn.fendedex.assistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.fendedex.assistant.entity.SaleCustomerMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderChatMsgDao {
	
	private ChatDbHelper chatDbHelper;
	
	public OrderChatMsgDao(Context mcontext){
		chatDbHelper = ChatDbHelper.getInstance(mcontext);
	}
	
	/**
	 * 批量存消息
	 */
	public final void saveMessages(List<SaleCustomerMsgEntity> res){
		// A null list makes this return without opening the database; an empty list writes
		// nothing.
		if(res == null)
			return ;
		
		ContentValues cv;
		SaleCustomerMsgEntity msgEntity;
		SQLiteDatabase db = this.chatDbHelper.getWritableDatabase();
		if(db.isOpen()){
			// Each message is its own insert with no duplicate check, so saving the same list
			// twice stores every message twice.
			for(int i = 0; i < res.size(); i++){
				msgEntity = res.get(i);
				cv = new ContentValues();
				cv.put("msg_id", msgEntity.getMsgId());
				cv.put("order_id", msgEntity.getOrderID());
				cv.put("customer_nickname", msgEntity.getCustomerNickname());
				cv.put("user_nickname", msgEntity.getUserNickname());
				cv.put("msg_type", msgEntity.getMsgType());
				cv.put("message", msgEntity.getMsg());
				// The column is named msg_ime and holds the message time; queryMessages reads it
				// back by that same name.
				cv.put("msg_ime", msgEntity.getMsgTime());
				cv.put("msg_sign", msgEntity.getMsgSign());
				cv.put("is_send", msgEntity.getSendStatus());
				db.insert("order_chat_msg", null, cv);
			}
		}
	}
	
	/**
	 * 查询聊天圈消息
	 */
	public final List<SaleCustomerMsgEntity> queryMessages(String orderId){
		SQLiteDatabase db = this.chatDbHelper.getReadableDatabase();
		List<SaleCustomerMsgEntity> list = new ArrayList<SaleCustomerMsgEntity>();
		SaleCustomerMsgEntity msgEntity;
		Cursor cursor;
		if(db.isOpen()){
			// String.valueOf turns a null orderId into the text "null", which matches only rows
			// stored with that literal value.
			cursor = db.rawQuery("select * from order_chat_msg where order_id=?", new String[]{String.valueOf(orderId)});
			// No ORDER BY, so rows come back in whatever order SQLite returns them; no match or a
			// closed database gives an empty list.
			while(cursor.moveToNext()){
				msgEntity = new SaleCustomerMsgEntity();
				msgEntity.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
				msgEntity.setOrderID(cursor.getString(cursor.getColumnIndex("order_id")));
				msgEntity.setCustomerNickname(cursor.getString(cursor.getColumnIndex("customer_nickname")));
				msgEntity.setUserNickname(cursor.getString(cursor.getColumnIndex("user_nickname")));
				msgEntity.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
				msgEntity.setMsg(cursor.getString(cursor.getColumnIndex("message")));
				msgEntity.setMsgTime(cursor.getString(cursor.getColumnIndex("msg_ime")));
				msgEntity.setMsgSign(cursor.getString(cursor.getColumnIndex("msg_sign")));
				msgEntity.setSendStatus(cursor.getInt(cursor.getColumnIndex("is_send")));
				list.add(msgEntity);
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 修改消息发送状态
	 */
	public final void updateSendStatus(String signName, int sendStatus){
		SQLiteDatabase db = this.chatDbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("is_send", sendStatus);
		if(db.isOpen()){
			// Every row sharing this msg_sign gets the new status; with no match nothing changes.
			db.update("order_chat_msg", cv, "msg_sign = ?", new String[]{signName});
		}
	}
	
	/**
	 * 存储消息
	 */
	public final void insertMessage(SaleCustomerMsgEntity msgEntity){
		// Unlike saveMessages there is no null check: a null entity throws NullPointerException at
		// the first getter.
		ContentValues cv = null;
		SQLiteDatabase db = this.chatDbHelper.getWritableDatabase();
		cv = new ContentValues();
		cv.put("msg_id", msgEntity.getMsgId());
		cv.put("order_id", msgEntity.getOrderID());
		cv.put("customer_nickname", msgEntity.getCustomerNickname());
		cv.put("user_nickname", msgEntity.getUserNickname());
		cv.put("msg_type", msgEntity.getMsgType());
		cv.put("message", msgEntity.getMsg());
		cv.put("msg_ime", msgEntity.getMsgTime());
		cv.put("msg_sign", msgEntity.getMsgSign());
		cv.put("is_send", msgEntity.getSendStatus());
		if(db.isOpen()){
			db.insert("order_chat_msg", null, cv);
		}
	}
}
