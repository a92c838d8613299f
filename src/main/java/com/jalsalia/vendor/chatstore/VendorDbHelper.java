/*
 * Opens vendor.db at schema version 4 and builds three tables: chat_message, ChatDao's table and
 * download_file. A fresh install runs onCreate. An older installed version runs onUpgrade, which
 * drops and recreates every table, so stored chats and download records are discarded rather than
 * migrated.
 */
package com.jalsalia.vendor.chatstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsalia.vendor.utils.VendorLog;

public class VendorDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "vendor.db";

	/**
	 * Raising this number makes existing installs run onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 4;

	public VendorDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static void createDownloadTable(final SQLiteDatabase db,	final boolean ifNotExists) {
		// _id is AUTOINCREMENT, so the id of a deleted row is not handed out again.
		String sql = "create table "
				+ (ifNotExists ? "IF NOT EXISTS " : "")
				+ "download_file(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "file_name VARCHAR(255), " + "url VARCHAR(255), "
				+ "download_percent INTEGER, " + "status INTEGER" + ")";

		db.execSQL(sql);
	}

	/** Drops the underlying database table. */
	public static void dropDownloadTable(final SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "download_file";
		VendorLog.debug("database", "ChatDao dropTable ... " + sql);
		db.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ChatDao.createTable(db, false);
		ChatMessageDao.createTable(db, false);
		createDownloadTable(db, false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each table is dropped with IF EXISTS before being recreated, so the upgrade succeeds
		// even when one of them was never created.
		ChatDao.dropTable(db, true);
		ChatDao.createTable(db, true);

		ChatMessageDao.dropTable(db, true);
		ChatMessageDao.createTable(db, true);
		
		dropDownloadTable(db, true);
		createDownloadTable(db, true);
	}

}
