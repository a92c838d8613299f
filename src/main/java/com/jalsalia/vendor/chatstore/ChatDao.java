/*
 * Stores chat sessions in the SQLite table "chat" through the shared DataBaseManager. Rows are
 * written as a String array whose order must match columnNames. CHAT_ID, the first element, is the
 * key for the existence check, update, lookup and delete, though the table declares no key or
 * unique constraint. queryAll limits rows to the current ChatHelper account when one is known and
 * lists the newest updates first. Deleting a chat also removes its messages through
 * ChatMessageDao.
 */
package com.jalsalia.vendor.chatstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.chat.ChatHelper;
import com.jalsalia.vendor.chat.model.ChatData;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.ArrayList;
import java.util.List;

public class ChatDao {
    private DataBaseManager databaseHelper;
    /**
     * Order matches the columns in createTable and the value array given to insert; index 0 must
     * be CHAT_ID because insert checks duplicates on columnValues[0].
     */
    private String[] columnNames = { "CHAT_ID", "VENDOR_NUM", "SENDER_ID", "SENDER_NAME", "SENDER_LOGIN_NAME", "SENDER_CLASS",
            "SENDER_CLASS_NAME", "SENDER_IMAGE_URL", "BRAND_STORE_SN", "PRODUCT_ID", "STATUS", "LAST_CHAT_CONTENT",
            "IN_QUEUE_TIME", "WAIT_TIME", "RECEIVER_ID", "LAST_UPDATE_TIME" };

    public ChatDao(Context context) {
        super();
        this.databaseHelper = DataBaseManager.getInstance(context);
    }

    /**
     * Takes the SQLiteDatabase as an argument instead of using the stored helper; with ifNotExists
     * true, a repeated call does not fail on an existing table. Every column is TEXT, including
     * the time columns.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "chat" + " ("
                + "CHAT_ID" + " TEXT," // 0:聊天ID
                + "VENDOR_NUM" + " TEXT," // 1:供应商ID
                + "SENDER_ID" + " TEXT,"
                + "SENDER_NAME" + " TEXT," // 3:用户昵称
                + "SENDER_LOGIN_NAME" + " TEXT," // 4:用户账户名
                + "SENDER_CLASS" + " TEXT," // 5:用户等级标识
                + "SENDER_CLASS_NAME" + " TEXT," // 6:用户等级名称
                + "SENDER_IMAGE_URL" + " TEXT,"
                + "BRAND_STORE_SN" + " TEXT,"
                + "PRODUCT_ID" + " TEXT," // 9:商品ID
                + "STATUS" + " TEXT," // 10:状态
                + "LAST_CHAT_CONTENT" + " TEXT," // 11:最后对话内容
                + "IN_QUEUE_TIME" + " TEXT,"
                + "WAIT_TIME" + " TEXT," // 13:等待时间
                + "RECEIVER_ID" + " TEXT," // 14:客服账户名
                + "LAST_UPDATE_TIME" + " TEXT" + ");"; // 15:最后更新时间
        VendorLog.debug("database", "ChatDao createTable ... " + sql);
        db.execSQL(sql);
    }

    /**
     * With ifExists true, dropping a table that is absent does not fail.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "chat";
        VendorLog.debug("database", "ChatDao dropTable ... " + sql);
        db.execSQL(sql);
    }

    /**
     * Returns 0 when the value count differs from the 16 columns (for example, 15 values), when
     * the chat already exists, or when there is no helper; otherwise it returns whatever
     * databaseHelper.insert gives back.
     */
    public long insert(String[] columnValues) {
        long ret = 0;// 表示插入聊天失败
        if ((this.columnNames.length == 0) || (columnValues.length == 0) || !(this.columnNames.length == columnValues.length)) {
            return ret;
        }
        // An existing row is left untouched, so changed data for a known chat must go through
        // update instead.
        if (exists(columnValues[0])) { // 判断是否已经存在

            return 0;
        }
        ContentValues initialValues = new ContentValues();

        for (int i = 0; i < this.columnNames.length; i++) {
            initialValues.put(this.columnNames[i], columnValues[i]);
        }
        long id = 0;
        if (this.databaseHelper != null) {
            id = this.databaseHelper.insert("chat", initialValues);
        }
        return id;
    }

