/*
 * Holds one trip plan and its metadata as a plain data object, with no logic beyond the defaults
 * its getters supply. Numeric and flag fields are boxed so that null can mean "not set", and each
 * getter turns that null into a sentinel instead of returning it. Collection fields such as
 * routes, themes and cities are stored and handed back as the same list reference. The constructor
 * and two field initialisers give a new Journey its starting source, owner, modify and share
 * values.
 */
package com.up.freetrip.domain.journey;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.journey.preferences.FlightPreference;
import com.up.freetrip.domain.journey.preferences.HotelPreference;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.res.Week;

import java.util.List;

public class Journey extends FreeTrip {
    /**
     * Each flag pair uses 1 for yes and 0 for no. AVAILABLE, PROPOSAL, DEMO, DAYTOUR and SHARE all
     * equal 1, so a field's value only means something when compared against the constant for that
     * same field.
     */
    public static final int AVAILABLE = 1;
    public static final int NO_AVAILABLE = 0;
    public static final int PROPOSAL = 1;
    public static final int NO_PROPOSAL = 0;
    public static final int DEMO = 1;
    public static final int NO_DEMO = 0;
    public static final int DAYTOUR = 1;
    public static final int NO_DAYTOUR = 0;
    public static final int SHARE = 1;
    public static final int NO_SHARE = 0;
    /**
     * Change markers 0 to 3 use the same values as Route's MODIFY_* constants, so a journey and
     * its routes can be tagged with one scheme. MODIFY_NULL is also what getModify reports when
     * nothing is stored.
     */
    public static final int MODIFY_NULL = 0;
    public static final int MODIFY_ADD = 1;
    public static final int MODIFY_UPDATE = 2;
    public static final int MODIFY_DELETE = 3;
    /**
     * OWNER_SYS is both the constructor default and the fallback in getOwner, so an owner is never
     * reported as anything other than 0 or a value passed to setOwner.
     */
    public static final int OWNER_SYS = 0;
    public static final int OWNER_USER = 1;
    /**
     * STATUS_WAIT is the fallback in getStatus, so a journey whose status was never set reads as
     * waiting.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_PASS = 1;
    public static final int STATUS_NO_PASS = 2;
    public static final int STATUS_DELETE = 3;
    public static final long ACCOUNT_SYS = -1;
    /**
     * Source codes start at 1000, so they cannot collide with the 0/1 flag values or with the -1
     * that getSource returns for an unset source.
     */
    public static final int SOURCE_CLASSIC = 1000;
    public static final int SOURCE_CUSTOM = 1001;
    public static final int SOURCE_ITEM = 1002;
    /**
     * This is a primitive long, unlike most fields, so it has no unset state and reads 0 until
     * setJourneyId is called.
     */
    private long journeyId;
    private String journeyName;
    private String coverUrl;
    private City city;
    private String word;
    private String overview;
    /**
     * These are boxed so that null marks "not set". Each getter maps null to 0 for counts and to
     * -1 for times, prices and budget. Each setter takes a primitive, so once a value is set,
     * these methods can no longer return it to null.
     */
    private Integer dayCount;
    private Integer nightCount;
    /**
     * Stored independently of the themes list; nothing in this class keeps it equal to
     * themes.size().
     */
    private Integer themeCount;
    private List<Theme> themes;
    private Float budget;
    private City departureCity;
    private City returnCity;
    private City departureArriveCity;
    private City returnArriveCity;
    private String departureTrafficCode;
    private String returnTrafficCode;
    private Float productPrice;
    private String productUrl;
    private String providerName;
    private String providerLogoUrl;
    private Long productStartTime;
    /**
     * As with the other Long timestamps here, the getter reports -1L when the value is unset, so
     * -1 works as the "no time" marker.
     */
    private Long productEpiredTime;
    private Integer proposal;
    private String proposalReason;
    private Integer dayTour;
    private Long suitableCrowd;
    private Integer weekDay;
    private Account account;
    private Line line;
    private HotelPreference hotelPreference;
    private FlightPreference flightPreference;
    private Long departureDateTime;
    private Long returnDateTime;
    private Long createTime;
    private Long modifyTime;
    private List<Route> routes;
    private String uuId;
    private Integer sequenceNumber;
    private Integer source;
    private Integer status;
    private Integer available;
    /**
     * Both start at 0, which equals MODIFY_NULL and NO_SHARE, so on a new instance their getters
     * return the initial value rather than reaching the null branch.
     */
    private Integer modify = 0;
    private Integer owner;
    private Integer isDemo;
    private Integer isShare = 0;
    private List<City> cities;
    /**
     * A primitive int, so it starts at 0 and has no null fallback.
     */
    private int version;

