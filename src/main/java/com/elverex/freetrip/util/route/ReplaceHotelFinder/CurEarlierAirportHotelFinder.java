/*
 * One link in a chain of hotel finders. Given a stop's position in a route, it collects earlier
 * hotels in that route that lie in the same city as the stop. It searches backward from the stop
 * for the nearest point where RouteUtils reports a hotel right after an airport, and records that
 * hotel if it shares the stop's city. It then records every later hotel before the stop that is in
 * that city. Matches are appended to the shared list, and the same start position is always passed
 * to the next finder, if there is one.
 */
package com.elverex.freetrip.util.route.ReplaceHotelFinder;

import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripManager;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class CurEarlierAirportHotelFinder extends ReplaceHotelFinder {

	@Override
	public void findReplaceHotel(TripManager tripManager,
			List<IndexPath> arrIndexPaths, IndexPath preIndexPath) {
		
		// 获取前天路线信息
		Route route = tripManager.getRoute(preIndexPath.group);
		Spot preSpot = RouteUtils.getSpot(route, preIndexPath.child);
		// Both the route and the stop must exist, or nothing is added; the chain below still
		// continues either way.
		if (preSpot != null && route != null) {
			
			// 获取前天路线信息
			List<ScheduledSpot> sspots = route.getScheduledSpots();
			if (sspots != null && sspots.size() > 0) {
				
				// 向前查找紧跟在机场后面的酒店
				int preAirHotelIndex = findHotelAfterAirport(route, preIndexPath.child - 1);
				if (preAirHotelIndex != -1) {
					Spot preAirHotel = sspots.get(preAirHotelIndex).getSpot();
					
					// 如果机场后面是紧挨着酒店；并且跟前天的景点是同一个城市的话，换到数组里
					if (SpotUtils.isSameCity(preAirHotel, preSpot)) {
						IndexPath newIndexPath = new IndexPath(preIndexPath.group, preAirHotelIndex);
						arrIndexPaths.add(newIndexPath);
					}
					// 把所有的酒店加入到数组里
					Spot spot;
					Category category;
					// The loop starts after the airport hotel so that hotel is not added twice,
					// and it ends before the stop. For example, an airport hotel at 2 and a stop
					// at 5 means positions 3 and 4 are checked.
					for (int i = preAirHotelIndex + 1; i < preIndexPath.child; i++) {
						ScheduledSpot sspot = sspots.get(i);
						if (sspot == null) {
							continue;
						}
						spot = sspot.getSpot();
						if (spot == null) {
							 continue;
						}
						category = spot.getCategory();
						if (category == null) {
							continue;
						}
						// 2001：酒店
						if (category.getType() == Category.TYPE_HOTEL
							&& SpotUtils.isSameCity(spot, preSpot)) {
								IndexPath newIndexPath = new IndexPath(preIndexPath.group, i);
								arrIndexPaths.add(newIndexPath);
						}
					}
				}
			}
		}
		
		ReplaceHotelFinder nextFinder = getNextFinder();
		if (nextFinder != null) {
			nextFinder.findReplaceHotel(tripManager, arrIndexPaths, preIndexPath);			
		}

	}
	
	/**
	 * Walks backward from fromIndex down to 1 and returns the first index where RouteUtils reports
	 * a hotel directly after an airport, or -1 if there is none. Index 0 is not examined, and a
	 * fromIndex below 1 returns -1 at once.
	 */
	private int findHotelAfterAirport(Route route, int fromIndex) {
		for (int i = fromIndex; i > 0; --i) {
			if (RouteUtils.isHotelAfterAirport(route, i)) {
				return i;
			}
		}
		return -1;
	}
}
