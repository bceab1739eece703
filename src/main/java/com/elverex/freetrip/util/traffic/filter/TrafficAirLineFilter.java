/*
 * Keeps only the routes in which at least one trip node is run by one of the configured airlines,
 * matched by code, and hands the survivors to the next filter in the chain. With no configured
 * airlines, or with null or empty input, the list passes on unchanged.
 */
package com.elverex.freetrip.util.traffic.filter;

import android.text.TextUtils;

import com.elverex.freetrip.object.AirLines;
import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 航空公司 过滤器
 * 
 */
public class TrafficAirLineFilter extends TrafficFilter {

	public TrafficAirLineFilter(TrafficConfig config) {
		super(config);
	}

	@Override
	public List<TrafficRoute> filter(List<TrafficRoute> datas) {
		if (invalid(datas)) {
			return handleNextFilter(datas);
		}

		List<AirLines> filterAirLines = mConfig.getFilterAirLines();
		if (filterAirLines == null || filterAirLines.size() == 0) {
			return handleNextFilter(datas);
		}

		List<TrafficRoute> newDatas = new ArrayList<TrafficRoute>();
		// 过滤
		for (TrafficRoute route : datas) {
			// Routes are copied in their input order, and a route matching several airlines is
			// still added only once.
			if (isTrafficRouteInAirLines(route, filterAirLines)) {
				newDatas.add(route);
			}
		}
		return handleNextFilter(newDatas);
	}

	// 判断路线是否在 airLines 中。(即路线中是否包含 airLines 中的一个或多个)
	private boolean isTrafficRouteInAirLines(TrafficRoute route,
			List<AirLines> airLines) {
		// Set on the first match and checked at the top of the airline and trip loops, because the
		// inner break only leaves the node loop.
		boolean isFILTER = false;
		for (AirLines airLine : airLines) {
			if (isFILTER) {
				break;
			}

			String code = airLine.getCode();
			// Empty codes are skipped, so a list holding only empty codes keeps no route at all,
			// while an empty list keeps every route.
			if (TextUtils.isEmpty(code)) {
				continue;
			}

			List<TrafficTrip> trips = route.getTrips();
			if (trips == null || trips.size() <= 0) {
				continue;
			}

			for (TrafficTrip trip : trips) {
				if (isFILTER) {
					break;
				}
				if (trip == null) {
					continue;
				}
				List<TrafficTripNode> nodes = trip.getNodes();
				if (nodes == null || nodes.size() <= 0) {
					continue;
				}

				for (TrafficTripNode node : nodes) {
					if (node == null) {
						continue;
					}
					String operatorCode = node.getOperatorCode();
					// Calling equals on the configured code means a null operator code simply
					// fails to match.
					if (code.equals(operatorCode)) {
						isFILTER = true;
						break;
					}
				}
			}
		}
		return isFILTER;
	}
}
