/*
 * Describes a theme: ids, names, a type code, a description, three image links, a country, a
 * belonging code and a selected flag. Most fields are settable; belonging and checked are
 * read-only here.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;

/**
 * 主题
 */
public class Theme extends FreeTrip {

	private long themeId;
	private String themeName;
	private String englishName;
	/**
	 * Boxed so an absent value stays null; getType turns that into 0.
	 */
	private Integer type; // 1002为偏好主题
	private String description;
	/**
	 * url, pressUrl and overUrl are three separate links; none falls back to another when null.
	 */
	private String url;
	private String pressUrl;
	private String overUrl;
	private Country country;
	private int belonging;
	private int checked; // 1表示用户选中

	public long getThemeId() {
		return themeId;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	/**
	 * Maps null to 0, so callers always get an int: unset gives 0, and a stored 1002 gives 1002.
	 */
	public int getType() {
		return type == null ? 0 : type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPressUrl() {
		return pressUrl;
	}

	public void setPressUrl(String pressUrl) {
		this.pressUrl = pressUrl;
	}

	public String getOverUrl() {
		return overUrl;
	}

	public void setOverUrl(String overUrl) {
		this.overUrl = overUrl;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public int getBelonging() {
		return belonging;
	}

	public int getChecked() {
		return checked;
	}
}
