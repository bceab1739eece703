/*
 * Persists one SparseBooleanArray per journey as JSON, using the journey id as the row id. Reading
 * it back parses the JSON again, and deleteAll clears every row.
 */
package com.elverex.freetrip.db.model;

import android.util.SparseBooleanArray;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.util.JsonUtils;

@Table(name = "DBRecordJourneyState")
public class DBRecordJourneyState extends Model {
	
	@Column(name = "json")
	private String json;
	
	public DBRecordJourneyState() {
		super();
	}
	
	/**
	 * Setting mId to the journey id makes this row the one found by getSparseBooleanArrayById for
	 * that journey.
	 */
	public DBRecordJourneyState(SparseBooleanArray array, long journeyId) {
		super();
		this.mId = journeyId;
		this.json = JsonUtils.bean2json(array);
	}
	
	/**
	 * Returns null when no state was stored for this id.
	 */
	public static SparseBooleanArray getSparseBooleanArrayById(long id) {
		DBRecordJourneyState dbDBRecordJourneyState = Model.load(DBRecordJourneyState.class, id);
		SparseBooleanArray recordJourneyState = null;
		
		if (dbDBRecordJourneyState != null) {
			recordJourneyState = JsonUtils.json2bean(dbDBRecordJourneyState.json,SparseBooleanArray.class);
			
		}
		return recordJourneyState;
	}
	
	public static void deleteAll() {
		new Delete().from(DBRecordJourneyState.class).execute();
	}
	
	
}
