/*
 * Persists user journeys in the DBUserJourney table through the Model, Select, Delete and Update
 * query builders, and reads them back. Each row keeps the full Journey as JSON, a smaller JSON
 * summary of selected Journey fields, the themes and departure city as JSON, a departure time and
 * a creation time. The static helpers build their WHERE and SET clauses as plain strings, and
 * every uuId goes through toSqlLiteral. getAllUuid and getAllUserJourney return null rather than
 * an empty list when the table has no rows.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.elverex.freetrip.db.query.Update;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

@Table(name = "DBUserJourney")
@Deprecated
public class DBUserJourney extends Model {
	@Column(name = "uuId")
	public String uuId;
	@Column(name = "json")
	public String json;
	@Column(name = "journeySummary")
	public String journeySummary;
	@Column(name = "createTime")
	public long createTime;
	
	@Column(name = "thremsJson")
	public String thremsJson;
	@Column(name = "depatureTime")
	public long depatureTime;
	@Column(name = "city")
	public String city;

	public DBUserJourney() {

	}

	/**
	 * Serialises the journey, themes and departure city to JSON at construction; createTime
	 * records when the object is built, not when the row is saved.
	 */
	public DBUserJourney(Journey journey, long depDate, List<Theme> theme, City depCity) {
		this.uuId = journey.getUuId();
		this.json = JsonUtils.bean2json(journey);

		setSummary(journey);

		this.createTime = System.currentTimeMillis();
		
		this.thremsJson = JsonUtils.bean2json(theme);
		this.depatureTime = depDate;
		this.city = JsonUtils.bean2json(depCity);
	}

	/**
	 * Replaces journeySummary with the JSON of the trimmed copy from getJourneySummary; the full
	 * json column is left unchanged.
	 */
	public void setSummary(Journey journey) {
		Journey summaryJourney = getJourneySummary(journey);
		journeySummary = JsonUtils.bean2json(summaryJourney);
	}

	/**
	 * Copies only the id, name, cover URL, uuId, budget, day and night counts and themes into a
	 * new Journey, so the summary JSON leaves out every other journey field.
	 */
	private Journey getJourneySummary(Journey journey) {
		Journey summaryJourney = new Journey();
		summaryJourney.setJourneyId(journey.getJourneyId());
		summaryJourney.setJourneyName(journey.getJourneyName());
		summaryJourney.setCoverUrl(journey.getCoverUrl());
		summaryJourney.setUuId(journey.getUuId());
		summaryJourney.setBudget(journey.getBudget());
		summaryJourney.setDayCount(journey.getDayCount());
		summaryJourney.setNightCount(journey.getNightCount());
		summaryJourney.setThemes(journey.getThemes());

		return summaryJourney;
	}
	
	/**
	 * Loads only the uuId column and skips null or empty ids; returns null, not an empty list,
	 * when the query finds no rows.
	 */
	public static List<String> getAllUuid() {
		List<DBUserJourney> dbjourneyList = new Select("uuId").from(DBUserJourney.class).execute();
		List<String> uuidList = null;
		if (dbjourneyList != null && dbjourneyList.size() > 0) {
			uuidList = new ArrayList<String>(dbjourneyList.size());
			for (DBUserJourney dbJs : dbjourneyList) {
				if (dbJs.uuId != null && !dbJs.uuId.isEmpty()) {
					uuidList.add(dbJs.uuId);
				}
			}
		}
		return uuidList;
	}
	
	public static List<Journey> getAllUserJourney(){
		// Rebuilds each Journey from its json column, oldest createTime first, so the list order
		// follows creation order.
		List<DBUserJourney> dbjourneyList = new Select("json", "createTime").from(DBUserJourney.class).orderBy("createTime ASC").execute();
		List<Journey> journeyList = null;
		if (dbjourneyList != null && dbjourneyList.size() > 0) {
			journeyList = new ArrayList<Journey>();
			for (DBUserJourney dbJs: dbjourneyList) {
				Journey journey; 
				journey = new Journey();
				journey = JsonUtils.json2bean(dbJs.json, Journey.class);
				journeyList.add(journey);
			}
			
		}
		return journeyList;
	}
	
	public static List<DBUserJourney> getAllDBUserJourney(){
		List<DBUserJourney> dbjourneyList = new Select().from(DBUserJourney.class).orderBy("createTime ASC").execute();
		return dbjourneyList;
	}
	
	public static List<DBUserJourney> getAllDBSummary(){
		// Only these columns are selected, so the full journey json is not loaded; rows come back
		// newest first.
		List<DBUserJourney> journeySummaryList = new Select("uuId", "createTime", "depatureTime", "thremsJson", "city", "journeySummary").from(DBUserJourney.class).orderBy(
				"createTime DESC").execute();
		return journeySummaryList;
	}

	public static Journey getJourneyByUUID(String uuid) {
		StringBuilder where = new StringBuilder();
		where.append("uuId").append(" = ").append(toSqlLiteral(uuid));

		// No ordering is given, so if several rows share the uuId, whichever row the query returns
		// first is the one used.
		List<DBUserJourney> dbJs = new Select("json").from(DBUserJourney.class).where(where.toString()).offset(0).limit(1).execute();
		Journey journey = null;
		if (dbJs != null && dbJs.size() > 0) {
			journey = JsonUtils.json2bean(dbJs.get(0).json, Journey.class);
		}
		return journey;
	}
	
	public static DBUserJourney getDBUserJourneyByUUID(String uuid) {
		StringBuilder where = new StringBuilder();
		where.append("uuId").append(" = ").append(toSqlLiteral(uuid));

		// If several rows share the uuId, ordering by createTime descending makes the most
		// recently created one win.
		List<DBUserJourney> DBUserJourneyList = new Select().from(DBUserJourney.class).where(where.toString()).orderBy("createTime DESC").offset(0).limit(1).execute();
		DBUserJourney dbUserJourney = null;
		if (DBUserJourneyList != null && DBUserJourneyList.size() > 0) {
			dbUserJourney = DBUserJourneyList.get(0);
		}
		return dbUserJourney;
	}
	

	/**
	 * Removes every row with this uuId, not just the first one.
	 */
	public static void deleteByUUID(String uuid) {
		StringBuilder where = new StringBuilder();
		where.append("uuId").append(" = ").append(toSqlLiteral(uuid));
		
		new Delete().from(DBUserJourney.class).where(where.toString()).execute();
	}
	
	public static void deleteAll() {
		new Delete().from(DBUserJourney.class).execute();
	}
	
	public static void updateSummaryByUUID(String uuid,
			String summary) {
		// single quotes inside the JSON are doubled so the SQL literal stays intact
		String escapedSummary = summary == null ? null : summary.replace("'", "''");
		StringBuilder str = new StringBuilder();
		str.append("journeySummary").append(" = '").append(escapedSummary).append("'");
		StringBuilder where = new StringBuilder();
		where.append("uuId").append(" = ").append(toSqlLiteral(uuid));
		// The SET clause is passed as raw text, which is why the summary has to be quote-escaped
		// before it is appended.
		new Update(DBUserJourney.class).set(str.toString()).where(where.toString()).execute();
	}

	/**
	 * Wraps the value in single quotes after doubling any inner quote, e.g. a'b becomes 'a''b';
	 * String.valueOf turns a null value into the text 'null'.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
