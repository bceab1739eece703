/*
 * Stores themes per country and rebuilds Theme objects from the rows. The country comes from the
 * theme itself or from a fallback id, and createTime records when a row was saved. Zero marks rows
 * that came from the bundled package. The list readers filter by country and optionally by type.
 * getLastUpdateTime reports the newest createTime for a country. The delete methods clear one
 * country or the whole table.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

@Table(name = "DBTheme")
public class DBTheme extends Model {
	
	@Column(name = "type")
	public Integer type;
	
	@Column(name = "themeName")
	public String themeName;
	
	@Column(name = "englishName")
	public String englishName;
	
	@Column(name = "url")
	public String url;
	
	@Column(name = "pressUrl")
	public String pressUrl;
	
	@Column(name = "overUrl")
	public String overUrl;
	
	@Column(name = "description")
	public String description;
	
	@Column(name = "countryId")
	public Long countryId;
	
	@Column(name = "createTime")
	public Long createTime;
	
	public DBTheme() {
		super();
	}
	
	/**
	 * nCountryId is used only when the theme carries no Country. isFromApk stores createTime as 0
	 * instead of the current time.
	 */
	public DBTheme(Theme theme, long nCountryId, boolean isFromApk) {
		super();
		this.mId = theme.getThemeId();
		this.type = theme.getType();
		this.themeName = theme.getThemeName();
		this.englishName = theme.getEnglishName();
		this.url = theme.getUrl();
		this.pressUrl = theme.getPressUrl();
		this.overUrl = theme.getOverUrl();
		this.description = theme.getDescription();
		Country country = theme.getCountry();
		if(country != null) {
			this.countryId = country.getCountryId();
		}else {
			this.countryId = nCountryId;
		}
		if (isFromApk) {
			this.createTime = 0L;
		} else {
			this.createTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * The rebuilt Country holds only its id, and every other field of it stays at its default.
	 */
	private static Theme getTheme(DBTheme dbTheme) {
		Theme theme = new Theme();
		theme.setThemeId(dbTheme.mId);
		theme.setType(dbTheme.type);
		theme.setThemeName(dbTheme.themeName);
		theme.setEnglishName(dbTheme.englishName);
		theme.setUrl(dbTheme.url);
		theme.setPressUrl(dbTheme.pressUrl);
		theme.setOverUrl(dbTheme.overUrl);
		theme.setDescription(dbTheme.description);
		Country country = new Country();
		country.setCountryId(dbTheme.countryId);
		theme.setCountry(country);
		return theme;
	}
	
	public static List<DBTheme> getDBThemes(long nCountryId) {
		List<DBTheme> dbThemes = new Select().from(DBTheme.class)
				.where("countryId = ?", nCountryId)
				.execute();
		return dbThemes;
	}
	
	/**
	 * Always returns a list, which is empty when no rows match or the query returns null.
	 */
	public static List<Theme> getThemes(long nCountryId) {
		List<DBTheme> dbThemes = getDBThemes(nCountryId);
		List<Theme> themes = new ArrayList<Theme>();
		if(dbThemes != null) {
			for(DBTheme dbTheme : dbThemes) {
				Theme theme = getTheme(dbTheme);
				themes.add(theme);
			}
		}
		return themes;
	}
	
	public static List<DBTheme> getDBThemes(long nCountryId, int nType) {
		List<DBTheme> dbThemes = new Select().from(DBTheme.class)
				.where("type = ? and countryId = ?", nType, nCountryId)
				.execute();
		return dbThemes;
	}
	
	/**
	 * Works like getThemes(long), but keeps only rows whose type equals nType.
	 */
	public static List<Theme> getThemes(long nCountryId, int nType) {
		List<DBTheme> dbThemes = getDBThemes(nCountryId, nType);
		List<Theme> themes = new ArrayList<Theme>();
		if(dbThemes != null) {
			for(DBTheme dbTheme : dbThemes) {
				Theme theme = getTheme(dbTheme);
				themes.add(theme);
			}
		}
		return themes;
	}
	
	/**
	 * Orders the country's rows by createTime, newest first, and reads one. It returns 0 both when
	 * the country has no themes and when its newest rows were saved with isFromApk. For example,
	 * bundled rows only give 0.
	 */
	public static long getLastUpdateTime(long nCountryId) {
		List<DBTheme> dbThemes = new Select().from(DBTheme.class).where("countryId = ?", nCountryId).orderBy("createTime DESC").offset(0).limit(1).execute();
		if(dbThemes != null && dbThemes.size() > 0) {
			DBTheme dbTheme = dbThemes.get(0);
			return dbTheme.createTime;
		}
		return 0;
	}
	
	public static void deleteByCountry(long nCountryId) {
		new Delete().from(DBTheme.class).where("countryId = ?", nCountryId).execute();
	}
	
	public static void deleteAll() {
		new Delete().from(DBTheme.class).execute();
	}
	
	
	
}
