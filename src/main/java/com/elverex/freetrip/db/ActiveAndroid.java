/*
 * Keeps one static SQLiteOpenHelper for the app's database and routes SQL through it. initialize
 * must run before getDatabase, rawQuery or the transaction calls, which otherwise find sHelper
 * null. When the helper first creates the database it makes a table for each class from
 * ModelInfos, then loads the bundled JSON rows. execSQL and rawQuery log the SQL text when logging
 * was enabled.
 */
package com.elverex.freetrip.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elverex.freetrip.db.model.ModelInfos;
import com.elverex.freetrip.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Holds the one database of the model classes. Its tables are made from the classes that
 * ModelInfos lists.
 */
public final class ActiveAndroid {

	private static final String DB_NAME = "FreeTrip.db";
	private static final int DB_VERSION = 1;
	/** 随应用发布的数据（国内出发城市、热门国家），建库时写入；国家的 createTime 为 0，首次启动即从服务器更新 */
	private static final String DB_DATA = "FreeTrip.json";

	private static SQLiteOpenHelper sHelper;
	private static boolean sLoggingEnabled;

	private ActiveAndroid() {
	}

	/**
	 * 初始化数据库，之前打开的连接先关闭
	 */
	public static synchronized void initialize(Context context, boolean loggingEnabled) {
		// Closing the previous helper first means a second initialize does not leave its
		// connection open.
		dispose();
		sLoggingEnabled = loggingEnabled;
		final Context appContext = context.getApplicationContext();
		sHelper = new SQLiteOpenHelper(appContext, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (Class type : ModelInfos.getModelClass()) {
					// The db being created is passed in directly, because calling getDatabase here
					// would reopen through the helper while it is still opening.
					execSQL(db, Model.getCreateSql(type), new Object[0]);
				}
				insertBundledData(appContext, db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * assets 中 DB_DATA 的每个表名对应一组行，每行是列名到值的对象
	 */
	private static void insertBundledData(Context context, SQLiteDatabase db) {
		try {
			InputStream in = context.getAssets().open(DB_DATA);
			// The \A delimiter makes the Scanner return the whole stream as one token.
			JSONObject tables = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			Iterator<String> names = tables.keys();
			while (names.hasNext()) {
				String table = names.next();
				JSONArray rows = tables.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					ContentValues values = new ContentValues();
					Iterator<String> columns = row.keys();
					while (columns.hasNext()) {
						String column = columns.next();
						// Every value is put as a string, so the column's declared type decides
						// how SQLite keeps it.
						values.put(column, row.getString(column));
					}
					// insertOrThrow makes a bad row throw out of onCreate instead of being
					// skipped.
					db.insertOrThrow(table, null, values);
				}
			}
		} catch (IOException e) {
			// onCreate cannot throw checked exceptions, so missing or malformed data becomes an
			// IllegalStateException.
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized SQLiteDatabase getDatabase() {
		return sHelper.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public static synchronized void dispose() {
		if (sHelper != null) {
			sHelper.close();
			sHelper = null;
		}
	}

	/**
	 * The three transaction calls act on the connection getDatabase returns; endTransaction
	 * without setTransactionSuccessful rolls the work back.
	 */
	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}

	public static void execSQL(SQLiteDatabase db, String sql, Object[] args) {
		if (sLoggingEnabled) {
			LogUtils.Debug(sql);
		}
		db.execSQL(sql, args);
	}

	public static Cursor rawQuery(String sql, String[] args) {
		if (sLoggingEnabled) {
			LogUtils.Debug(sql);
		}
		return getDatabase().rawQuery(sql, args);
	}
}
