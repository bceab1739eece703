/*
 * Restricts the POI search screen to hotels. Keyword results and history include only rows of
 * Category.TYPE_HOTEL. A chosen spot is passed to handResultBack instead of opening a detail page.
 * getDatas adds title matches before English-title matches and skips an entry already in the list
 * or one with an empty name.
 */
package com.elverex.freetrip.activity.pois;

import android.text.TextUtils;

import com.elverex.freetrip.db.model.DBPOI;
import com.elverex.freetrip.object.LocalPois;
import com.elverex.freetrip.util.db.DBLocalSearchMemoryUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class LocalPoiSearchActivityOnlyHotel extends LocalPoiSearchActivity {

	@Override
	public List<LocalPois> getDatas(String keyWorlds) {
		// The queries are not limited by type. Non-hotel rows are discarded in the loops below.
		List<DBPOI> resultTitle = DBPOI.searchPOIByTitle(mCountryId, keyWorlds, 0, 100);
		List<DBPOI> resultEnglishTitle = DBPOI.searchPOIByEnglishTitle(mCountryId, keyWorlds, 0, 100);
		List<LocalPois> datas = new ArrayList<LocalPois>();
		if(resultTitle!=null){
			for(int index=0;index<resultTitle.size();index++){
				DBPOI dbPOI = resultTitle.get(index);
				if(dbPOI.type==Category.TYPE_HOTEL){
					LocalPois localPois = new LocalPois();
					localPois.setId(dbPOI.poiId);
					localPois.setName(dbPOI.title);
					localPois.setCityName(dbPOI.cityName);
					localPois.setType(dbPOI.type);
					// Duplicates are found through LocalPois.equals. A hotel found by both queries
					// normally keeps its native title.
					if(!datas.contains(localPois)&&!TextUtils.isEmpty(dbPOI.title)){
						datas.add(localPois);
					}
				}
			}
		}
		if(resultEnglishTitle!=null){
			for(int index=0;index<resultEnglishTitle.size();index++){
				DBPOI dbPOI = resultEnglishTitle.get(index);
				if(dbPOI.type==Category.TYPE_HOTEL){
					LocalPois localPois = new LocalPois();
					localPois.setId(dbPOI.poiId);
					localPois.setName(dbPOI.englishTitle);
					localPois.setCityName(dbPOI.cityName);
					localPois.setType(dbPOI.type);
					if(!datas.contains(localPois)&&!TextUtils.isEmpty(dbPOI.englishTitle)){
						datas.add(localPois);
					}
				}
			}
		}
		return datas;
	}

	@Override
	public List<LocalPois> getSearchMemory() {
		DBLocalSearchMemoryUtils dbLocalSearchMemoryUtils = new DBLocalSearchMemoryUtils(LocalPoiSearchActivityOnlyHotel.this);
		// The helper's list is returned as is, without the null check and copy that
		// LocalPoiSearchActivityIntentToDetail applies.
		return dbLocalSearchMemoryUtils.getMemoryOnlyHotel();
	}

	@Override
	public void handleAction(Spot spot) {
		// Hands the spot to the base class's handResultBack instead of starting POIDetailActivity.
		handResultBack(spot);
	}

}
