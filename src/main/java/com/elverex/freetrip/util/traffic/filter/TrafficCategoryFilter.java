/*
 * Splits routes by transportation type into two lists: single-trip routes of the chosen type, and
 * multi-trip routes with at least one trip of that type. The class is not linked into the
 * TrafficFilter chain and returns a list of lists, the shape TrafficSort.sort takes. When no
 * priority is configured, the input becomes the only group.
 */
package com.elverex.freetrip.util.traffic.filter;

import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通分类 过滤器
 *
 */
public class TrafficCategoryFilter {

    private TrafficConfig mConfig;

    public TrafficCategoryFilter(TrafficConfig config) {
        mConfig = config;
    }

    public List<List<TrafficRoute>> filter(List<TrafficRoute> datas) {
        // This is read before the empty check, and null or empty input returns null rather than an
        // empty group list.
        int filterTraffic = mConfig.getFilterTraffic();

        if (datas == null || datas.size() <= 0) {
            return null;
        }

        List<List<TrafficRoute>> newDatas = null;

        // 将过滤类型转换为交通方式编码
        int type = -1;
        // Each priority setting maps to a fixed code that is compared with each trip's
        // getTransportation(). Any other setting leaves the value at -1 and skips splitting.
        if (filterTraffic == TrafficConfig.filter_type_traffic_priority_bus) {
            type = 1013;
        } else if (filterTraffic == TrafficConfig.filter_type_traffic_priority_flight) {
            type = 1010;
        } else if (filterTraffic == TrafficConfig.filter_type_traffic_priority_ship) {
            type = 1012;
        } else if (filterTraffic == TrafficConfig.filter_type_traffic_priority_train) {
            type = 1011;
        }

        if (type != -1) {
            newDatas = filterAndSplit(datas, type);
        } else {
            newDatas = new ArrayList<List<TrafficRoute>>();
            // The input list itself becomes the single group, so in this case index 0 is not a
            // direct-only group.
            newDatas.add(datas);
        }

        return newDatas;
    }

    // 过滤出交通路线的交通是否为指定的交通方式并分类
    // data.get(0) = 直达 ,直达是单程
    // data.get(1) = 换乘 ,换乘是多程
    private List<List<TrafficRoute>> filterAndSplit(List<TrafficRoute> datas, int type) {
        List<List<TrafficRoute>> data = new ArrayList<List<TrafficRoute>>();

        List<TrafficRoute> directData = new ArrayList<TrafficRoute>();
        List<TrafficRoute> containData = new ArrayList<TrafficRoute>();

        for (TrafficRoute trafficRoute : datas) {
            List<TrafficTrip> trips = trafficRoute.getTrips();
            // Routes with null trips are dropped. An empty trips list goes to the else branch,
            // matches nothing and is dropped as well.
            if (trips != null) {
                int tripTotal = trips.size();
                // 要过滤的交通路线直达
                if (tripTotal == 1) {
                    TrafficTrip trip = trips.get(0);
                    int transportation = trip.getTransportation();
                    if (transportation == type) {
                        // A single-trip route of another type is dropped, not moved to the
                        // transfer list.
                        directData.add(trafficRoute);
                    }
                } else {
                    for (TrafficTrip trip : trips) {
                        int transportation = trip.getTransportation();
                        if (transportation == type) {
                            containData.add(trafficRoute);
                            // The break keeps a route with several matching trips from being added
                            // more than once.
                            break;
                        }
                    }
                }
            }
        }

        data.add(directData);
        data.add(containData);

        return data;
    }

}
