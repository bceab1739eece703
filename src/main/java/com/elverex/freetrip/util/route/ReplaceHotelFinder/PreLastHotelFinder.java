/*
 * A chain link that looks back one route. If the previous route's last stop is a hotel in the same
 * city as the given stop, its position is appended to the shared list and passed to the next
 * finder as the new start. Each early return, and a last stop that does not match, ends the chain
 * without calling the next finder.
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

public class PreLastHotelFinder extends ReplaceHotelFinder {

	@Override
	public void findReplaceHotel(TripManager tripManager,
			List<IndexPath> arrIndexPaths, IndexPath preIndexPath) {
		
		IndexPath newIndexPath = null;
		
		// 只有一个行程,或者当前点是第一个行程，return
		if (preIndexPath.group <= 0) {
			return;
		}
		
		// 获取当前行程
		Route curRoute = tripManager.getRoute(preIndexPath.group);
		Spot curSpot = RouteUtils.getSpot(curRoute, preIndexPath.child);
		if (curSpot == null) {
			return;
		}
		
		Route preRoute = tripManager.getRoute(preIndexPath.group - 1);
		if (preRoute == null) {
			return;
		}
		List<ScheduledSpot> sspots = preRoute.getScheduledSpots();
		if (sspots == null || sspots.size() <= 0) {
			return;	
		}
		int spotCount = sspots.size();
		// Only the final entry of the previous route is checked. For example, a previous route
		// with 4 stops gives index 3, which becomes the child of the recorded position.
		ScheduledSpot sspot = sspots.get(spotCount - 1);
		if (sspot == null) {
			return;
		}
		Spot lastSpot = sspot.getSpot();
		if (lastSpot == null) {
			return;
		}
		
		Category category = lastSpot.getCategory();
		if (category != null && category.getType() == Category.TYPE_HOTEL
			&&	SpotUtils.isSameCity(lastSpot, curSpot)) { // 最后一个景点是酒店（2001），并且与当前景点在同一个城市的话，加入到数组中
				newIndexPath = new IndexPath(preIndexPath.group - 1, spotCount - 1);
				arrIndexPaths.add(newIndexPath);
		}
		
		ReplaceHotelFinder nextFinder = getNextFinder();
		if (nextFinder != null) {
			if (newIndexPath != null) {
				nextFinder.findReplaceHotel(tripManager, arrIndexPaths, newIndexPath);
			}	
		}
	}

}