    /**
     * Setting these here means a new Journey reports SOURCE_CLASSIC (1000) from getSource rather
     * than that getter's -1 fallback, and reports OWNER_SYS from getOwner.
     */
    public Journey(){
        this.source = SOURCE_CLASSIC;
        this.owner = OWNER_SYS;
    }

    /**
     * The deprecated time and city fields have storage separate from departureDateTime,
     * returnDateTime and the *ArriveCity fields. Setting one never changes the other, so code
     * reading either set sees only what was written to it.
     */
    @Deprecated
    private Long departureTime;
    @Deprecated
    private Long returnTime;
    private Week week;
    @Deprecated
    private City departureWayCity;
    @Deprecated
    private City returnWayCity;

    @Deprecated
    private String departureWayTrafficCode;

    @Deprecated
    private String returnWayTrafficCode;

    @Deprecated
    public long getDepartureTime() {
        // Returns -1L when never set. For example, a fresh Journey gives -1, and after
        // setDepartureTime(5) it gives 5.
        return departureTime == null ? -1L : departureTime;
    }


    @Deprecated
    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    @Deprecated
    public long getReturnTime() {
        return returnTime == null ? -1L : returnTime;
    }

    @Deprecated
    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public City getDepartureCity() {
        return departureCity;
    }

    public void setDepartureCity(City departureCity) {
        this.departureCity = departureCity;
    }

    public Week getWeek() {
        return week;
    }

    public void setWeek(Week week) {
        this.week = week;
    }

    public String getDepartureTrafficCode() {
        return departureTrafficCode;
    }

    public void setDepartureTrafficCode(String departureTrafficCode) {
        this.departureTrafficCode = departureTrafficCode;
    }
    @Deprecated
    public String getDepartureWayTrafficCode() {
        return departureWayTrafficCode;
    }

    @Deprecated
    public void setDepartureWayTrafficCode(String departureWayTrafficCode) {
        this.departureWayTrafficCode = departureWayTrafficCode;
    }

    public String getReturnTrafficCode() {
        return returnTrafficCode;
    }

    public void setReturnTrafficCode(String returnTrafficCode) {
        this.returnTrafficCode = returnTrafficCode;
    }
    @Deprecated
    public String getReturnWayTrafficCode() {
        return returnWayTrafficCode;
    }

