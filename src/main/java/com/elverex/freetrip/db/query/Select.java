/*
 * Builds the SELECT clause text and hands itself, with a model class, to From.
 */
package com.elverex.freetrip.db.query;

import android.text.TextUtils;

import com.elverex.freetrip.db.Model;

/**
 * SELECT: 不传列名时查询所有列
 */
public class Select implements Sqlable {
	private String[] mColumns;

	public Select(String... columns) {
		mColumns = columns;
	}

	public <T extends Model> From<T> from(Class<T> table) {
		return new From<T>(this, table);
	}

	@Override
	public String toSql() {
		// With no arguments the array is empty, so Select() yields "SELECT * ", and Select("id",
		// "name") yields "SELECT id, name ".
		if (mColumns == null || mColumns.length == 0) {
			return "SELECT * ";
		}
		return "SELECT " + TextUtils.join(", ", mColumns) + " ";
	}
}
