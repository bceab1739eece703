/*
 * Holds the domestic city list, keyed by cityid, in a local table. It offers paged loading of raw
 * rows, a full load converted into City objects, a substring search by name with paging, and a
 * lookup of one row by exact name.
 */
package com.elverex.freetrip.db.model;

import android.text.TextUtils;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Select;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ft_meta_city_domestic")
public class DBDomesticCity extends Model {
	@Column(name="cityid", unique = true)
	public long cityId;
	@Column(name="cityname")
	public String cityName;
	
	@Override
	public String getPrimaryKey() {
		return  "cityid";
	}
	
	/**
	 * load db city list;
	 */
	public static List<DBDomesticCity> loadDBCitys(int offset, int count){
		
		// offset and count select one page, e.g. offset 20 with count 10 gives rows 21 to 30 of
		// the query result.
		List<DBDomesticCity> dbCitys = new Select().from(DBDomesticCity.class)
				.offset(offset)
				.limit(count)
				.execute();
		
		return dbCitys;
	}
	/**
	 * get City List
	 */
	public static List<City> loadCitys(){
		List<DBDomesticCity> dbCitys = new Select().from(DBDomesticCity.class)
				.execute();
		
		// The list is created before the loop, so the result is empty rather than null when the
		// table has no usable rows.
		List<City> datas = new ArrayList<City>();
		if(dbCitys != null && dbCitys.size() > 0){
			for (DBDomesticCity dbCity : dbCitys) {
				if(dbCity == null){
					continue;
				}
				long id = dbCity.cityId;
				String name = dbCity.cityName;
				// Rows with a null or empty name are left out of the result.
				if(TextUtils.isEmpty(name)){
					continue;
				}
				City city = new City();
				city.setCityId(id);
				city.setCityName(name);
				datas.add(city);
			}
		}
		return datas;
	}
	
	/**
	 * Searches cities whose name contains the key.
	 */
	public static List<DBDomesticCity> searchCitys(String key, int offset, int count){
		// The key is wrapped in % wildcards, so "ji" matches any name containing it; a null key
		// becomes "%null%" through string concatenation.
		List<DBDomesticCity> dbCitys = new Select().from(DBDomesticCity.class)
				.where("cityname like ?", "%" + key + "%")
				.offset(offset)
				.limit(count)
				.execute();
		
		return dbCitys;
	}
	
	public static DBDomesticCity getDBCityByName(String cityName){
		DBDomesticCity dbCity = new Select().from(DBDomesticCity.class)
				.where("cityname = ?", String.valueOf(cityName))
				.executeSingle();
		
		return dbCity;
	}
}
