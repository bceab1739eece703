/*
 * Holds one country record: its id and names, currency symbol and rate, flag and cover image, rank
 * and hot flag, descriptive text sections, and a list of resources. It also declares fixed ids for
 * several countries. Boxed numeric fields stay null until set. Their getters return 1 for the rate
 * and 0 for rank, hot and visit rate when a field is unset. Unlike City, this class declares no
 * equals or hashCode of its own.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.res.Resource;

import java.util.List;

/**
 * 国家
 */
public class Country extends FreeTrip {
	
	/** 热门国家*/
	public static final int HOT = 1;
	/** 非热门国家*/
	public static final int NOT_HOT = 0;

	/** 泰国ID*/
	public static final long ID_THA = 1001l;
	/** 新加坡ID*/
	public static final long ID_SIN = 1002l;
	/** 韩国ID*/
	public static final long ID_KOR = 1003l;
	/** 日本ID*/
	public static final long ID_JAP = 1004l;
	/** 台湾ID*/
	public static final long ID_TAI = 1005l;
	/** 澳大利亚ID*/
	public static final long ID_AUS = 1010l;
	/** 美国ID*/
	public static final long ID_USA = 1008l;
	
	
	
	/**
	 * A primitive, so a new Country has id 0.
	 */
	private long countryId;
	private String countryName;
	private String description;
	private String currency;
	private String symbol;
	/**
	 * This field stays null until setRate is called; getRate then supplies the default.
	 */
	private Float rate;
	private String flag;
	private String coverUrl;
	private Integer rank;
	private Integer hot;
	private Float visitRate;
	private String trafficInfo;
	private String religion;
	private String eating;
	private String festival;
	private String history;
	private String englishName;
	private String tips;
	/**
	 * The deprecation mark is only on the field. Its getter and setter are not marked and still
	 * read and write it.
	 */
	@Deprecated
	private String visaInfo;
	private List<Resource> resources;
	
	private String localName;
	
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	/**
	 * Returns 1 when no rate is stored, so multiplying an amount by it leaves the amount
	 * unchanged.
	 */
	public float getRate() {
		return null == rate ? 1f : rate;
	}
	public void setRate(float rate) {
		this.rate = rate;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	/**
	 * An unset rank reads as 0.
	 */
	public int getRank() {
		return null == rank ? 0 : rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * An unset hot flag reads as 0, the same number as NOT_HOT.
	 */
	public int getHot() {
		return null == hot ? 0 : hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	/**
	 * Defaults to 0 when unset, unlike City.getVisitRate, which falls back to 0.05.
	 */
	public float getVisitRate() {
		return null == visitRate ? 0f : visitRate;
	}
	public void setVisitRate(float visitRate) {
		this.visitRate = visitRate;
	}
	public String getTrafficInfo() {
		return trafficInfo;
	}
	public void setTrafficInfo(String trafficInfo) {
		this.trafficInfo = trafficInfo;
	}
	public String getReligion() {
		return religion;
	}
	public void setReligion(String religion) {
		this.religion = religion;
	}
	public String getEating() {
		return eating;
	}
	public void setEating(String eating) {
		this.eating = eating;
	}
	public String getFestival() {
		return festival;
	}
	public void setFestival(String festival) {
		this.festival = festival;
	}
	public String getHistory() {
		return history;
	}
	public void setHistory(String history) {
		this.history = history;
	}
	
	public String getEnglishName() {
		return englishName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getVisaInfo() {
		return visaInfo;
	}
	
	public void setVisaInfo(String visaInfo) {
		this.visaInfo = visaInfo;
	}
	/**
	 * Returns the stored list reference itself, or null if no list was set.
	 */
	public List<Resource> getResources() {
		return resources;
	}
	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}
	public String getLocalName() {
		return localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	
	
}
