/*
 * Maps subclasses to SQLite rows by reflection: getColumns gathers the @Column fields of a class
 * and its superclasses below Model once and caches them, getCreateSql turns them into a CREATE
 * TABLE statement, save writes them as ContentValues, and fromCursor reads rows back into new
 * instances. Database access goes through ActiveAndroid, and table names come from the @Table
 * annotation.
 */
package com.elverex.freetrip.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Select;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of the table named by the subclass's @Table; its @Column fields are the columns, and mId
 * is the row id in the Id column.
 */
public abstract class Model {

	public static final String ID = "Id";

	private static final Map<Class<?>, List<Field>> sColumns = new HashMap<Class<?>, List<Field>>();

	protected Long mId;

	/**
	 * 保存时据此列判断行是否已存在：存在则更新，否则插入
	 */
	public String getPrimaryKey() {
		// A subclass can return a unique column here, so save matches an existing row on that
		// column even when mId is unknown.
		return ID;
	}

	public void save() {
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		String table = getTableName(getClass());
		ContentValues values = new ContentValues();
		if (mId != null) {
			values.put(ID, mId);
		}
		try {
			for (Field field : getColumns(getClass())) {
				putValue(values, field.getAnnotation(Column.class).name(), field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		Object key = values.get(getPrimaryKey());
		// With no key value, or an update that touched no rows, the row is inserted; e.g. a new
		// object with mId null and the default key always takes the insert branch. If the update
		// matched while mId was null, the matched row's Id is read back.
		if (key == null || db.update(table, values, getPrimaryKey() + " = ?", new String[] { String.valueOf(key) }) == 0) {
			long id = db.insert(table, null, values);
			// insert returns -1 on failure, and mId then stays as it was.
			if (id != -1) {
				mId = id;
			}
		} else if (mId == null) {
			Cursor cursor = db.query(table, new String[] { ID }, getPrimaryKey() + " = ?", new String[] { String.valueOf(key) }, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					mId = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
	}

	public void delete() {
		// With mId null the condition compares Id to NULL, which matches no row, so an unsaved
		// model deletes nothing.
		ActiveAndroid.execSQL(ActiveAndroid.getDatabase(), "DELETE FROM " + getTableName(getClass()) + " WHERE " + ID + " = ?", new Object[] { mId });
	}

	public static <T extends Model> T load(Class<T> type, long id) {
		return new Select().from(type).where(ID + " = ?", id).executeSingle();
	}

	public static String getTableName(Class<?> type) {
		// The class must carry @Table; getAnnotation otherwise returns null.
		return type.getAnnotation(Table.class).name();
	}

	/**
	 * 建表语句
	 */
	public static String getCreateSql(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(type)).append(" (").append(ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : getColumns(type)) {
			Column column = field.getAnnotation(Column.class);
			Class<?> t = field.getType();
			String sqlType = "TEXT";
			// Whole numbers and booleans map to INTEGER, float and double to REAL, all else to
			// TEXT; e.g. a unique String column name and a long column cityId give ", name TEXT
			// UNIQUE, cityId INTEGER" after the Id column.
			if (t == long.class || t == Long.class || t == int.class || t == Integer.class || t == boolean.class || t == Boolean.class) {
				sqlType = "INTEGER";
			} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
				sqlType = "REAL";
			}
			sql.append(", ").append(column.name()).append(' ').append(sqlType);
			if (column.unique()) {
				sql.append(" UNIQUE");
			}
		}
		return sql.append(')').toString();
	}

	/**
	 * 将查询结果的每一行转为模型对象，结果中没有的列保持默认值
	 */
	public static <T extends Model> List<T> fromCursor(Class<T> type, Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// newInstance needs a no-argument constructor the caller can access.
				T model = type.newInstance();
				int idIndex = cursor.getColumnIndex(ID);
				if (idIndex >= 0 && !cursor.isNull(idIndex)) {
					model.mId = cursor.getLong(idIndex);
				}
				for (Field field : getColumns(type)) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					if (index < 0) {
						continue;
					}
					Class<?> t = field.getType();
					if (cursor.isNull(index)) {
						// A SQL NULL sets boxed fields to null but leaves primitive fields at
						// their defaults.
						if (!t.isPrimitive()) {
							field.set(model, null);
						}
					} else if (t == long.class || t == Long.class) {
						field.set(model, cursor.getLong(index));
					} else if (t == int.class || t == Integer.class) {
						field.set(model, cursor.getInt(index));
					} else if (t == boolean.class || t == Boolean.class) {
						field.set(model, cursor.getInt(index) != 0);
					} else if (t == float.class || t == Float.class) {
						field.set(model, cursor.getFloat(index));
					} else if (t == double.class || t == Double.class) {
						field.set(model, cursor.getDouble(index));
					} else {
						field.set(model, cursor.getString(index));
					}
				}
				list.add(model);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			// The cursor is closed here even on failure, so callers hand over ownership of it.
			cursor.close();
		}
		return list;
	}

	private static synchronized List<Field> getColumns(Class<?> type) {
		List<Field> fields = sColumns.get(type);
		if (fields == null) {
			fields = new ArrayList<Field>();
			// Subclass fields come first, then each superclass up to but not including Model.
			for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						fields.add(field);
					}
				}
			}
			sColumns.put(type, fields);
		}
		return fields;
	}

	private static void putValue(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Long || value instanceof Integer) {
			values.put(name, ((Number) value).longValue());
		} else if (value instanceof Boolean) {
			// Booleans are stored as 1 and 0, matching fromCursor's getInt != 0 test.
			values.put(name, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(name, ((Number) value).doubleValue());
		} else {
			values.put(name, value.toString());
		}
	}
}
