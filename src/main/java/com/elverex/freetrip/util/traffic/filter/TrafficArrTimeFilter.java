/*
 * Keeps routes whose arrival time falls in any selected band, built from TrafficConfig's 4, 12 and
 * 20 hour millisecond constants, and passes the result to the next filter. Each selected band
 * scans the whole input and appends its matches. The output is therefore grouped by band in the
 * order the bands are listed, and a band listed twice adds its routes twice.
 */
package com.elverex.freetrip.util.traffic.filter;

import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 到达时间 过滤器
 * 
 */
public class TrafficArrTimeFilter extends TrafficFilter {

	public TrafficArrTimeFilter(TrafficConfig config) {
		super(config);
	}

	@Override
	public List<TrafficRoute> filter(List<TrafficRoute> datas) {
		
		if (invalid(datas)) {
			return handleNextFilter(datas);
		}

		List<Integer> filterArrTime = mConfig.getFilterArrTime();
		if(filterArrTime == null || filterArrTime.size() ==0 ){
			return handleNextFilter(datas);
		}
		
		List<TrafficRoute> newDatas = new ArrayList<TrafficRoute>();
		// Values matching no band add nothing, so if every value is unknown the next filter
		// receives an empty list.
		for(Integer type : filterArrTime){
			if(type == TrafficConfig.filter_type_arr_time_4_to_12){
				newDatas.addAll(calIsInTime(TrafficConfig.time_4_hour_mills, TrafficConfig.time_12_hour_mills, datas));
			}
			else if(type == TrafficConfig.filter_type_arr_time_12_to_20){
				newDatas.addAll(calIsInTime(TrafficConfig.time_12_hour_mills, TrafficConfig.time_20_hour_mills, datas));
			}
			else if(type == TrafficConfig.filter_type_arr_time_20_to_4){
				// For band 3 the constants are swapped, and calInTime keeps times below the 4h one
				// or at or above the 20h one.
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
			long arriveTime = trafficRoute.getArriveTime();
			// The start bound is inclusive, the end bound exclusive.
			if (endTime > arriveTime && arriveTime >= startTime) {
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
			long arriveTime = trafficRoute.getArriveTime();
			// With startTime at the 20h value and endTime at the 4h value, a route at the 2h value
			// passes the first test and a route at the 20h value passes the second. A route at the
			// 12h value fails both tests.
			if (arriveTime < endTime || arriveTime >= startTime) {
				data.add(trafficRoute);
			}
		}
		return data;
	}

}
