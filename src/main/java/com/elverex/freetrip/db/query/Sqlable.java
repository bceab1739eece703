/*
 * A contract for query-condition objects that render themselves as SQL.
 */
package com.elverex.freetrip.db.query;

public interface Sqlable {
	/**
	 * 得到查询条件的SQL语句
	 */
	public String toSql();

}
