/*
 * Holds one process-wide SQLiteDatabase, opened through VendorDbHelper when the singleton is first
 * built. It offers insert, update, raw-query and compiled-statement wrappers over that database.
 * Every method first checks that the database is open; when it is closed, it logs and returns 0 or
 * null, or does nothing.
 */
package com.jalsalia.vendor.chatstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalsalia.vendor.utils.VendorLog;

import java.lang.reflect.Method;

/**
 * 
 * 数据库管理
 *
 */
public class DataBaseManager {

	private VendorDbHelper dbHelper;

	/**
	 * Opened once in the constructor and reused by every method; nothing here closes or reopens
	 * it.
	 */
	private SQLiteDatabase database;

	private static DataBaseManager instance;

	private DataBaseManager(Context context) {
		// 创建数据库
		dbHelper = new VendorDbHelper(context);
		// 获取数据库
		database = dbHelper.getReadableDatabase();
	}

	/**
	 * 单例方法
	 */
	public static DataBaseManager getInstance(Context context) {
		// Built on the first call; later calls ignore their Context and return the same instance.
		if (instance == null) {
			instance = new DataBaseManager(context);
		}
		return instance;
	}

	/***
	 * 
	 * @param table
	 *            表名
	 * @param cv
	 *            更新操作的数据存放的容器
	 * @param whereClause
	 *            指定在表中什么位置进行更新数据
	 * @param where
	 *            whereClause中占位符对应的参数
	 * @return 受影响的行数
	 */
	public int update(String table, ContentValues cv, String whereClause,
			String[] where) {
		if (database.isOpen()) {
			return database.update(table, cv, whereClause, where);
		} else {
			VendorLog.info("DataBaseManager",
					"Database is closed when updateData");
		}
		return 0;
	}

	/***
	 * 插入数据
	 * 
	 * @param table
	 *            表名
	 * @param cv
	 *            数据的容器
	 */
	public long insert(String table, ContentValues cv) {

		if (database.isOpen()) {
			return database.insert(table, null, cv);
		} else {
			VendorLog.info("DataBaseManager",
					"Database is closed when inserData");
		}
		return 0;
	}

	/**
	 * 更新数据
	 * 
	 * @param sql
	 *            sql语句
	 * @param parameter
	 *            更新数据的时候传递的参数
	 */
	public void executeSql(String sql, String[] parameter) {

		if (database.isOpen()) {
			SQLiteStatement statement = database.compileStatement(sql);
			// The statement runs only when parameter is non-null, so a null array compiles the SQL
			// but executes nothing; SQL without placeholders needs an empty array.
			if (parameter != null) {
				for (int i = 0; i < parameter.length; i++) {
					// SQLite placeholders are 1-based, so parameter[0] binds to the first "?";
					// every value is bound as text.
					statement.bindString(i + 1, parameter[i]);
				}
				statement.execute();
				statement.close();
			}
		} else {
			VendorLog.info("DataBaseManager",
					"Database is closed when updateDataBySql");
		}
	}

	/**
	 * 删除数据的方法
	 * 
	 * @param sql
	 *            执行sql语句
	 * @param parameter
	 *            执行sql语句的时候传递的参数
	 */
	public void deleteBySql(String sql, String[] parameter) {

		if (database.isOpen()) {
			SQLiteStatement statement = database.compileStatement(sql);

			if (parameter != null) {
				for (int i = 0; i < parameter.length; i++) {
					statement.bindString(i + 1, parameter[i]);
				}

				// Logs, at debug level, the name of each method declared by the statement's class
				// before executing it.
				Method[] methods = statement.getClass().getDeclaredMethods();
				for (Method method : methods) {
					VendorLog.debug("DataBaseManager", method.getName());
				}

				statement.execute();
				statement.close();
			}
		} else {
			VendorLog.info("DataBaseManager",
					"Database is closed when deleteDataBySql");
		}

	}

	/**
	 * 查询数据的方法，在使用之后记得调用Cursor的close()方法，避免内存泄漏
	 * 
	 * @param sql
	 *            要执行的sql语句
	 * @param selectionArgs
	 *            用于替换sql中的"?"，作用相当于预处理时的占位符，减少sql注入
	 * @return SQLite的游标
	 */
	public Cursor queryToCursor(String sql, String[] selectionArgs) {
		Cursor mcCursor = null;

		if (database.isOpen()) {
			mcCursor = database.rawQuery(sql, selectionArgs);

			if (mcCursor != null) {
				// The returned cursor is already on its first row; the caller owns it and must
				// close it.
				mcCursor.moveToFirst();
			}
		} else {
			VendorLog.info("DataBaseManager",
					"Database is closed when queryData2Cursor");
		}

		return mcCursor;
	}

}
