/*
 * A chain link that checks whether the route after the given one opens with a hotel in the same
 * city as the given stop. If it does, that hotel's position (the next group, child 0) is appended
 * to the shared list and becomes the start point for the next finder. In every other case the
 * chain ends here.
 */
package com.elverex.freetrip.util.route.ReplaceHotelFinder;

import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripManager;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class NextFirstHotelFinder extends ReplaceHotelFinder {

	@Override
	public void findReplaceHotel(TripManager tripManager,
			List<IndexPath> arrIndexPaths, IndexPath preIndexPath) {
		
		int routeCount = tripManager.getRouteCount();
		IndexPath newIndexPath = null;
		
		// 前天不是最后一天
		if (preIndexPath.group < routeCount - 1) {
			Route preRoute = tripManager.getRoute(preIndexPath.group);
			Spot preSpot = RouteUtils.getSpot(preRoute, preIndexPath.child);
			Route route = tripManager.getRoute(preIndexPath.group + 1);
			Spot firstSpot = RouteUtils.getSpot(route, 0);
			if (preSpot == null || firstSpot == null) {
				// This returns without calling the next finder. It has the same effect as falling
				// through, since newIndexPath is still null here.
				return;
			}
			 // 判断第一个景点是否是酒店（2001）
			Category category = firstSpot.getCategory();
			if (category != null && category.getType() == Category.TYPE_HOTEL
				&&	SpotUtils.isSameCity(firstSpot, preSpot)) { // 第一个景点是酒店，并且与前天景点在同一个城市的话，加入到数组中
					newIndexPath = new IndexPath(preIndexPath.group + 1, 0);
					arrIndexPaths.add(newIndexPath);
			}
		} 
		
		ReplaceHotelFinder nextFinder = getNextFinder();
		if (nextFinder != null) {
			if (newIndexPath != null) {
				nextFinder.findReplaceHotel(tripManager, arrIndexPaths, newIndexPath);
			}		
		}
	}

}
