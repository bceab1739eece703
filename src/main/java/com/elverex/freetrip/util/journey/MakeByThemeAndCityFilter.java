/*
 * Builds the POST request for customizing a journey from the theme and city choices in
 * MakeJourneyParams. It turns theme and city objects into id lists, JSON-encodes lists with
 * JsonUtils, and stores every field as a string in one parameter map that getParams returns.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeByThemeAndCityFilter extends JourneyFilter {

	private List<Long> mThemesForRequest;
	private List<Long> mCityIdsForRequest;
	private Map<String, String> mParams;

	/**
	 * All parameters are built once, so later changes to journeyParams are not sent. The
	 * departure and arrival cities must be non-null.
	 */
	public MakeByThemeAndCityFilter(MakeJourneyParams journeyParams){
		// Ids keep the order of the given lists; a null or empty list yields no ids.
		mThemesForRequest = new ArrayList<Long>();
		mCityIdsForRequest = new ArrayList<Long>();
		setThemesForRequest(journeyParams.getThemes());
		setCitysForRequest(journeyParams.getCitys());
		String themIds = JsonUtils.bean2json(mThemesForRequest);
		String cityIds = JsonUtils.bean2json(mCityIdsForRequest);
		mParams = new HashMap<String, String>();
		mParams.put("depDateTime", journeyParams.getDepData()+"");
		mParams.put("jsonCityIds", cityIds);
		mParams.put("jsonDayCounts", JsonUtils.bean2json(journeyParams.getCityCounts()));
		mParams.put("jsonStars", journeyParams.getHotelStars()+"");
		mParams.put("hotelPriority",journeyParams.getHotelPriority()+"");
		mParams.put("direct", journeyParams.getDirect()+"");
		mParams.put("hasInternationalTraffic", journeyParams.getInternational()+"");
		mParams.put("trafficPriority", journeyParams.getTrafficPriority()+"");
		// hasHotel is always sent as "0", whatever journeyParams holds.
		mParams.put("hasHotel", 0 + "");
		// jsonThemeIds is left out entirely when no themes were given, while jsonCityIds is always
		// sent, even for an empty list.
		if(mThemesForRequest.size()>0){
			mParams.put("jsonThemeIds", themIds);
		}
		mParams.put("depCityId",journeyParams.getDepCity().getCityId()+"");
		mParams.put("returnCityId", journeyParams.getArrCity().getCityId()+"");
	}
	
	private void setThemesForRequest(List<Theme> themes){
		if(themes!=null &&themes.size()>0){
			for(Theme t : themes){
				mThemesForRequest.add(t.getThemeId());
			}
		}
	}
	
	private void setCitysForRequest(List<City> citys){
		if(citys!=null && citys.size()>0){
			for(City c : citys){
				mCityIdsForRequest.add(c.getCityId());
			}
		}
	}
	
	@Override
	public String getUrl() {
		return "/journey/journeys/minor/customize";
	}

	@Override
	public HttpConnection.HttpMethod getMethod() {
		return HttpConnection.HttpMethod.POST;
	}

	@Override
	public Map<String, String> getParams() {
		// Returns the same map each time, so a caller that changes it also changes what later
		// requests send.
		return mParams;
	}

}
