/*
 * Keeps temporary copies of journeys being edited, one row per journey, each holding the journey
 * as JSON. The journey id serves as the row id in mId. getJourneyById parses a row back into a
 * Journey, and deleteAll clears every row.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.journey.Journey;

@Table(name = "DBEditTempJourney")
public class DBEditTempJourney extends Model {
    @Column(name = "json")
    public String json;

    public DBEditTempJourney() {
    }

    public DBEditTempJourney(Journey journey) {
        // Reusing the journey id as row id is what lets getJourneyById load a copy by that id.
        mId = journey.getJourneyId();
        json = JsonUtils.bean2json(journey);
    }

    public static Journey getJourneyById(long journeyId) {
        DBEditTempJourney dbJourney = Model.load(DBEditTempJourney.class, journeyId);
        Journey journey = null;
        if (dbJourney != null) {
            // The row id is not copied back, so the journey keeps whatever id its JSON holds.
            journey = JsonUtils.json2bean(dbJourney.json, Journey.class);
        }
        return journey;
    }

    public static void deleteAll() {
        new Delete().from(DBEditTempJourney.class).execute();
    }
}
