/*
 * Caches Spot objects as JSON keyed by their POI id, along with their creation time. shrinkTable
 * keeps only the newest rows.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

@Table(name = "DBSpot")
public class DBSpot extends Model {
	
	@Column(name = "json")
	public String json;
	@Column(name = "createTime")
	public long createTime;
	
	public DBSpot() {
		super();
	}
	
	public DBSpot(Spot spot) {
		super();
		this.mId = spot.getPoiId();
		this.json = JsonUtils.bean2json(spot);
		this.createTime = System.currentTimeMillis();
	}
	
	public static void deleteAll() {
		new Delete().from(DBSpot.class).execute();
	}
	
	public static void shrinkTable() {
		// LIMIT 100,-1 skips the 100 newest rows and returns the rest for deletion, leaving at
		// most 100 cached spots.
		List<DBSpot> list = new Select().from(DBSpot.class)
				.orderBy("createTime DESC " + " limit 100,-1").execute();
		if(list != null){
			for(int i=0;i<list.size();i++){
				list.get(i).delete();
			}
		}
	}

}