    public List<ChatData> queryAll() {
        // LAST_UPDATE_TIME is TEXT, so the descending sort compares strings rather than numbers.
        String sql = "select * from chat ORDER BY LAST_UPDATE_TIME DESC";
        String[] selectionArgs = null;
        if (this.databaseHelper != null) {

            if (ChatHelper.getInstance() != null) {
                String account = ChatHelper.getInstance().getAccount().getUa_name();
                // With a non-empty account name, only chats whose RECEIVER_ID is that account are
                // returned; otherwise every row is.
                if (StringUtils.isNotEmpty(account)) {
                    sql = "select * from chat where RECEIVER_ID = ? ORDER BY LAST_UPDATE_TIME DESC";
                    selectionArgs = new String[] { account };
                }
            }

            // The cursor is closed on both the found and the empty path.
            Cursor cursor = this.databaseHelper.queryToCursor(sql, selectionArgs);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                List<ChatData> chatlist = new ArrayList<ChatData>();
                cursor.moveToFirst();
                do {
                    ChatData chatData = new ChatData();
                    chatData.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
                    chatData.setVendorNum(cursor.getString(cursor.getColumnIndex("VENDOR_NUM")));
                    chatData.setSenderId(cursor.getString(cursor.getColumnIndex("SENDER_ID")));
                    chatData.setSenderName(cursor.getString(cursor.getColumnIndex("SENDER_NAME")));
                    chatData.setSenderLoginName(cursor.getString(cursor.getColumnIndex("SENDER_LOGIN_NAME")));
                    chatData.setSenderClass(cursor.getString(cursor.getColumnIndex("SENDER_CLASS")));
                    chatData.setSenderClassName(cursor.getString(cursor.getColumnIndex("SENDER_CLASS_NAME")));
                    chatData.setSenderImageUrl(cursor.getString(cursor.getColumnIndex("SENDER_IMAGE_URL")));
                    chatData.setBrandStoreSN(cursor.getString(cursor.getColumnIndex("BRAND_STORE_SN")));
                    chatData.setProductId(cursor.getString(cursor.getColumnIndex("PRODUCT_ID")));
                    chatData.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
                    chatData.setLastChatContent(cursor.getString(cursor.getColumnIndex("LAST_CHAT_CONTENT")));
                    chatData.setInQueueTime(cursor.getString(cursor.getColumnIndex("IN_QUEUE_TIME")));
                    chatData.setWaitTime(cursor.getString(cursor.getColumnIndex("WAIT_TIME")));
                    chatData.setReceiverId(cursor.getString(cursor.getColumnIndex("RECEIVER_ID")));
                    chatData.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("LAST_UPDATE_TIME")));
                    chatlist.add(chatData);
                } while (cursor.moveToNext());
                cursor.close();
                return chatlist;
            }
            if (cursor != null) {
                cursor.close();
            }

        }

        // Returns null rather than an empty list when there are no rows or no helper, so callers
        // must check for null.
        return null;
    }

    /**
     * 说明: 删除列表中的聊天数据
     */
    public void deleteAll(List<ChatData> chatlist) {
        // Each chat is removed through deleteById, so its messages go too; a null or empty list
        // does nothing.
        if ((chatlist != null) && !chatlist.isEmpty()) {
            for (int i = 0; i < chatlist.size(); i++) {
                deleteById(chatlist.get(i).getChatId());
            }
        }

    }

    /**
     * 说明: update信息
     */
    public void update(String[] columns, String[] columnValues, String chatId) {
        // Column and value arrays must be non-empty and of equal length, paired by index;
        // otherwise nothing changes.
        if ((columns.length == 0) || (columnValues.length == 0) || !(columns.length == columnValues.length)) {
            return;
        }
        ContentValues initialValues = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            initialValues.put(columns[i], columnValues[i]);
        }
        // No row is created when chatId is absent; the update is silently skipped.
        if (exists(chatId) && (this.databaseHelper != null)) {
            String[] whereArgs = new String[] { chatId };
            this.databaseHelper.update("chat", initialValues, "CHAT_ID = ? ", whereArgs);
        }
    }

    /**
     * 说明: 插入之前，判断是否已经存在，如果已经存在则不进行插入
     */
    public boolean exists(String chatId) {
        // True when at least one row has this CHAT_ID; used by insert and update as their guard.
        boolean flag = false;
        if (this.databaseHelper != null) {
            String sql = "select * from chat where CHAT_ID = ? ";
            String[] selectionArgs = { chatId };
            Cursor cursor = this.databaseHelper.queryToCursor(sql, selectionArgs);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                flag = true;
            }
            if (cursor != null) {
                cursor.close();
            }

        }

        return flag;
    }

    public ChatData findById(String chatId) {
        // Returns null when no row matches; if several rows share the id, the loop keeps the last
        // one read.
        ChatData chatData = null;
        if (this.databaseHelper != null) {
            String sql = "select * from chat where CHAT_ID = ? ";
            String[] selectionArgs = { chatId };
            Cursor cursor = this.databaseHelper.queryToCursor(sql, selectionArgs);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    chatData = new ChatData();
                    chatData.setChatId(cursor.getString(cursor.getColumnIndex("CHAT_ID")));
                    chatData.setVendorNum(cursor.getString(cursor.getColumnIndex("VENDOR_NUM")));
                    chatData.setSenderId(cursor.getString(cursor.getColumnIndex("SENDER_ID")));
                    chatData.setSenderName(cursor.getString(cursor.getColumnIndex("SENDER_NAME")));
                    chatData.setSenderLoginName(cursor.getString(cursor.getColumnIndex("SENDER_LOGIN_NAME")));
                    chatData.setSenderClass(cursor.getString(cursor.getColumnIndex("SENDER_CLASS")));
                    chatData.setSenderClassName(cursor.getString(cursor.getColumnIndex("SENDER_CLASS_NAME")));
                    chatData.setSenderImageUrl(cursor.getString(cursor.getColumnIndex("SENDER_IMAGE_URL")));
                    chatData.setBrandStoreSN(cursor.getString(cursor.getColumnIndex("BRAND_STORE_SN")));
                    chatData.setProductId(cursor.getString(cursor.getColumnIndex("PRODUCT_ID")));
                    chatData.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
                    chatData.setLastChatContent(cursor.getString(cursor.getColumnIndex("LAST_CHAT_CONTENT")));
                    chatData.setInQueueTime(cursor.getString(cursor.getColumnIndex("IN_QUEUE_TIME")));
                    chatData.setWaitTime(cursor.getString(cursor.getColumnIndex("WAIT_TIME")));
                    chatData.setReceiverId(cursor.getString(cursor.getColumnIndex("RECEIVER_ID")));
                    chatData.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("LAST_UPDATE_TIME")));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatData;
    }

    /**
     * 根据chatId删除聊天数据
     */
    public void deleteById(String chatId) {
        if (this.databaseHelper != null) {
            String sql = "delete from chat where CHAT_ID = ? ";
            String[] whereArgs = { chatId };
            this.databaseHelper.deleteBySql(sql, whereArgs);
        }

        // 删除掉属于此聊天的聊天消息体信息
        new ChatMessageDao(AppContext.getContext()).deleteByChatId(chatId);

    }
}
