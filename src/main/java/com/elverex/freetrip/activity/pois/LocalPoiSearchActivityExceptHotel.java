/*
 * Local POI search that leaves out hotels. Matches come from the device's POI table, by title and
 * by English title, within the searched country. The recent-search panel uses only non-hotel
 * entries, and a fetched spot is handed straight back to the caller as the activity result.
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

public class LocalPoiSearchActivityExceptHotel extends LocalPoiSearchActivity {
    @Override
    public List<LocalPois> getDatas(String editTextStr) {
        // Both queries use the same country, text and 0 and 50 arguments, and their results are
        // merged below.
        List<DBPOI> titles = DBPOI.searchPOIByTitle(mCountryId, editTextStr,
                0, 50);
        List<DBPOI> englishTitles = DBPOI.searchPOIByEnglishTitle(mCountryId,
                editTextStr, 0, 50);
        List<LocalPois> datas = new ArrayList<LocalPois>();
        // Title matches come first in the merged list, followed by English-title matches not
        // already present.
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                DBPOI dbpoi = titles.get(i);
                // skip hotels
                if (dbpoi.type.intValue() != Category.TYPE_HOTEL) {
                    LocalPois localPois = new LocalPois();
                    localPois.setId(dbpoi.poiId);
                    localPois.setName(dbpoi.title);
                    localPois.setCityName(dbpoi.cityName);
                    localPois.setType(dbpoi.type);
                    // Duplicate detection depends on LocalPois equality. Entries with an empty
                    // name are dropped, so a POI with no title can still appear through its
                    // English title.
                    if (!datas.contains(localPois)
                            && !TextUtils.isEmpty(dbpoi.title))
                        datas.add(localPois);
                }
            }
        }

        if (englishTitles != null) {
            for (int i = 0; i < englishTitles.size(); i++) {
                DBPOI dbpoi = englishTitles.get(i);
                if (dbpoi.type.intValue() != Category.TYPE_HOTEL) {
                    LocalPois localPois = new LocalPois();
                    localPois.setId(dbpoi.poiId);
                    // The English title becomes the display name for these entries.
                    localPois.setName(dbpoi.englishTitle);
                    localPois.setCityName(dbpoi.cityName);
                    localPois.setType(dbpoi.type);
                    if (!datas.contains(localPois)
                            && !TextUtils.isEmpty(dbpoi.englishTitle))
                        datas.add(localPois);
                }
            }
        }
        return datas;
    }

    @Override
    public List<LocalPois> getSearchMemory() {
        DBLocalSearchMemoryUtils utils = new DBLocalSearchMemoryUtils(this);
        return utils.getMemoryExceptHotel();
    }

    @Override
    public void handleAction(Spot spot) {
        // No further checks are made: every spot that passes the country check goes back to the
        // caller.
        handResultBack(spot);
    }
}
