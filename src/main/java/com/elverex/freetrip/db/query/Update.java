/*
 * Collects a model class, a SET text and an optional WHERE text, renders them into one UPDATE
 * statement, and runs it with no bind arguments.
 */
package com.elverex.freetrip.db.query;

import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.Model;

/**
 * UPDATE table SET ... WHERE ..., with both parts used as given.
 */
public class Update implements Sqlable {
	private Class<? extends Model> mType;
	private String mSet;
	private String mWhere;

	public Update(Class<? extends Model> table) {
		mType = table;
	}

	public Update set(String set) {
		mSet = set;
		return this;
	}

	public Update where(String where) {
		mWhere = where;
		return this;
	}

	@Override
	public String toSql() {
		String sql = "UPDATE " + Model.getTableName(mType) + " SET " + mSet;
		// Both texts are inserted verbatim, so set("a = 1").where("b = 2") gives "UPDATE <table>
		// SET a = 1 WHERE b = 2", while a null where updates every row.
		return mWhere != null ? sql + " WHERE " + mWhere : sql;
	}

	public void execute() {
		ActiveAndroid.execSQL(ActiveAndroid.getDatabase(), toSql(), new Object[0]);
	}
}
