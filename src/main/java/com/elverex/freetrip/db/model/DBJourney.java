/*
 * Caches whole Journey objects as JSON text, keyed by journey id through mId. The constructor
 * stamps the creation time. The readers turn the JSON back into a Journey, optionally only while
 * it is less than a day old. shrinkTable trims the table down to its newest rows.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.journey.Journey;

import java.util.List;

@Table(name = "DBJourney")
public class DBJourney extends Model {
	
	@Column(name = "json")
	public String json;
	@Column(name = "createTime")
	public long createTime;
	
	public DBJourney() {
		super();
	}
	
	public DBJourney(Journey journey) {
		super();
		this.mId = journey.getJourneyId();
		this.json = JsonUtils.bean2json(journey);
		this.createTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns null when no row has this id. Otherwise it returns the stored JSON parsed back into
	 * a Journey, whatever its age.
	 */
	public static Journey getJourneyById(long id) {
		DBJourney dbJourney = Model.load(DBJourney.class, id);
		Journey journey = null;
		if (dbJourney != null) {
			journey = JsonUtils.json2bean(dbJourney.json,Journey.class);
		
		}
		return journey;
	}
	
	public static Journey getJourneyByIdAndTime(long id,long time) {
		DBJourney dbJourney = Model.load(DBJourney.class, id);
		Journey journey = null;
		// The limit is 86,400,000 ms, one day. A row created at 1,000 and checked at time
		// 90,001,000 differs by 90,000,000, so it yields null. A time earlier than createTime
		// gives a negative difference, which passes.
		if (dbJourney != null && time-dbJourney.createTime<24*3600*1000) {
			journey = JsonUtils.json2bean(dbJourney.json,Journey.class);
		}
		return journey;
	}
	
	public static void deleteAll() {
		new Delete().from(DBJourney.class).execute();
	}
	
	public static void shrinkTable() {
		// The SQLite clause LIMIT 50,-1 skips the 50 newest rows and returns all of the rest.
		// Deleting each returned row leaves at most the 50 most recent journeys.
		List<DBJourney> list = new Select().from(DBJourney.class)
				.orderBy("createTime DESC " + " limit 50,-1").execute();
		if(list != null){
			for(int i=0;i<list.size();i++){
				list.get(i).delete();
			}
		}
	}

}
