/*
 * Maps rows of the POI table and offers paged reads by city, by country and by title search. It
 * can also look up the country of a city from any POI in it. The country queries accept only rows
 * with a non-empty title, or a non-empty English title for the English search.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Select;
import com.up.freetrip.domain.metadata.Category;

import java.util.List;

@Table(name = "ft_poi_spot")
public class DBPOI extends Model {
	
	@Column(name = "poiid", unique = true)
	public long poiId; // POI标识(PK)
	
	@Column(name = "title")
	public String title; // POI中文名称
	
	@Column(name = "englishtitle")
	public String englishTitle; //POI英文名称

	@Column(name = "cityid")
	public Long cityId; // 城市唯一标识(FK）
	
	@Column(name = "countryid")
	public Long countryid; // 所属国家编号

	@Column(name = "type")
	public Integer type; // POI类型

	@Column(name = "cityname")
	public String cityName; // 城市名称

	@Override
	public String getPrimaryKey() {
		return "poiid";
	}
	
	public static List<DBPOI> loadDBPOIs(int offset, int limit) {
		List<DBPOI> dbPois = new Select().from(DBPOI.class)
				.offset(offset).limit(limit).execute();
		return dbPois;
	}
	public static List<DBPOI> loadDBPOIByCityId(long cityId, int offset, int limit) {
		List<DBPOI> dbPois = new Select().from(DBPOI.class).where("cityid = ?", cityId)
				.offset(offset).limit(limit).execute();
		return dbPois;
	}
	
	/**
	 * Only the hotel category adds a type filter. For any other poiType, every POI of the country
	 * with a title is returned, whatever its type.
	 */
	public static List<DBPOI> loadDBPOIByCountryId(long countryId, int offset, int limit, int poiType) {
		String where;
		if(poiType == Category.TYPE_HOTEL) {
			where = "countryId = "+countryId + " and type = " + poiType + " and title is not null and title != ''";
		}else {
			where = "countryId = "+countryId + " and title is not null and title != ''";
		}
		List<DBPOI> dbPois = new Select().from(DBPOI.class).where(where)
				.offset(offset).limit(limit).execute();
		return dbPois;
	}
	
	/**
	 * Reads one POI of the city and returns its countryid. It returns -1 when the city has no POI.
	 */
	public static long loadDBPOIByCityIdToCountryId(long cityId) {
		String where = "cityid = "+cityId;
		List<DBPOI> dbPois = new Select().from(DBPOI.class).where(where)
				.limit(1).execute();
		if(dbPois != null && dbPois.size() > 0) {
			DBPOI dbPOI = dbPois.get(0);
			return dbPOI.countryid;
		}
		return -1;
	}
	
	/**
	 * The country id is put straight into the text, while the search key is bound as a parameter
	 * inside percent signs. This gives a substring match, in which % or _ inside the key also act
	 * as LIKE wildcards.
	 */
	public static List<DBPOI> searchPOIByTitle(long countryId, String searchKey, int offset, int limit) {
		String where = "countryId = "+countryId + " and title is not null and title != '' and title like ?";
		List<DBPOI> dbPois = new Select().from(DBPOI.class).where(where, "%" + searchKey + "%")
				.offset(offset).limit(limit).execute();
		return dbPois;
	}
	
	/**
	 * Works like searchPOIByTitle, but it matches and requires the englishtitle column instead of
	 * title.
	 */
	public static List<DBPOI> searchPOIByEnglishTitle(long countryId, String searchKey, int offset, int limit) {
		String where = "countryId = "+countryId + " and englishtitle is not null and englishtitle != '' and englishtitle like ?";
		List<DBPOI> dbPois = new Select().from(DBPOI.class).where(where, "%" + searchKey + "%")
				.offset(offset).limit(limit).execute();
		return dbPois;
	}
	
	
}
