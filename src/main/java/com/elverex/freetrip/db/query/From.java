/*
 * Builds the rest of a Select or Delete statement and runs it: where, orderBy, limit and offset
 * each set one part and return this for chaining, toSql appends the parts to the base statement's
 * text, and execute runs it through ActiveAndroid. Each setter replaces any earlier value of its
 * part.
 */
package com.elverex.freetrip.db.query;

import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.Model;

import java.util.List;

/**
 * The FROM part of a Select or Delete, with its condition, order and page. The condition's
 * values are bound as parameters; the order text is used as given.
 */
public class From<T extends Model> implements Sqlable {
	private Sqlable mQueryBase;
	private Class<T> mType;
	private String mWhere;
	private Object[] mArgs = new Object[0];
	private String mOrderBy;
	private Integer mLimit;
	private Integer mOffset;

	From(Sqlable queryBase, Class<T> type) {
		mQueryBase = queryBase;
		mType = type;
	}

	public From<T> where(String where, Object... args) {
		mWhere = where;
		mArgs = args;
		return this;
	}

	public From<T> orderBy(String orderBy) {
		mOrderBy = orderBy;
		return this;
	}

	public From<T> limit(int limit) {
		mLimit = limit;
		return this;
	}

	public From<T> offset(int offset) {
		mOffset = offset;
		return this;
	}

	@Override
	public String toSql() {
		StringBuilder sql = new StringBuilder(mQueryBase.toSql()).append("FROM ").append(Model.getTableName(mType));
		if (mWhere != null) {
			sql.append(" WHERE ").append(mWhere);
		}
		if (mOrderBy != null) {
			sql.append(" ORDER BY ").append(mOrderBy);
		}
		// SQLite accepts OFFSET only after LIMIT, and a negative limit means no limit, so
		// offset(20) alone yields "LIMIT -1 OFFSET 20".
		if (mLimit != null || mOffset != null) {
			sql.append(" LIMIT ").append(mLimit != null ? mLimit : -1);
		}
		if (mOffset != null) {
			sql.append(" OFFSET ").append(mOffset);
		}
		return sql.toString();
	}

	/**
	 * Select 返回查到的行；Delete 删除后返回null
	 */
	public List<T> execute() {
		if (mQueryBase instanceof Delete) {
			ActiveAndroid.execSQL(ActiveAndroid.getDatabase(), toSql(), mArgs);
			return null;
		}
		// rawQuery takes only strings, so each argument becomes its String.valueOf text, e.g. the
		// long 42 becomes "42".
		String[] args = new String[mArgs.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = String.valueOf(mArgs[i]);
		}
		return Model.fromCursor(mType, ActiveAndroid.rawQuery(toSql(), args));
	}

	public T executeSingle() {
		// limit(1) stays set on this From, so running it again also returns at most one row.
		limit(1);
		List<T> list = execute();
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}
