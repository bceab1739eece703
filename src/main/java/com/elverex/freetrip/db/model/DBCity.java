/*
 * Caches City objects as JSON rows keyed by the city's id, each with a creation time that drives
 * pruning. The constructor serializes the city, deleteAll empties the table, and shrinkTable keeps
 * only the 100 newest rows.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

@Table(name = "DBCity")
public class DBCity extends Model {

    @Column(name = "json")
    public String json;

    @Column(name = "createTime")
    public long createTime;

    public DBCity() {
    }

    public DBCity(City city, long mCreateTime) {
        this.mId = city.getCityId();
        this.json = JsonUtils.bean2json(city);
        this.createTime = mCreateTime;
    }

    public static void deleteAll() {
        new Delete().from(DBCity.class).execute();
    }

    public static void shrinkTable() {
        // The text is appended after ORDER BY, so the query sorts newest first, skips the first
        // 100 rows and selects every older one for deletion; for example, 130 rows leave the 30
        // oldest to delete.
        List<DBCity> array = new Select().from(DBCity.class).orderBy("createTime DESC  limit 100,-1").execute();
        if(array != null) {
            for (int i = 0; i < array.size(); i++) {
                array.get(i).delete();
            }
        }
    }
}
