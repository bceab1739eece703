/*
 * Start of a DELETE statement; the trailing space lets From append its FROM part directly.
 */
package com.elverex.freetrip.db.query;

import com.elverex.freetrip.db.Model;

/**
 * DELETE: 不带条件时删除表中所有行
 */
public class Delete implements Sqlable {

	public Delete() {
	}

	public <T extends Model> From<T> from(Class<T> table) {
		return new From<T>(this, table);
	}

	@Override
	public String toSql() {
		return "DELETE ";
	}
}
