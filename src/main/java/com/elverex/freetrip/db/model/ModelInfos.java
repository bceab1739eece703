/*
 * Lists the database model classes in a fixed order. Each call builds and returns a new list.
 */
package com.elverex.freetrip.db.model;

import java.util.ArrayList;
import java.util.List;

public class ModelInfos {

	/**
	 * Get all model class.
	 * 
	 * @return all model class.
	 */
	public static List<Class> getModelClass() {
		// It holds sixteen classes, in the order of the add calls below.
		List<Class> modelClass = new ArrayList<Class>();
		modelClass.add(DBAirLine.class);
		modelClass.add(DBCountry.class);
		modelClass.add(DBDomesticCity.class);
		modelClass.add(DBJourney.class);
		modelClass.add(DBPOI.class);
		modelClass.add(DBRate.class);
		modelClass.add(DBSpot.class);
		modelClass.add(DBTheme.class);
		modelClass.add(DBAccount.class);
		modelClass.add(DBCity.class);
		modelClass.add(DBCountryCode.class);
		modelClass.add(DBEditTempJourney.class);
		modelClass.add(DBForeignCity.class);
		modelClass.add(DBRecordJourneyState.class);
		modelClass.add(DBUserJourney.class);
		modelClass.add(DBUserThemes.class);

		return modelClass;
	}
}
