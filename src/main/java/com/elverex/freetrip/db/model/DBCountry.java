/*
 * Stores country metadata in a local table keyed by countryid and converts between rows and
 * Country domain objects. The Country constructor copies each domain field and stamps the row with
 * the current time, which getUpdateTime reads back as the newest stamp. Most readers keep only
 * rows with hot=1. getHotCountries and getAllHotCountryIds select just one or two columns, so only
 * those values reach their results. Deletes go through the Delete builder, either for every row or
 * for one countryid.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.up.freetrip.domain.metadata.Country;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ft_meta_country")
public class DBCountry extends Model {
    @Column(name = "countryid", unique = true)
    private long countryId;// who use this field for update sql , this field
                           // should set.
    @Column(name = "countryname")
    private String countryName;
    @Column(name = "englishname")
    private String englishName;
    @Column(name = "localname")
    private String localName;
    @Column(name = "description")
    private String description;
    @Column(name = "currency")
    private String currency;
    @Column(name = "rate")
    private Float rate;
    @Column(name = "symbol")
    private String symbol;
    @Column(name = "coverurl")
    private String coverUrl;
    @Column(name = "rank")
    private Integer rank;
    @Column(name = "visitrate")
    private Float visitRate;
    @Column(name = "hot")
    private Integer hot;
    /**
     * The field is named updateTime but maps to the createTime column, and getUpdateTime sorts and
     * selects by that column name.
     */
    @Column(name = "createTime")
    private Long updateTime;

    public DBCountry() {
        super();
    }

    @Override
    public String getPrimaryKey() {
        return "countryid";
    }

    public DBCountry(Country country) {
        super();
        this.countryId = country.getCountryId();
        this.countryName = country.getCountryName();
        this.englishName = country.getEnglishName();
        this.localName = country.getLocalName();
        this.description = country.getDescription();
        this.currency = country.getCurrency();
        this.rate = country.getRate();
        this.symbol = country.getSymbol();
        this.coverUrl = country.getCoverUrl();
        this.rank = country.getRank();
        this.visitRate = country.getVisitRate();
        this.hot = country.getHot();
        // The stamp is the local clock in milliseconds at construction, not a value taken from the
        // Country.
        this.updateTime = System.currentTimeMillis();
    }

    public static List<DBCountry> getAllDBCountry() {
        // Only rows with hot=1 are returned.
        List<DBCountry> dbCountrys = new Select().from(DBCountry.class).where("hot=1").execute();
        return dbCountrys;
    }

    public static List<Country> getAllCountry() {
        List<DBCountry> dbCountry = DBCountry.getAllDBCountry();
        List<Country> countrys = null;
        // The result stays null, not empty, when no hot rows exist.
        if (dbCountry != null && dbCountry.size() >= 1) {
            countrys = new ArrayList<Country>(dbCountry.size());
            for (DBCountry dc : dbCountry) {
                Country c = getCountry(dc);
                countrys.add(c);
            }
        }
        return countrys;
    }

    public static long getUpdateTime() {
        // Reads just the createTime column, newest first, one row: with stamps 1000 and 2000
        // stored, the result is 2000.
        List<DBCountry> dbCountrys = new Select("createTime").from(DBCountry.class).orderBy("createTime DESC").offset(0)
                .limit(1).execute();

        // -1 is returned when the table has no rows.
        long l = -1;
        if (dbCountrys != null && dbCountrys.size() > 0) {
            DBCountry dbCountry = dbCountrys.get(0);
            // Unboxing assumes the newest row's createTime is not null.
            l = dbCountry.updateTime.longValue();
        }

        return l;
    }

    /**
     * Copies every stored field except the timestamp, which Country is not given.
     */
    public static Country getCountry(DBCountry dc) {
        Country country = new Country();
        country.setCountryId(dc.countryId);
        country.setCountryName(dc.countryName);
        country.setEnglishName(dc.englishName);
        country.setLocalName(dc.localName);
        country.setDescription(dc.description);
        country.setCurrency(dc.currency);
        country.setRate(dc.rate);
        country.setSymbol(dc.symbol);
        country.setCoverUrl(dc.coverUrl);
        country.setRank(dc.rank);
        country.setVisitRate(dc.visitRate);
        country.setHot(dc.hot);
        return country;
    }

    public static long getCountryIdByName(String countryName) {

        // Matches the name exactly; -1 is returned when no row has it.
        DBCountry dbCountry = new Select().from(DBCountry.class).where("countryname = ?", countryName)
                .executeSingle();

        return dbCountry != null ? dbCountry.countryId : -1;
    }

    public static void deleteAll() {
        new Delete().from(DBCountry.class).execute();
    }

    /**
     * Delete Country
     */
    public static void deleteById(long countryId) {
        // The id is bound as a query argument, so at most the row with that countryid is removed.
        new Delete().from(DBCountry.class).where("countryid=?", countryId).execute();
    }

    public static List<Country> getHotCountries() {
        // Only id and name are selected, and only those two are copied onto each Country.
        List<DBCountry> dbCountry = new Select("countryid", "countryname").from(DBCountry.class).where("hot=1")
                .execute();
        List<Country> countries = null;
        Country country;
        DBCountry db;
        if (dbCountry != null && dbCountry.size() > 0) {
            // countries stays null when no hot rows exist.
            countries = new ArrayList<Country>();
            for (int i = 0; i < dbCountry.size(); i++) {
                db = dbCountry.get(i);
                country = new Country();
                country.setCountryId(db.countryId);
                country.setCountryName(db.countryName);
                countries.add(country);
            }
        }
        return countries;
    }

    /**
     * Ids of all hot countries.
     */
    public static List<Long> getAllHotCountryIds() {
        // Created before the query, so callers get an empty list rather than null when there are
        // no hot rows.
        List<Long> countryIds = new ArrayList<Long>();
        List<DBCountry> dbCountry = new Select("countryid").from(DBCountry.class).where("hot=1").execute();
        if (dbCountry != null && dbCountry.size() > 0) {
            for (DBCountry db : dbCountry) {
                countryIds.add(db.countryId);
            }
        }
        return countryIds;
    }

}
