/*
 * Keeps routes by their number of trips according to the configured direct setting: one trip for
 * direct, two for one transfer and three for two transfers. The result goes to the next filter,
 * and the no-limit setting passes the list through unchanged.
 */
package com.elverex.freetrip.util.traffic.filter;

import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 直达 过滤器
 *
 */
public class TrafficDirectFilter extends TrafficFilter {

    public TrafficDirectFilter(TrafficConfig config) {
        super(config);
    }

    @Override
    public List<TrafficRoute> filter(List<TrafficRoute> datas) {
        if (invalid(datas)) {
            return handleNextFilter(datas);
        }

        int filterDirect = mConfig.getFilterDirect();
        // 不过滤直飞
        if (filterDirect == TrafficConfig.filter_type_direct_no_limit) {
            return handleNextFilter(datas);
        }

        // Any setting other than the four handled leaves this list empty, so the rest of the chain
        // receives no routes.
        List<TrafficRoute> newData = new ArrayList<TrafficRoute>();

        // 按传递过来的换乘次数进行过滤
        // 如果filterDirect == 0,那么直飞
        if (filterDirect == TrafficConfig.filter_type_direct_direct) {
            // filter
            for (TrafficRoute trafficRoute : datas) {
                List<TrafficTrip> trips = trafficRoute.getTrips();
                // A route with null trips never matches any of the counts.
                if (trips != null && trips.size() == 1) {
                    newData.add(trafficRoute);
                }
            }
        } else if (filterDirect == TrafficConfig.filter_type_direct_trans_1) {
            // filter
            for (TrafficRoute trafficRoute : datas) {
                List<TrafficTrip> trips = trafficRoute.getTrips();
                // 换乘一次 == 2段 == 2个trip
                if (trips != null && trips.size() == 2) {
                    newData.add(trafficRoute);
                }
            }
        } else if (filterDirect == TrafficConfig.filter_type_direct_trans_2) {
            // filter
            for (TrafficRoute trafficRoute : datas) {
                List<TrafficTrip> trips = trafficRoute.getTrips();
                // 换乘两次 == 3段 == 3个trip
                if (trips != null && trips.size() == 3) {
                    newData.add(trafficRoute);
                }
            }
        }

        // The surviving routes keep their input order.
        return handleNextFilter(newData);
    }

}
