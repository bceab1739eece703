package com.elverex.freetrip.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elverex.freetrip.db.model.ModelInfos;
import com.elverex.freetrip.util.LogUtils;

/**
 * Holds the one database of the model classes. Its tables are made from the classes that
 * ModelInfos lists.
 */
public final class ActiveAndroid {

	private static final String DB_NAME = "FreeTrip.db";
	private static final int DB_VERSION = 1;

	private static SQLiteOpenHelper sHelper;
	private static boolean sLoggingEnabled;

	private ActiveAndroid() {
	}

	/**
	 * 初始化数据库，之前打开的连接先关闭
	 */
	public static synchronized void initialize(Context context, boolean loggingEnabled) {
		dispose();
		sLoggingEnabled = loggingEnabled;
		sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (Class type : ModelInfos.getModelClass()) {
					execSQL(db, Model.getCreateSql(type), new Object[0]);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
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
