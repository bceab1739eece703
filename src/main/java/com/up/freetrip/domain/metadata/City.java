/*
 * Holds one city record: its id, names, descriptive text sections, cover and background image
 * links, taxi and bus fares, time zone, centre point, and lists of related spots, themes and
 * resources. Numeric attributes other than the id are kept in boxed fields, so a value that was
 * never set is null. Each getter turns that null into a default, mostly 0 and 0.05 for the visit
 * rate, so callers never have to check for null. Equality and hashing look only at the city id.
 */
package com.up.freetrip.domain.metadata;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.res.Resource;

import java.util.List;

/**
 * 城市实体类
 */
public class City extends FreeTrip {

	/** 封面　*/
	public static final int IMAGE_TYPE_COVER = 100;
	/** 背景　*/
	public static final int IMAGE_TYPE_BG = 101;
	
	/**
	 * getHot returns 0 when hot was never set, which is the same number as HOT_NOT.
	 */
	public static final int HOT = 1;
	public static final int HOT_NOT = 0;
	
	/**
	 * getIsPort returns 0 for an unset field, which matches NON_PORT.
	 */
	public static final int PORT = 1;
	public static final int NON_PORT = 0;
	
	/**
	 * getIsDaytourCity returns 0 for an unset field, which matches NO_DAYTOUR_CITY.
	 */
	public static final int DAYTOUR_CITY = 1;
	public static final int NO_DAYTOUR_CITY = 0 ;
	
	/** 平均景点访问率默认值 */
	public static final float VISIT_RATE_DEF = 0.05f;

	/**
	 * This is a primitive, so a new City has id 0 rather than null. It is the only field that
	 * equals and hashCode read.
	 */
	private long cityId;
	/**
	 * These boxed fields stay null until their setter runs. Every setter except setHot takes a
	 * primitive, so hot is the only one of them that can be set back to null later.
	 */
	private Integer hot;
	private Integer sequenceNumber;
	private Integer dayTourCount;
	private Integer proposalDay;
	private Integer flightCount;
	private Integer isPort;
	private Integer isDaytourCity;

	
	private String cityName;
	private String englishName;
	private String description;
	private String coverUrl;
	private String bgUrl;
	private String tips;
	
	private State state;
	private List<Resource> resources;
	
	
	/****************  扩展字段　begin ****************/
	private Integer rank;
	private String trafficInfo;
	private String religion;
	private String eating;
	private String festival;
	private String history;
	private String geohash;
	private Float visitRate;
	private String localName; //本地名称
	private Position position;  //城市中心点
	private String word;  //城市汉语拼音开头
	private List<Spot> famousSpots; //城市热门景点
	private List<Theme> themes; // 城市的专题
	/**出租车起步价跑多少公里*/
	private Float taxiStartDistance;
	/**出租车起步价*/
	private Float taxiStartFee; 
	/**出租车公里费*/
	private Float taxiFeePerKM; 
	/**公共汽车费*/
	private Float busFee; 
	
	/**时区*/
	private Long timeZone;
	
	/**
	 * Returns 0 while the time zone is unset, so an unset zone cannot be told apart from a stored
	 * 0.
	 */
	public long getTimeZone() {
		return null == timeZone ? 0l : timeZone;
	}

	public void setTimeZone(long timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * This getter and the other taxi and bus fare getters below return 0 when their field is
	 * unset.
	 */
	public float getTaxiStartDistance() {
		return null == taxiStartDistance ? 0f : taxiStartDistance;
	}

	public void setTaxiStartDistance(float taxiStartDistance) {
		this.taxiStartDistance = taxiStartDistance;
	}

	public float getTaxiStartFee() {
		return null == taxiStartFee ? 0f : taxiStartFee;
	}

	public void setTaxiStartFee(float taxiStartFee) {
		this.taxiStartFee = taxiStartFee;
	}

	public float getTaxiFeePerKM() {
		return null == taxiFeePerKM ? 0f : taxiFeePerKM;
	}

	public void setTaxiFeePerKM(float taxiFeePerKM) {
		this.taxiFeePerKM = taxiFeePerKM;
	}

	public float getBusFee() {
		return null == busFee ? 0f : busFee;
	}

	public void setBusFee(float busFee) {
		this.busFee = busFee;
	}

	public long getCityId() {
		return cityId;
	}
	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
	/**
	 * The return type is Integer, but the null check means the result is never null. Passing null
	 * to setHot makes the field unset again, and this getter then returns 0.
	 */
	public Integer getHot() {
		return null == hot ? 0 : hot;
	}
	public void setHot(Integer hot) {
		this.hot = hot;
	}
	/**
	 * Returns an Integer that is never null; an unset sequence number reads as 0.
	 */
	public Integer getSequenceNumber() {
		return null == sequenceNumber ? 0 :sequenceNumber ;
	}
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public int getDayTourCount() {
		return null == dayTourCount ? 0 : dayTourCount ;
	}
	public void setDayTourCount(int dayTourCount) {
		this.dayTourCount = dayTourCount;
	}
	public int getProposalDay() {
		return null == proposalDay ? 0 :  proposalDay;
	}
	public void setProposalDay(int proposalDay) {
		this.proposalDay = proposalDay;
	}
	public int getFlightCount() {
		return null == flightCount ? 0: flightCount;
	}
	public void setFlightCount(int flightCount) {
		this.flightCount = flightCount;
	}
	public int getIsPort() {
		return null == isPort ? 0 : isPort;
	}
	public void setIsPort(int isPort) {
		this.isPort = isPort;
	}
	public int getIsDaytourCity() {
		return null == isDaytourCity ? 0 : isDaytourCity;
	}
	public void setIsDaytourCity(int isDaytourCity) {
		this.isDaytourCity = isDaytourCity;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getEnglishName() {
		return englishName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public State getState() {
		return state;
	}
	public void setState(State state) {
		this.state = state;
	}
	public List<Resource> getResources() {
		return resources;
	}
	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getBgUrl() {
		return bgUrl;
	}
	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public int getRank() {
		return null == rank ? 0 : rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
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

	public String getGeohash() {
		return geohash;
	}

	public void setGeohash(String geohash) {
		this.geohash = geohash;
	}

	/**
	 * An unset rate falls back to VISIT_RATE_DEF, so a new City reports 0.05 rather than 0.
	 */
	public float getVisitRate() {
		return null == visitRate ? VISIT_RATE_DEF : visitRate;
	}

	public void setVisitRate(float visitRate) {
		this.visitRate = visitRate;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public List<Spot> getFamousSpots() {
		return famousSpots;
	}

	public void setFamousSpots(List<Spot> famousSpots) {
		this.famousSpots = famousSpots;
	}

	public List<Theme> getThemes() {
		return themes;
	}

	public void setThemes(List<Theme> themes) {
		this.themes = themes;
	}

	/**
	 * Returns false for null and true for the same instance. Any other City, or subclass of City,
	 * is equal when its cityId matches, even if its names or other fields differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null){
			if(this==obj){
				return true;
			}else if(obj instanceof City){
				City c =(City)obj;
				if(c.cityId==this.cityId){
					return true;
				}
			}
		}
		return false;
		
	}
	
	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits of the id. For example, id 4294967297 hashes to 1,
		// the same as id 1, so those two cities fall into the same hash bucket but are still
		// unequal under equals.
		return (int)this.cityId ;
	}
	
	
}
