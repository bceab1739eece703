/*
 * Turns a Journey into a flat, ordered list of page descriptors for showing a journey, each item
 * marked by a TYPE_ constant. getTransformatData emits a front cover, then an outline, then one
 * day item per route, then a back cover. Per-item fields such as group and child indexes, time and
 * an attached object are left for callers to fill in.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * @deprecated
 */
@Deprecated
public class JourneyEditDetail extends FreeTrip {
	/**
	 * Page type codes stored in typeDetail. Only FONT_COVER, OUTLINE, DAY_DETAIL and BACK_COVER
	 * are produced by getTransformatData.
	 */
	public static final Integer TYPE_JOURNEY_FONT_COVER = 2101;// 行程首次封面
	public static final Integer TYPE_JOURNEY_OUTLINE = 2102;// 行程总纲
	public static final Integer TYPE_TRAFFIC_OUTLINE = 2103;// 行程交通看版
	public static final Integer TYPE_TRAFFIC_DETAIL = 2104;// 行程交通详细
	public static final Integer TYPE_POI_DETAIL = 2105;// 行程景点详细
	public static final Integer TYPE_JOURNEY_BACK_COVER = 2106;// 行程返回封面
	public static final Integer TYPE_JOURNEY_DAY_DETAIL = 2107;// 行程天详情

	private Integer childIndex; // 子数据角标
	private Integer groupIndex; // 组数据角标
	private Integer typeDetail;// 详情类型：行程交通看版 行程交通详情 行程景点详情
	/**
	 * Holds whatever source object a page needs, so the type of the object depends on typeDetail.
	 */
	private Object obj;// 辅助原始数据
	private Long time;// 时间段 Long类型
	private Integer position;

	public Integer getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(Integer groupIndex) {
		this.groupIndex = groupIndex;
	}

	public Integer getChildIndex() {
		return childIndex;
	}

	public void setChildIndex(Integer childIndex) {
		this.childIndex = childIndex;
	}

	public Integer getTypeDetail() {
		return typeDetail;
	}

	public void setTypeDetail(Integer typeDetail) {
		this.typeDetail = typeDetail;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * Returns null for a null journey; otherwise the list has routes + 3 items, e.g. a journey
	 * with 3 routes gives cover, outline, three day items and back cover, 6 items in all.
	 */
	public static List<JourneyEditDetail> getTransformatData(Journey journey,
			long depTime) {
		if (journey == null) {
			return null;
		}
		List<JourneyEditDetail> datas = new ArrayList<JourneyEditDetail>();
		// A new instance is created for each item so that entries never share state.
		JourneyEditDetail detail = new JourneyEditDetail();
		// 封面
		detail.setTypeDetail(TYPE_JOURNEY_FONT_COVER);
		datas.add(detail);

		// 行程总纲
		detail = new JourneyEditDetail();
		detail.setTypeDetail(TYPE_JOURNEY_OUTLINE);
		datas.add(detail);

		// 每天的行程信息
		List<Route> routes = journey.getRoutes();
		int nCount = routes.size();
		for (int i = 0; i < nCount; i++) {
			if (routes == null || routes.size() <= 0) {
				continue;
			}
			Route route = routes.get(i);
			detail = new JourneyEditDetail();
			detail.setTypeDetail(TYPE_JOURNEY_DAY_DETAIL);
			datas.add(detail);

		}

		// 返回封面
		detail = new JourneyEditDetail();
		detail.setTypeDetail(TYPE_JOURNEY_BACK_COVER);
		datas.add(detail);

		return datas;
	}
}
