/*
 * Maps rows of the foreign-city table to objects and reads them page by page through offset and
 * limit. Both queries skip rows whose city name is null or empty.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Select;

import java.util.List;

@Table(name = "ft_meta_city_foreign")
public class DBForeignCity extends Model {
	
	@Column(name = "cityid", unique = true)
	public long cityId; // 城市唯一标识(PK)
	
	@Column(name = "cityname")
	public String cityName; // 城市中文名称
	
	@Override
	public String getPrimaryKey() {
		return "cityid";
	}
	
	public static List<DBForeignCity> loadDBCitys(int offset, int limit) {
		// The text is fixed, with no parameters, so each call returns the same page for the same
		// offset and limit.
		String where = "cityname is not null and cityname != ''";
		List<DBForeignCity> dbCitys = new Select().from(DBForeignCity.class)
				.where(where).offset(offset).limit(limit).execute();
		return dbCitys;
	}
	
	public static List<DBForeignCity> searchCitys(String searchKey, int offset, int limit) {
		// The key is bound as a parameter and wrapped in percent signs, so any city name
		// containing it matches. For example, a key of "ar" matches "Paris".
		String where = "cityname is not null and cityname != '' and cityname like ?";
		List<DBForeignCity> dbCitys = new Select().from(DBForeignCity.class)
				.where(where, "%" + searchKey + "%").offset(offset).limit(limit).execute();
		return dbCitys;
	}
}
