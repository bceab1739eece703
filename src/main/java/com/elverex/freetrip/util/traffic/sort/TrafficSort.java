/*
 * Turns grouped route lists into one flat list by ordering each group on the configured key and
 * appending the groups one after another. The key is price, duration, arrival time or departure
 * time. Groups are never interleaved, so with the two groups from TrafficCategoryFilter every
 * direct route precedes every transfer route whatever its key. Each helper builds a key array
 * parallel to the group and passes both to QuickSort.quickSort.
 */
package com.elverex.freetrip.util.traffic.sort;

import com.elverex.freetrip.core.sort.QuickSort;
import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通路线 排序
 * 
 */
public class TrafficSort {

	private TrafficConfig mConfig;

	public TrafficSort(TrafficConfig config) {
		mConfig = config;
	}

	public List<TrafficRoute> sort(List<List<TrafficRoute>> allDatas) {
		// Null or empty input gives null rather than an empty list.
		if (allDatas == null || allDatas.size() == 0) {
			return null;
		}

		List<TrafficRoute> newData = null;

		int sortType = mConfig.getSortType();

		// Duration and price are only sorted with isAsc true. An unlisted sort type falls to
		// merge, which keeps the input order.
		switch (sortType) {
		case TrafficConfig.sort_type_arr_time_down:// 最晚到达
			newData = sortByArrTime(allDatas, false);
			break;
		case TrafficConfig.sort_type_arr_time_up:// 最早到达
			newData = sortByArrTime(allDatas, true);
			break;
		case TrafficConfig.sort_type_duration:// 历时最短
			newData = sortByDuration(allDatas, true);
			break;
		case TrafficConfig.sort_type_price:// 最便宜
			newData = sortByPrice(allDatas, true);
			break;
		case TrafficConfig.sort_type_dep_time_up:// 最早出发
			newData = sortByDepTime(allDatas, true);
			break;
		case TrafficConfig.sort_type_dep_time_down:// 最晚出发
			newData = sortByDepTime(allDatas, false);
			break;
		default:
			newData = merge(allDatas);
			break;
		}

		return newData;
	}

	// 合并
	private List<TrafficRoute> merge(List<List<TrafficRoute>> allDatas) {
		List<TrafficRoute> data = new ArrayList<TrafficRoute>();
		
		for (int i = 0; i < allDatas.size(); i++) {
			List<TrafficRoute> list = allDatas.get(i);
			// Null and empty groups are skipped here and in every sort helper.
			if(list != null && list.size() > 0){
				data.addAll(list);
			}
		}

		return data;
	}

	// 根据价格进行排序
	private List<TrafficRoute> sortByPrice(List<List<TrafficRoute>> allDatas,
			boolean isAsc) {
		List<TrafficRoute> data = new ArrayList<TrafficRoute>();

		for (int i = 0; i < allDatas.size(); i++) {
			List<TrafficRoute> datas = allDatas.get(i);
			if (datas == null || datas.size() <= 0) {
				continue;
			}
			// compares[j] holds the fee of datas.get(j). The group is appended after the quickSort
			// call, so its order in the result is whatever order quickSort leaves it in.
			float[] compares = new float[datas.size()];
			for (int j = 0; j < datas.size(); j++) {
				TrafficRoute trafficRoute = datas.get(j);
				float fee = trafficRoute.getFee();
				compares[j] = fee;
			}
			// The range is given as first and last index, for example 0 and 2 for a group of three
			// routes.
			QuickSort.quickSort(datas, compares, 0, datas.size() - 1, isAsc);

			data.addAll(datas);
		}
		return data;

	}

	// 根据历时进行排序
	private List<TrafficRoute> sortByDuration(List<List<TrafficRoute>> allDatas,
			boolean isAsc) {
		List<TrafficRoute> data = new ArrayList<TrafficRoute>();

		for (int i = 0; i < allDatas.size(); i++) {
			List<TrafficRoute> datas = allDatas.get(i);
			if (datas == null || datas.size() <= 0) {
				continue;
			}

			// Durations are long, so a long[] key array is passed here instead of the float[] used
			// for fees.
			long[] compares = new long[datas.size()];
			for (int j = 0; j < datas.size(); j++) {
				TrafficRoute trafficRoute = datas.get(j);
				long duration = trafficRoute.getDuration();
				compares[j] = duration;
			}
			QuickSort.quickSort(datas, compares, 0, datas.size() - 1, isAsc);
			data.addAll(datas);
		}
		return data;

	}

	// 根据到达时间进行排序
	private List<TrafficRoute> sortByArrTime(
			List<List<TrafficRoute>> allDatas, boolean isAsc) {
		// isAsc is true for sort_type_arr_time_up and false for sort_type_arr_time_down; only the
		// two time sorts are ever called with false.
		List<TrafficRoute> data = new ArrayList<TrafficRoute>();

		for (int i = 0; i < allDatas.size(); i++) {
			List<TrafficRoute> datas = allDatas.get(i);
			if (datas == null || datas.size() <= 0) {
				continue;
			}

			long[] compares = new long[datas.size()];
			for (int j = 0; j < datas.size(); j++) {
				TrafficRoute trafficRoute = datas.get(j);
				long arriveTime = trafficRoute.getArriveTime();
				compares[j] = arriveTime;
			}
			QuickSort.quickSort(datas, compares, 0, datas.size() - 1, isAsc);

			data.addAll(datas);
		}
		return data;

	}

	// 根据出发时间进行排序
	private List<TrafficRoute> sortByDepTime(List<List<TrafficRoute>> allDatas,
			boolean isAsc) {
		List<TrafficRoute> data = new ArrayList<TrafficRoute>();

		for (int i = 0; i < allDatas.size(); i++) {
			List<TrafficRoute> datas = allDatas.get(i);
			if (datas == null || datas.size() <= 0) {
				continue;
			}
			// This follows the same pattern keyed on getDepartureTime(), and each group is ordered
			// on its own.
			long[] compares = new long[datas.size()];
			for (int j = 0; j < datas.size(); j++) {
				TrafficRoute trafficRoute = datas.get(j);
				long departureTime = trafficRoute.getDepartureTime();
				compares[j] = departureTime;
			}
			QuickSort.quickSort(datas, compares, 0, datas.size() - 1, isAsc);

			data.addAll(datas);
		}
		return data;

	}
}
