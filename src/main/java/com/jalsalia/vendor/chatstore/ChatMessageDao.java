/*
 * Stores chat messages in the chat_message SQLite table and reads them back as ChatMessageData
 * objects. The instance methods do all of their inserts, queries, updates and deletes through the
 * shared DataBaseManager singleton. Rows are written as sixteen positional strings matching the
 * columns array and read back column by column, with SOURCE_TYPE and STATUS held as enum ordinals.
 * SEND_TIME serves as the key for status updates and lookups. The update methods first confirm
 * that a row with that time exists, rewrite it, then ask the open ChatActivity, if any, to reload
 * its messages on the UI thread. The static createTable and dropTable are called by VendorDbHelper
 * when the database is created or upgraded.
 */
package com.jalsalia.vendor.chatstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsalia.vendor.chat.ChatActivity;
import com.jalsalia.vendor.chat.model.ChatMessageData;
import com.jalsalia.vendor.utils.JsonUtil2;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao {

	/**
	 * Shared singleton set in the constructor; when it is null, the methods return 0, null or
	 * false, or skip the write.
	 */
	private DataBaseManager dbManager;

	/**
	 * Column order that insert relies on: needInsert[i] goes to columns[i], so callers must pass
	 * exactly these 16 values in this order, e.g. index 10 is SEND_TIME and index 15 is STATUS.
	 */
	private String[] columns = new String[] { "CHAT_ID", "SOURCE_TYPE", "TYPE",
			"SENDER_ID", "SENDER_NAME", "RECEIVER_IDS", "RECEIVER_ID",
			"RECEIVER_NAME", "MSG", "PIC_URL", "SEND_TIME", "CLIENT_ID",
			"DEV", "FLAG", "TOKEN", "STATUS" };

	public ChatMessageDao(Context con) {
		dbManager = DataBaseManager.getInstance(con);
	}

	public static void createTable(final SQLiteDatabase db,
			final boolean ifNotExists) {
		// VendorDbHelper.onCreate passes false and onUpgrade passes true after dropping the table.
		// No primary key is declared, so duplicate messages, including several sharing one
		// SEND_TIME, can all be stored.
		String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
				+ "chat_message ("
				+ "CHAT_ID TEXT,"
				+ "SOURCE_TYPE INTEGER,"
				+ "TYPE TEXT,"
				+ "SENDER_ID TEXT,"
				+ "SENDER_NAME TEXT,"
				+ "RECEIVER_IDS'' TEXT,"
				+ "RECEIVER_ID TEXT,"
				+ "RECEIVER_NAME TEXT,"
				+ "MSG TEXT,"
				+ "PIC_URL TEXT,"
				+ "SEND_TIME TEXT,"
				+ "CLIENT_ID TEXT,"
				+ "DEV TEXT,"
				+ "FLAG TEXT,"
				+ "TOKEN TEXT,"
				+ "STATUS INTEGER);";

		VendorLog.debug("database", "ChatMessageDao createTable ... " + sql);
		db.execSQL(sql);
	}

	/** Drops the underlying database table. */
	public static void dropTable(final SQLiteDatabase db, boolean ifExists) {
		// onUpgrade passes true, so the drop succeeds even when the table was never created.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "chat_message";
		VendorLog.debug("database", "ChatMessageDao dropTable ... " + sql);
		db.execSQL(sql);
	}

	/**
	 * 插入数据
	 * 
	 * @param needInsert
	 *            需要插入的数据(数据库字段的value)
	 * @return 成功返回大于0的数字，失败返回0
	 */
	public long insert(String[] needInsert) {
		// check
		if (columns.length == 0 
				  || needInsert.length == 0 
				  || columns.length != needInsert.length) {
			// Any length mismatch returns 0 without writing, e.g. a 15-element array against the
			// 16 columns.
			return 0;
		}

		ContentValues cv = new ContentValues();

		for (int i = 0; i < columns.length; i++) {
			// Every value is stored as a String, including SOURCE_TYPE and STATUS, which the query
			// methods read back with getInt as enum ordinals, so those two entries must be ordinal
			// numbers such as "0".
			cv.put(columns[i], needInsert[i]);
		}

		if (dbManager != null) {
			// Passes on the row id from DataBaseManager.insert, which gives 0 if the database is
			// closed.
			return dbManager.insert("chat_message", cv);
		}

		return 0;
	}
	
	/**
	 * 基于chatId或senderId查询数据(senderId匹配发送者或接收者)
	 */
	public List<ChatMessageData> queryBySenderId(String chatId, String senderId) {
		// Stays null rather than becoming an empty list when nothing matches or there is no
		// manager, so callers must null-check.
		List<ChatMessageData> retList = null;
		
		if (dbManager != null) {
			
			// Returns every message of the chat plus any message where senderId is the sender or
			// receiver, so senderId is bound twice. SEND_TIME is TEXT, so the order comes from
			// string comparison.
			String sql = "select * from chat_message where CHAT_ID = ? or SENDER_ID = ? or RECEIVER_ID = ? ORDER BY SEND_TIME ASC";
			Cursor cursor = dbManager.queryToCursor(sql, new String[]{chatId, senderId, senderId});

			if (cursor != null && cursor.getCount() > 0) {
				
				retList = new ArrayList<ChatMessageData>();
				VendorLog.info("database", "Chat MessageDao queryDataBySenderId cursor.getCount() ... " + cursor.getCount());

				// queryToCursor has already moved to the first row; moving there again keeps the
				// do-while starting at row 0.
				cursor.moveToFirst();
				do {
					ChatMessageData data = new ChatMessageData();
					// Stored ordinals index straight into values(), so reordering the enum
					// reinterprets old rows, and a number outside the enum's range throws
					// ArrayIndexOutOfBoundsException.
					data.setSourceType(ChatMessageData.SourceType.values()[cursor.getInt(cursor.getColumnIndex("SOURCE_TYPE"))]);
					data.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
					data.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
					data.setSenderId(cursor.getString(cursor.getColumnIndex("SENDER_ID")));
					data.setSenderName(cursor.getString(cursor.getColumnIndex("SENDER_NAME")));
					data.setReceiverIds(JsonUtil2.toStringList(cursor.getString(cursor.getColumnIndex("RECEIVER_IDS"))));
					data.setReceiverId(cursor.getString(cursor.getColumnIndex("RECEIVER_ID")));
					data.setReceiverName(cursor.getString(cursor.getColumnIndex("RECEIVER_NAME")));
					data.setMsg(cursor.getString(cursor.getColumnIndex("MSG")));
					data.setPicUrls(JsonUtil2.toStringList(cursor.getString(cursor.getColumnIndex("PIC_URL"))));
					data.setSendTime(cursor.getString(cursor.getColumnIndex("SEND_TIME")));
					data.setClientId(cursor.getString(cursor.getColumnIndex("CLIENT_ID")));
					data.setDev(cursor.getString(cursor.getColumnIndex("DEV")));
					data.setFlag(cursor.getString(cursor.getColumnIndex("FLAG")));
					data.setToken(cursor.getString(cursor.getColumnIndex("TOKEN")));
					data.setStatus(ChatMessageData.MessageStatus.values()[cursor.getInt(cursor.getColumnIndex("STATUS"))]);
					
					VendorLog.info("database", "Chat MessageDao queryDataBySenderId data.toString() ... " + data.toString());
					retList.add(data);
				} while (cursor.moveToNext());
				
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		}
		
		return retList;
	}
	
	public List<ChatMessageData> queryBySenderIdPaged(String chatId, String senderId, int startIndex, int perSize) {
		List<ChatMessageData> retList = null;
		
		if (dbManager != null) {
			
			// The inner query takes the newest startIndex + perSize matches and the outer query
			// re-sorts them ascending. For example, startIndex 20 and perSize 10 yield the 30 most
			// recent messages, oldest first, so the returned list grows as startIndex grows. The
			// limit is concatenated as a number, not bound.
			String sql = "select * from " +  
					"(" +
					"select * from chat_message where CHAT_ID = ? or SENDER_ID = ? or RECEIVER_ID = ? ORDER BY SEND_TIME DESC limit " + (startIndex + perSize) +
					") ORDER BY SEND_TIME ASC";
			Cursor cursor = dbManager.queryToCursor(sql, new String[]{chatId, senderId, senderId});

			if (cursor != null && cursor.getCount() > 0) {
				
				retList = new ArrayList<ChatMessageData>();
				VendorLog.info("database", "Chat MessageDao queryDataBySenderId cursor.getCount() ... " + cursor.getCount());

				// Same row-to-field mapping as queryBySenderId; null is returned when nothing
				// matches.
				cursor.moveToFirst();
				do {
					ChatMessageData data = new ChatMessageData();
					data.setSourceType(ChatMessageData.SourceType.values()[cursor.getInt(cursor.getColumnIndex("SOURCE_TYPE"))]);
					data.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
					data.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
					data.setSenderId(cursor.getString(cursor.getColumnIndex("SENDER_ID")));
					data.setSenderName(cursor.getString(cursor.getColumnIndex("SENDER_NAME")));
					data.setReceiverIds(JsonUtil2.toStringList(cursor.getString(cursor.getColumnIndex("RECEIVER_IDS"))));
					data.setReceiverId(cursor.getString(cursor.getColumnIndex("RECEIVER_ID")));
					data.setReceiverName(cursor.getString(cursor.getColumnIndex("RECEIVER_NAME")));
					data.setMsg(cursor.getString(cursor.getColumnIndex("MSG")));
					data.setPicUrls(JsonUtil2.toStringList(cursor.getString(cursor.getColumnIndex("PIC_URL"))));
					data.setSendTime(cursor.getString(cursor.getColumnIndex("SEND_TIME")));
					data.setClientId(cursor.getString(cursor.getColumnIndex("CLIENT_ID")));
					data.setDev(cursor.getString(cursor.getColumnIndex("DEV")));
					data.setFlag(cursor.getString(cursor.getColumnIndex("FLAG")));
					data.setToken(cursor.getString(cursor.getColumnIndex("TOKEN")));
					data.setStatus(ChatMessageData.MessageStatus.values()[cursor.getInt(cursor.getColumnIndex("STATUS"))]);
					
					VendorLog.info("database", "Chat MessageDao queryDataBySenderId data.toString() ... " + data.toString());
					retList.add(data);
				} while (cursor.moveToNext());
				
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		}
		
		return retList;
	}
	
	/**
	 * 更新消息状态
	 */
	public void updateStatus(ChatMessageData message, ChatMessageData.MessageStatus status) {
		// SEND_TIME is the only key used to find the message, so every row sharing this send time
		// gets the new status.
		final String sendTime = message.getSendTime();
		// Skips the update when the message has no send time or no row has it. Without a manager,
		// existsBySendTime returns false, so nothing is written.
		if (!StringUtils.isEmpty(sendTime) && existsBySendTime(sendTime)) {
			String sql = "update chat_message set STATUS = ?  where SEND_TIME = ? ";
			// Stored as the enum ordinal, the same number the query methods turn back into a
			// status with MessageStatus.values().
			dbManager.executeSql(sql, new String[]{String.valueOf(status.ordinal()), sendTime});
			
			if (ChatActivity.getInstance() != null) {
				// The reload is posted to the UI thread, and run checks getInstance again because
				// it may be null by the time the runnable executes.
				ChatActivity.getInstance().runOnUiThread(new Runnable() {
					public void run() {
						if (ChatActivity.getInstance() != null) ChatActivity.getInstance().reloadMessages();
					}
				});
			}
		}
	}
	
	/**
	 * sendTime is the row's current key and message.getSendTime() is the new one. Status is
	 * written first, while the rows still carry the old time; swapping the two updates would leave
	 * the status update matching no row. E.g. with old "A" and new "B", rows at "A" get the
	 * status, then move to "B".
	 */
	public void updateStatusAndSendTime(ChatMessageData message, ChatMessageData.MessageStatus status, String sendTime) {
		if (!StringUtils.isEmpty(sendTime) && existsBySendTime(sendTime)) {
			String sql = "update chat_message set STATUS = ? where SEND_TIME = ? ";
			dbManager.executeSql(sql, new String[]{String.valueOf(status.ordinal()), sendTime});
			
			sql = "update chat_message set SEND_TIME = ? where SEND_TIME = ? ";
			dbManager.executeSql(sql, new String[]{message.getSendTime(), sendTime});
			
			if (ChatActivity.getInstance() != null) {
				ChatActivity.getInstance().runOnUiThread(new Runnable() {
					public void run() {
						if (ChatActivity.getInstance() != null) ChatActivity.getInstance().reloadMessages();
					}
				});
			}
		}
	}
	
	/**
	 * 是否存在
	 */
	public boolean existsBySendTime(String sendTime) {
		if (dbManager != null) {
			// Only the row count matters; the cursor is closed on both paths before returning.
			String sql = "select * from chat_message where SEND_TIME = ? ";
			Cursor cursor = dbManager.queryToCursor(sql, new String[]{sendTime});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else if (cursor != null) {
				cursor.close();
			}
		}
		
		return false;
	}
	
	/**
	 * Returns one message whose send time equals sendTime and whose sender or receiver is
	 * senderId, or null when none match or there is no manager. Because SEND_TIME is matched
	 * exactly, limit 1 only decides which row is returned when several share that time.
	 */
	public ChatMessageData queryLatest(String senderId, String sendTime) {
		ChatMessageData data = null;
		
		if (dbManager != null) {
			// A row to or from the visitor, stored at sendTime.
			String sql = "select * from chat_message where (RECEIVER_ID = ? or SENDER_ID = ?) and SEND_TIME = ? ORDER BY SEND_TIME DESC limit 1";
			Cursor cursor = dbManager.queryToCursor(sql, new String[]{senderId, senderId, sendTime});

			if (cursor != null && cursor.getCount() > 0) {
				VendorLog.info("database", "Chat MessageDao queryDataBySenderId cursor.getCount() ... " + cursor.getCount());

				cursor.moveToFirst();
				data = new ChatMessageData();
				// Same column-to-field mapping as the list queries; a change to the table's
				// columns has to be mirrored in all three readers.
				data.setSourceType(ChatMessageData.SourceType.values()[cursor.getInt(cursor.getColumnIndex("SOURCE_TYPE"))]);
				data.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
				data.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
				data.setSenderId(cursor.getString(cursor.getColumnIndex("SENDER_ID")));
				data.setSenderName(cursor.getString(cursor.getColumnIndex("SENDER_NAME")));
				data.setReceiverIds(JsonUtil2.toStringList(cursor.getString(cursor.getColumnIndex("RECEIVER_IDS"))));
				data.setReceiverId(cursor.getString(cursor.getColumnIndex("RECEIVER_ID")));
				data.setReceiverName(cursor.getString(cursor.getColumnIndex("RECEIVER_NAME")));
				data.setMsg(cursor.getString(cursor.getColumnIndex("MSG")));
				data.setPicUrls(JsonUtil2.toStringList(cursor.getString(cursor.getColumnIndex("PIC_URL"))));
				data.setSendTime(cursor.getString(cursor.getColumnIndex("SEND_TIME")));
				data.setClientId(cursor.getString(cursor.getColumnIndex("CLIENT_ID")));
				data.setDev(cursor.getString(cursor.getColumnIndex("DEV")));
				data.setFlag(cursor.getString(cursor.getColumnIndex("FLAG")));
				data.setToken(cursor.getString(cursor.getColumnIndex("TOKEN")));
				data.setStatus(ChatMessageData.MessageStatus.values()[cursor.getInt(cursor.getColumnIndex("STATUS"))]);
				
				VendorLog.info("database", "Chat MessageDao queryDataBySenderId data.toString() ... " + data.toString());
				
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		}
		
		return data;
	}
	
	public void deleteByChatId(String chatId) {
		if (dbManager != null) {
			String sql = "delete from chat_message where CHAT_ID = ? ";
			// Removes every row with this chat id; rows linked to a user only by sender or
			// receiver id remain.
			dbManager.deleteBySql(sql, new String[]{chatId});
		}
	}
}
