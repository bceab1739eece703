/*
 * Changes the spot lists of one day in place and reports each outcome to an optional listener. It
 * keeps no state of its own. A move takes effect only when the element at the checked target
 * position has a non-zero type and the same city as the moved spot. A non-zero type with a
 * different or missing city shows a toast instead. A zero type leaves the list unchanged without a
 * toast.
 */
package com.elverex.freetrip.util.journey.edit;

import android.content.Context;
import android.widget.Toast;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.RouteWrapper;
import com.elverex.freetrip.object.ScheduledSpotWrapper;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 处理PoiEditor移动、删除、添加 的逻辑类 不做场景ui绘制
 * 
 * 
 */

public class PoiEditor {

	public void addPoi(List<Spot> selectSpots, Context context, int group, OnPoiEditListener l, List<RouteWrapper> sequenceSpotList) {

		// group must be a valid index into sequenceSpotList.
		boolean isSuccess = RouteUtils.insertPoisToSequenceSpotList2(selectSpots, sequenceSpotList.get(group));
		if (l != null) {
			l.onPoiAdd(group, isSuccess);
		}
	}

	/** 改变poi的位置 */
	public void swapePoi(int group, int from, int to, OnPoiEditListener l, Context context, List<RouteWrapper> sequenceSpotList) {

		// A move to the same position returns without calling the listener.
		if (from == to) {
			// 当前位置跟之前位置一致，不做处理
			return;
		}
		boolean sort = sortPoiIsInTheSameCity(from, to, sequenceSpotList, group, context);

		if (l != null) {
			l.onPoiSwape(group, from, to, sort);
		}

	}

	/** 删除指定分组位置的poi */
	public void deletePoi(List<RouteWrapper> sequenceSpotList, int group, int child, OnPoiEditListener l) {
		RouteWrapper routeWrapper = sequenceSpotList.get(group);
		List<ScheduledSpotWrapper> seqenceSpotHolder = routeWrapper.getSeqenceSpotHolder();
		// Removes by index, so child must be a valid position in the day's list.
		seqenceSpotHolder.remove(child);
		/** 删除后更新序号 */
		RouteUtils.updateSpotListNumber(routeWrapper);
		if (l != null) {
			l.onPoiDelete(group, child);
		}
	}

	// TODO 算法优化
	/** 判断是否可以移动,如果可以移动，移动poi */
	private boolean sortPoiIsInTheSameCity(int from, int to, List<RouteWrapper> sequenceSpotList, int currentGroupPosition, Context context) {
		// Moving up to position 0 or 1 checks the element at index 2 and inserts there. Moving
		// down to the last position checks size-2 and inserts there. Either way the first two
		// slots and the last slot keep their elements. Example with 5 spots, from 1 to 4: get(3)
		// is checked, the spot is removed and inserted at 3, and the spot at index 4 stays last.
		// The to == 0 case needs at least 3 elements.
		boolean isSort = false;
		RouteWrapper likeRoute = sequenceSpotList.get(currentGroupPosition);
		List<ScheduledSpotWrapper> likeSSpot = likeRoute.getSeqenceSpotHolder();
		ScheduledSpotWrapper item = likeSSpot.get(from);
		City itemCity = item.getCity();

		City city;

		// Here from > to, so removing from does not shift the target index.
		if (from > to) {
			if (to == 0) {

				if (likeSSpot.get(to + 2).getType() != 0) {
					city = likeSSpot.get(to + 2).getCity();

					if (city != null && itemCity != null && city.getCityId() == itemCity.getCityId()) {
						likeSSpot.remove(from);
						likeSSpot.add(to + 2, item);
						isSort = true;
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.poi_sort_no_sort), Toast.LENGTH_SHORT).show();
					}
				}

			} else if (to == 1) {
				if (likeSSpot.get(to + 1).getType() != 0) {
					city = likeSSpot.get(to + 1).getCity();
					if (city != null && itemCity != null && city.getCityId() == itemCity.getCityId()) {
						likeSSpot.remove(from);
						likeSSpot.add(to + 1, item);
						isSort = true;
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.poi_sort_no_sort), Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				if (likeSSpot.get(to).getType() != 0) {
					city = likeSSpot.get(to).getCity();

					if (city != null && itemCity != null && city.getCityId() == itemCity.getCityId()) {
						likeSSpot.remove(from);
						likeSSpot.add(to, item);
						isSort = true;
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.poi_sort_no_sort), Toast.LENGTH_SHORT).show();
					}
				}

			}

		} else {
			if (to == likeSSpot.size() - 1) {

				// After the removal, index to-1 is the last slot but one, so the spot lands just
				// before the original last spot.
				if (likeSSpot.get(to - 1).getType() != 0) {
					city = likeSSpot.get(to - 1).getCity();
					if (city != null && itemCity != null && city.getCityId() == itemCity.getCityId()) {
						likeSSpot.remove(from);
						likeSSpot.add(to - 1, item);
						isSort = true;
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.poi_sort_no_sort), Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				if (likeSSpot.get(to).getType() != 0) {
					city = likeSSpot.get(to).getCity();

					if (city != null && itemCity != null && city.getCityId() == itemCity.getCityId()) {
						likeSSpot.remove(from);
						likeSSpot.add(to, item);
						isSort = true;
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.poi_sort_no_sort), Toast.LENGTH_SHORT).show();
					}
				}

			}

		}
		return isSort;

	}

	public interface OnPoiEditListener {

		void onPoiAdd(int group, boolean isSuccess);

		void onPoiDelete(int group, int child);

		void onPoiSwape(int group, int from, int to, boolean isSuccess);

	}
}
