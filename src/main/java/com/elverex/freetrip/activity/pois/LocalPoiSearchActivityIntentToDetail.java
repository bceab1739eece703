/*
 * Supplies keyword results and search history to the POI search screen, and opens the detail
 * screen for the chosen spot. getDatas runs a title query and an English-title query in mCountryId
 * and turns each row into a LocalPois. Title matches are added first and English-title matches
 * after them. getSearchMemory joins the non-hotel history and the hotel history into one new list.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.text.TextUtils;

import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.db.model.DBPOI;
import com.elverex.freetrip.object.LocalPois;
import com.elverex.freetrip.util.db.DBLocalSearchMemoryUtils;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

// 搜索POI并转到详情页面
public class LocalPoiSearchActivityIntentToDetail extends LocalPoiSearchActivity {

	@Override
	public List<LocalPois> getDatas(String keyWorlds) {
		// Title hits are merged before English-title hits. When both queries return a POI that
		// LocalPois.equals counts as the same entry, the native title is kept as its name.
		List<DBPOI> resultTitle = DBPOI.searchPOIByTitle(mCountryId, keyWorlds, 0, 50);
		List<DBPOI> resultEnglishTitle = DBPOI.searchPOIByEnglishTitle(mCountryId, keyWorlds, 0, 50);
		List<LocalPois> datas = new ArrayList<LocalPois>();
		
		mergePoi(resultTitle, datas);
		mergeEnglishPoi(resultEnglishTitle, datas);
		
		return datas;
	}
	
	private void mergeEnglishPoi(List<DBPOI> resultEnglishTitle,
			List<LocalPois> pois) {
		if(resultEnglishTitle!=null){
			for(int index=0;index<resultEnglishTitle.size();index++){
				DBPOI dbPOI = resultEnglishTitle.get(index);
				LocalPois localPois = new LocalPois();
				localPois.setId(dbPOI.poiId);
				localPois.setName(dbPOI.englishTitle);
				localPois.setCityName(dbPOI.cityName);
				localPois.setType(dbPOI.type);
				// contains relies on LocalPois.equals. Rows whose English title is null or empty
				// are dropped rather than listed without a name.
				if(!pois.contains(localPois)&&!TextUtils.isEmpty(dbPOI.englishTitle)){
					pois.add(localPois);
				}
			}
		}
	}

	private void mergePoi(List<DBPOI> resultTitle, List<LocalPois> pois) {
		if(resultTitle!=null){
			for(int index=0;index<resultTitle.size();index++){
				DBPOI dbPOI = resultTitle.get(index);
				LocalPois localPois = new LocalPois();
				localPois.setId(dbPOI.poiId);
				localPois.setName(dbPOI.title);
				localPois.setCityName(dbPOI.cityName);
				localPois.setType(dbPOI.type);
				// A row with a null or empty title is skipped here. The same POI can still be
				// added later from the English-title results.
				if(!pois.contains(localPois)&&!TextUtils.isEmpty(dbPOI.title)){
					pois.add(localPois);
				}
			}
		}
	}

	@Override
	public List<LocalPois> getSearchMemory() {
		DBLocalSearchMemoryUtils dbLocalSearchMemoryUtils = new DBLocalSearchMemoryUtils(mContext);
		// Either history list may be null and is then skipped, so the caller always gets a
		// non-null list with non-hotel entries before hotels.
		List<LocalPois> dbPois = dbLocalSearchMemoryUtils.getMemoryExceptHotel();
		List<LocalPois> dbHotels = dbLocalSearchMemoryUtils.getMemoryOnlyHotel();
		List<LocalPois> datas = new ArrayList<LocalPois>();
		if(dbPois!=null){
			datas.addAll(dbPois);
		}
		if(dbHotels!=null){
			datas.addAll(dbHotels);
		}
		return datas;
	}

	@Override
	public void handleAction(Spot spot) {
		Intent intent = new Intent(this, POIDetailActivity.class);
		intent.putExtra("poiObj", spot);
		startActivity(intent);	
	}

	
}
