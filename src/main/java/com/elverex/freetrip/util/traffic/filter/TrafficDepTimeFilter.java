/*
 * Keeps routes whose departure time lies in any selected band and passes the result on, in the
 * same way as the arrival-time filter but reading getDepartureTime(). The output is grouped per
 * band in listed order, and repeated band values repeat their routes.
 */
package com.elverex.freetrip.util.traffic.filter;

import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 出发时间 过滤器
 * 
 */
public class TrafficDepTimeFilter extends TrafficFilter {

	public TrafficDepTimeFilter(TrafficConfig config) {
		super(config);
	}

	@Override
	public List<TrafficRoute> filter(List<TrafficRoute> datas) {
		
		if (invalid(datas)) {
			return handleNextFilter(datas);
		}

		List<Integer> filterDepTime = mConfig.getFilterDepTime();
		if(filterDepTime == null || filterDepTime.size() ==0 ){
			return handleNextFilter(datas);
		}
		
		List<TrafficRoute> newDatas = new ArrayList<TrafficRoute>();
		// Each unboxed value is compared with the TrafficConfig band constants, and values
		// matching no band contribute nothing.
		for(Integer type : filterDepTime){
			if(type == TrafficConfig.filter_type_dep_time_4_to_12){
				newDatas.addAll(calIsInTime(TrafficConfig.time_4_hour_mills, TrafficConfig.time_12_hour_mills, datas));
			}
			else if(type == TrafficConfig.filter_type_dep_time_12_to_20){
				newDatas.addAll(calIsInTime(TrafficConfig.time_12_hour_mills, TrafficConfig.time_20_hour_mills, datas));
			}
			else if(type == TrafficConfig.filter_type_dep_time_20_to_4){
				// The arguments are passed as (20h, 4h), so calInTime keeps the two ends outside
				// the 4h to 20h span rather than a span between them.
				newDatas.addAll(calInTime(TrafficConfig.time_20_hour_mills, TrafficConfig.time_4_hour_mills, datas));
			}
		}
		return handleNextFilter(newDatas);
	}

	// 计算在指定时间段的交通路线
	private List<TrafficRoute> calIsInTime(long startTime, long endTime,
			List<TrafficRoute> datas) {
		List<TrafficRoute> data = new ArrayList<TrafficRoute>();
		for (TrafficRoute trafficRoute : datas) {
			// The start bound is inclusive, the end bound exclusive.
			long departureTime = trafficRoute.getDepartureTime();
			if (endTime > departureTime && departureTime >= startTime) {
				data.add(trafficRoute);
			}
		}
		return data;
	}
	
	// 计算在 endTime 之前或 startTime 之后的交通路线
	private List<TrafficRoute> calInTime(long startTime, long endTime,
			List<TrafficRoute> datas) {
		List<TrafficRoute> data = new ArrayList<TrafficRoute>();
		for (TrafficRoute trafficRoute : datas) {
			long departureTime = trafficRoute.getDepartureTime();
			// A departure exactly at the 4h value fails both tests and falls in the 4-to-12 band
			// instead, so each time lands in exactly one of the three bands.
			if (departureTime < endTime || departureTime >= startTime) {
				data.add(trafficRoute);
			}
		}
		return data;
	}

}
