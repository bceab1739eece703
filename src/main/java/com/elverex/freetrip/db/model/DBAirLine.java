/*
 * Reads airline metadata rows, each a code and a name, from a local table keyed by code. Rows are
 * read in pages given by offset and limit: loadDBAirLines returns the raw rows, and loadAirLines
 * turns them into AirLines objects with trimmed names.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Select;
import com.elverex.freetrip.object.AirLines;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ft_meta_airlines")
public class DBAirLine extends Model {
	@Column(name="airlines")
	public String airLines;
	@Column(name="code", unique = true)
	public String code;
	@Override
	public String getPrimaryKey() {
		return "code";
	}

	public static List<DBAirLine> loadDBAirLines(int offset, int limit){
		List<DBAirLine> dbAirLines = new Select()
			.from(DBAirLine.class)
			.offset(offset)
			.limit(limit)
			.execute();
		
		return dbAirLines;
	}
	
	public static List<AirLines> loadAirLines(int offset, int limit){
		List<DBAirLine> dbAirLines = new Select()
				.from(DBAirLine.class)
				.offset(offset)
				.limit(limit)
				.execute();
		
		// Stays null, not an empty list, when the page holds no rows.
		List<AirLines> airLines = null;
		if(dbAirLines != null && dbAirLines.size() > 0){
			airLines = new ArrayList<AirLines>(dbAirLines.size());
			for (DBAirLine dbAir : dbAirLines) {
				AirLines air = new AirLines();
				air.setCode(dbAir.code);
				// Trimming assumes every row has a non-null airlines value.
				air.setName(dbAir.airLines.trim());
				airLines.add(air);
			}
		}
		
		return airLines;
	}
}