    @Deprecated
    public void setReturnWayTrafficCode(String returnWayTrafficCode) {
        this.returnWayTrafficCode = returnWayTrafficCode;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getWeekDay() {
        // Returns -1 when unset, so a fresh Journey gives -1, while setWeekDay(0) makes it return
        // 0; callers can tell the two apart.
        return weekDay == null ? -1 : weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public HotelPreference getHotelPreference() {
        return hotelPreference;
    }

    public void setHotelPreference(HotelPreference hotelPreference) {
        this.hotelPreference = hotelPreference;
    }

    public FlightPreference getFlightPreference() {
        return flightPreference;
    }

    public void setFlightPreference(FlightPreference flightPreference) {
        this.flightPreference = flightPreference;
    }

    @Deprecated
    public City getDepartureWayCity() {
        return departureWayCity;
    }

    @Deprecated
    public void setDepartureWayCity(City departureWayCity) {
        this.departureWayCity = departureWayCity;
    }

    public City getReturnCity() {
        return returnCity;
    }

    public void setReturnCity(City returnCity) {
        this.returnCity = returnCity;
    }

    public City getDepartureArriveCity() {
        return departureArriveCity;
    }

    public void setDepartureArriveCity(City departureArriveCity) {
        this.departureArriveCity = departureArriveCity;
    }

    @Deprecated
    public City getReturnWayCity() {
        return returnWayCity;
    }

    @Deprecated
    public void setReturnWayCity(City returnWayCity) {
        this.returnWayCity = returnWayCity;
    }

    public City getReturnArriveCity() {
        return returnArriveCity;
    }

    public void setReturnArriveCity(City returnArriveCity) {
        this.returnArriveCity = returnArriveCity;
    }

    public String getProviderLogoUrl() {
        return providerLogoUrl;
    }

    public void setProviderLogoUrl(String providerLogoUrl) {
        this.providerLogoUrl = providerLogoUrl;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public long getProductStartTime() {
        return productStartTime == null ? -1L : productStartTime;
    }

    public void setProductStartTime(long productStartTime) {
        this.productStartTime = productStartTime;
    }

    public long getProductEpiredTime() {
        return productEpiredTime == null ? -1L : productEpiredTime;
    }

    public void setProductEpiredTime(long productEpiredTime) {
        this.productEpiredTime = productEpiredTime;
    }

    public float getProductPrice() {
        // Returns -1.0F when no price is stored, so a price explicitly set to -1 reads the same as
        // a missing one.
        return productPrice == null ? -1.0F : productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public long getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(long journeyId) {
        this.journeyId = journeyId;
    }

    public String getJourneyName() {
        return journeyName;
    }

    public void setJourneyName(String journeyName) {
        this.journeyName = journeyName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public int getProposal() {
        // Falls back to NO_PROPOSAL (0). The setter accepts any int, so values other than 0 and 1
        // pass through unchanged.
        return proposal == null ? NO_PROPOSAL : proposal;
    }

    public void setProposal(int proposal) {
        this.proposal = proposal;
    }

    public int getDayTour() {
        return dayTour == null ? NO_DAYTOUR : dayTour;
    }

    public void setDayTour(int daytour) {
        this.dayTour = daytour;
    }

    public int getIsDemo() {
        return isDemo == null ? NO_DEMO : isDemo;
    }

    public void setIsDemo(int isDemo) {
        this.isDemo = isDemo;
    }

    public int getDayCount() {
        return dayCount == null ? 0 : dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getNightCount() {
        return nightCount == null ? 0 : nightCount;
    }

    public void setNightCount(int nightCount) {
        this.nightCount = nightCount;
    }

    public int getThemeCount() {
        return themeCount == null ? 0 : themeCount;
    }

    public void setThemeCount(int themeCount) {
        this.themeCount = themeCount;
    }

    public List<Theme> getThemes() {
        // Returns the very list given to setThemes, or null if none was set. Nothing is copied, so
        // changes made by either side are seen by the other.
        return themes;
    }

    public void setThemes(List<Theme> themes) {
        this.themes = themes;
    }

    public float getBudget() {
        // Returns -1.0F as the "no budget" marker, matching the productPrice convention.
        return budget == null ? -1.0F : budget;
    }

    public void setBudget(float budget) {
        this.budget = budget;
    }

    public int getOwner() {
        // Falls back to OWNER_SYS. Since the constructor already sets owner, this branch does not
        // run on a fresh instance.
        return owner == null ? OWNER_SYS : owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public long getCreateTime() {
        return createTime == null ? -1L : createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime == null ? -1L : modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getProposalReason() {
        return proposalReason;
    }

    public void setProposalReason(String proposalReason) {
        this.proposalReason = proposalReason;
    }

    public long getDepartureDateTime() {
        return departureDateTime == null ? -1L : departureDateTime;
    }

    public void setDepartureDateTime(long departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public long getReturnDateTime() {
        return returnDateTime == null ? -1L : returnDateTime;
    }

    public void setReturnDateTime(long returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public List<Route> getRoutes() {
        // Returns the same list reference stored by setRoutes, possibly null. Nothing here ties
        // its size to dayCount.
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public long getSuitableCrowd() {
        return suitableCrowd == null ? -1L : suitableCrowd;
    }

    public void setSuitableCrowd(long suitableCrowd) {
        this.suitableCrowd = suitableCrowd;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public int getSequenceNumber() {
        // Returns 0 when unset, so an unset position reads the same as an explicit 0.
        return sequenceNumber == null ? 0 : sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getSource() {
        // Returns -1 only when source is null. A new instance already holds SOURCE_CLASSIC from
        // the constructor.
        return source == null ? -1 : source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        // An unset status reads as STATUS_WAIT (0), the same as one explicitly set to waiting.
        return status == null ? STATUS_WAIT : status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getAvailable() {
        return available == null ? NO_AVAILABLE : available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getModify() {
        // Falls back to MODIFY_NULL, which is also the field's initial value.
        return modify == null ? MODIFY_NULL : modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }

    public int getIsShare() {
        return isShare == null ? NO_SHARE : isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public List<City> getCities() {
        // Returns the list reference passed to setCities, uncopied, or null if none was set.
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public int getVersion() {
        // Returns the stored int directly and reads 0 until set.
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
