/*
 * Keeps one row per attachment in download_file through a single shared instance, matched by the
 * url column that holds the attachment's local path. All instance methods are synchronized, so the
 * update-then-insert in save cannot interleave with another call on the same instance. Rows are
 * read back ordered by _id.
 */
package com.jalsalia.vendor.workorder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsalia.vendor.chatstore.VendorDbHelper;
import com.jalsalia.vendor.workorder.model.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Records of downloaded work-order attachments in the download_file table of vendor.db, one row per
 * download URL (the attachment's local path).
 */
public class AttachmentDao {

    private static final String TABLE = "download_file";

    private static AttachmentDao instance;

    private Context context;

    private VendorDbHelper dbHelper;

    private AttachmentDao(Context context) {
        this.context = context;
        this.dbHelper = new VendorDbHelper(context);
    }

    public static synchronized AttachmentDao getInstance(Context context) {
        // Held by the application context where there is one, so no Activity is kept alive. A
        // different context value replaces the instance, and with it its database helper.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new AttachmentDao(appContext);
        }
        return instance;
    }

    /**
     * getStatus() must not be null here. The status is stored as its numeric value, which
     * getByValue maps back when rows are read.
     */
    private ContentValues toValues(Attachment attachment) {
        ContentValues values = new ContentValues();
        values.put("file_name", attachment.getName());
        values.put("url", attachment.getLocalPath());
        values.put("download_percent", attachment.getDownloadPercent());
        values.put("status", attachment.getStatus().getValue());
        return values;
    }

    public synchronized List<Attachment> getAttachments() {
        List<Attachment> list = new ArrayList<Attachment>();
        // Columns are read by position, so this select list must stay in the order of the indexes
        // 0 to 3 below.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT file_name, url, download_percent, status FROM " + TABLE + " ORDER BY _id", null);
        try {
            while (cursor.moveToNext()) {
                Attachment attachment = new Attachment();
                attachment.setName(cursor.getString(0));
                attachment.setLocalPath(cursor.getString(1));
                attachment.setDownloadPercent(cursor.getInt(2));
                attachment.setStatus(Attachment.Status.getByValue(cursor.getInt(3)));
                list.add(attachment);
            }
        } finally {
            // Closed in finally, so a failing row read does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * Adds the attachment, or updates its row when its URL is recorded already.
     */
    public synchronized void save(Attachment attachment) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Updates first. When no row has this url, 0 rows change and the insert runs, so saving
        // the same url twice still leaves one row.
        int rows = db.update(TABLE, toValues(attachment), "url = ?", new String[]{attachment.getLocalPath()});
        if (rows == 0) {
            db.insert(TABLE, null, toValues(attachment));
        }
    }

    /**
     * Unlike save, this changes nothing when the url has no row.
     */
    public synchronized void update(Attachment attachment) {
        dbHelper.getWritableDatabase().update(TABLE, toValues(attachment), "url = ?",
                new String[]{attachment.getLocalPath()});
    }

    public synchronized void delete(Attachment attachment) {
        dbHelper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{attachment.getLocalPath()});
    }

    /**
     * Removes every row. The downloaded files themselves are not touched here.
     */
    public synchronized void clearAll() {
        dbHelper.getWritableDatabase().delete(TABLE, null, null);
    }
}
