/*
 * A chain link that collects hotels after a given stop in the same route and in the same city as
 * that stop. It scans every later position, appends each matching hotel to the shared list and
 * remembers the last one found. The next finder is called only when the route ends in one of these
 * hotels, with that hotel as the new start. If no hotel matched, it is called only when the stop
 * itself ends the route. In every other case the chain stops here.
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

public class CurLaterHotelFinder extends ReplaceHotelFinder {

	@Override
	public void findReplaceHotel(TripManager tripManager,
			List<IndexPath> arrIndexPaths, IndexPath preIndexPath) {
		
		IndexPath newIndexPath = null;
		
		// 获取前天路线信息
		Route route = tripManager.getRoute(preIndexPath.group);
		// This stays 0 when the route, stop or list is missing. Then spotCount - 1 is -1, so both
		// end-of-route checks below fail for any non-negative index and the chain ends.
		int spotCount = 0;
		Spot preSpot = RouteUtils.getSpot(route, preIndexPath.child);
		if (preSpot != null && route != null) {
			
			// 获取路线信息
			List<ScheduledSpot> sspots = route.getScheduledSpots();
			if (sspots != null) {
				
				// 搜索当前是酒店并且跟前天景点在同一个城市的情况。
				spotCount = sspots.size();
				Spot spot;
				Category category;
				for (int i = preIndexPath.child + 1; i < spotCount; ++i) {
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
							// This is overwritten on each match, so after the loop it holds the
							// last matching hotel in the route.
							newIndexPath = new IndexPath(preIndexPath.group, i);
							arrIndexPaths.add(newIndexPath);
							continue;
					}
				}
			}
		}
		
		ReplaceHotelFinder nextFinder = getNextFinder();
		if (nextFinder != null) {
			if (newIndexPath != null) {
				// 判断当前行程酒店是否是当前天的最后一个景点
				if (newIndexPath.child == spotCount - 1) {
					nextFinder.findReplaceHotel(tripManager, arrIndexPaths, newIndexPath);
				}
			} else { // 前天景点是最后一个景点的话，For下一个行程的处理。
				// 判断前天景点是否是当前天的最后一个景点
				if (preIndexPath.child == spotCount - 1) {
					nextFinder.findReplaceHotel(tripManager, arrIndexPaths, preIndexPath);
				}
			}
		}

	}

}
