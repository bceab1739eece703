/*
 * Shows a trip's routes in a bottom bar with two horizontal lists: a top list of days, and a
 * bottom list that flattens every day into a header entry followed by its scheduled spots. setData
 * must run first, because it fills mRoutes, builds the flat list with getMapData, and creates both
 * adapters and the bottom layout manager that every other method uses. Tapping a day, or calling
 * setSelection, switches to the bottom list, finds the spot matching mPoiId, scrolls to it and
 * reports it through ItemClickCallBack. The back text returns to the day list. mGroupPosition and
 * mPoiId hold the selection state the methods share.
 */
package com.elverex.freetrip.view.bottom.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.MultipartBottomRecyclerBottomAdapter;
import com.elverex.freetrip.adapter.MultipartBottomRecyclerTopAdapter;
import com.elverex.freetrip.object.MapBottomData;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class MutipartBottomView extends RelativeLayout implements View.OnClickListener {

	private android.support.v7.widget.RecyclerView mBottomViewTop;
	private android.support.v7.widget.RecyclerView mBottomViewBottom;
	private List<Route> mRoutes;
	private List<MapBottomData> mapBottomDatas;
	private MultipartBottomRecyclerBottomAdapter mRecyclerBottomAdapter;
	/**
	 * Index into mRoutes of the day being shown; when it is below 0, handleShowEveryDay skips
	 * everything but the visibility change.
	 */
	private int mGroupPosition = 0;
	/**
	 * Spot id matched by getSelectChildPosition; only setSelection changes it, so a tap on a day
	 * reuses the last id given (0 until then).
	 */
	private long mPoiId = 0;
	private TextView txtPre;
	private LinearLayoutManager linearLayoutManagerBottom;
	private Context mContext;

	/**
	 * The position here is the index into the flat mapBottomDatas list, day headers included, and
	 * the map-only flag passed back is always true.
	 */
	MultipartBottomRecyclerBottomAdapter.OnItemClickListener mBottomListener = new MultipartBottomRecyclerBottomAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			mRecyclerBottomAdapter.setSelected(position);
			if (mCallBack != null) {
				mCallBack.onItemClick(position, true);
			}
		}
	};
	private ItemClickCallBack mCallBack;

	/**
	 * A day tap keeps the current mPoiId, so the spot highlighted in the new day is found with the
	 * id from the last setSelection.
	 */
	MultipartBottomRecyclerTopAdapter.OnItemClickListener mTopListener = new MultipartBottomRecyclerTopAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			mGroupPosition = position;
			handleShowEveryDay();
		}

	};

	public MutipartBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MutipartBottomView(Context context) {
		this(context, null);
	}

	public MutipartBottomView(Context context, AttributeSet attrs,
			int defStyleInt) {
		super(context, attrs, defStyleInt);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_bottom_view_strence, this, true);
		mBottomViewTop = (RecyclerView) view
				.findViewById(R.id.multipartBottomRecyclerTop);
		mBottomViewBottom = (RecyclerView) view
				.findViewById(R.id.multipartBottomRecyclerBottom);
		txtPre = (TextView) view.findViewById(R.id.txtPreMutipartBottomView);
		txtPre.setOnClickListener(this);
	}

	/**
	 * Shows the back text and the bottom list, then tells the callback which day and spot are
	 * chosen, then scrolls the bottom list to that spot, or to the day header when no spot
	 * matches.
	 */
	protected void handleShowEveryDay() {
		txtPre.setVisibility(View.VISIBLE);
		if (mGroupPosition >= 0) {
			handleOneDay();
			Route route = mRoutes.get(mGroupPosition);
			int selectChildPosition = getSelectChildPosition(mGroupPosition,
					mPoiId);
			if (mCallBack != null) {
				mCallBack.onDayClick(route, mGroupPosition, selectChildPosition,
						RouteType.TYPE_CHILD);
			}
			getScrollToXPix(mGroupPosition, selectChildPosition);
		}
	}

	/**
	 * The callback gets a null route and child -1 with TYPE_FULL to mark the whole-trip view.
	 */
	protected void handleShowAllDay() {
		txtPre.setVisibility(View.GONE);
		handlePreAllDay();
		if (mCallBack != null) {
			mCallBack.onDayClick(null, mGroupPosition, -1,
					RouteType.TYPE_FULL);
		}
	}

	void handleOneDay() {
		mBottomViewTop.setVisibility(View.GONE);
		mBottomViewBottom.setVisibility(View.VISIBLE);
	}

	protected void handlePreAllDay() {
		mBottomViewTop.setVisibility(View.VISIBLE);
		mBottomViewBottom.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The group position is lowered before the callback sees it, so the value passed with
		// TYPE_FULL is one less than the day that was open.
		case R.id.txtPreMutipartBottomView:
			mGroupPosition--;
			handleShowAllDay();
			break;
		}
	}

	/**
	 * Returns without building anything when the journey or its route list is null; later calls
	 * that read mRoutes, the adapters or the bottom layout manager depend on this method having
	 * run to the end.
	 */
	public void setData(Journey travelPlan) {
		if (null == travelPlan) {
			return;
		}
		mRoutes = travelPlan.getRoutes();
		if (null == mRoutes) {
			return;
		}
		MultipartBottomRecyclerTopAdapter recyclerTopAdapter = new MultipartBottomRecyclerTopAdapter(
				mContext);
		recyclerTopAdapter.setOnItemClickListener(mTopListener);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mBottomViewTop.setLayoutManager(linearLayoutManager);
		mBottomViewTop.setHasFixedSize(true);
		mBottomViewTop.setAdapter(recyclerTopAdapter);
		recyclerTopAdapter.setData(mRoutes);
		getMapData();// 初始化数据

		mRecyclerBottomAdapter = new MultipartBottomRecyclerBottomAdapter(
				mContext);
		mRecyclerBottomAdapter.setOnItemClickListener(mBottomListener);
		linearLayoutManagerBottom = new LinearLayoutManager(mContext);
		linearLayoutManagerBottom
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		mBottomViewBottom.setLayoutManager(linearLayoutManagerBottom);
		mBottomViewBottom.setHasFixedSize(true);
		mBottomViewBottom.setAdapter(mRecyclerBottomAdapter);
		mRecyclerBottomAdapter.setData(mapBottomDatas);
	}

	/**
	 * Builds the flat list: for each day a typeDay entry, then one typeSSpot entry per scheduled
	 * spot, numbered from 1 within that day. Example: days with 2 and 1 spots give [D0, S1, S2,
	 * D1, S1], five entries.
	 */
	public void getMapData() {
		int i, k;
		Route route = null;
		mapBottomDatas = new ArrayList<MapBottomData>();
		for (i = 0; i < mRoutes.size(); i++) {
			route = mRoutes.get(i);
			MapBottomData mapBottomRouteShow = new MapBottomData();
			mapBottomRouteShow.setDay(i);
			mapBottomRouteShow.setType(MapBottomData.typeDay);
			mapBottomDatas.add(mapBottomRouteShow);
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();

			int counter = 0;
			for (k = 0; k < scheduledSpots.size(); k++) {
				MapBottomData mapBottomRShow = new MapBottomData();
				mapBottomRShow.setDay(i);
				mapBottomRShow.setType(MapBottomData.typeSSpot);
				counter++;
				mapBottomRShow.setPoiSequence(counter);
				mapBottomRShow.setScheduledSpot(scheduledSpots.get(k));
				mapBottomDatas.add(mapBottomRShow);
			}
		}
	}

	/**
	 * 
	 * @param index
	 *            滑动Child 底部view的index
	 * @param i
	 *            子视图的位置
	 */
	public void getScrollToXPix(int index, int i) {
		int scrollToIndex = 0;
		MapBottomData mapBottomRouteShow;
		if (index == 0) {
			scrollToIndex = index;
		} else {
			// Counts entries from position 1 until the index-th day header is reached, leaving
			// scrollToIndex at that header's flat position. Example with [D0, S, S, D1, ...] and
			// index 1: entries 1 and 2 raise it to 2, then entry 3 is D1, which drops index to 0
			// and makes it 3.
			for (int j = 1; j < mapBottomDatas.size(); j++) {
				mapBottomRouteShow = mapBottomDatas.get(j);
				if (mapBottomRouteShow.getType() == MapBottomData.typeDay) {
					index--;
				}
				scrollToIndex++;
				if (index == 0) {
					break;
				}
			}
		}
		setSelected(scrollToIndex, i);
		return;
	}

	/**
	 * A child i of 0 or more selects the entry i+1 past the header at index, so header 3 and child
	 * 0 give 4; a negative child selects the header itself.
	 */
	public void setSelected(int index, int i) {
		if (i >= 0) {
			int scrollToIndex = index +i+1;
			linearLayoutManagerBottom.scrollToPositionWithOffset(scrollToIndex,
					0);
			mRecyclerBottomAdapter.setSelected(scrollToIndex);
		} else {
			linearLayoutManagerBottom.scrollToPositionWithOffset(index, 0);
			mRecyclerBottomAdapter.setSelected(index);
		}
	}

	/**
	 * Returns the position of the first scheduled spot in that day whose spot id equals poiId,
	 * skipping null entries and null spots. It returns -1 when the day is out of range or nothing
	 * matches.
	 */
	public int getSelectChildPosition(int groupChild, long poiId) {
		if (groupChild >= 0 && groupChild < mRoutes.size()) {
			Route route = mRoutes.get(groupChild);
			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			for (int i = 0; i < scheduledSpots.size(); i++) {
				ScheduledSpot scheduledSpot = scheduledSpots.get(i);
				if (scheduledSpot == null) {
					continue;
				}
				Spot spot = scheduledSpot.getSpot();
				if (spot == null) {
					continue;
				}
				long spotId = spot.getPoiId();
				if (spotId == poiId) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 根据索引和景点ID，自动匹配当前选中的景点，并切换为TYPE_CHILD
	 * 
	 * @param groupChild
	 * @param poiId
	 */
	public void setSelection(int groupChild, long poiId) {
		// Clamps the day into range, e.g. -2 becomes 0, and 5 with three routes becomes 2; with no
		// routes it becomes -1, and handleShowEveryDay then only changes visibility.
		if (groupChild < 0 || groupChild > mRoutes.size() - 1) {
			groupChild = groupChild < 0 ? 0 : mRoutes.size() - 1;
		}
		mGroupPosition = groupChild;
		mPoiId = poiId;
		handleShowEveryDay();
	}

	public void setItemClickCallBack(ItemClickCallBack callBack) {
		this.mCallBack = callBack;
	}

	/**
	 * TYPE_FULL is sent when the whole-trip day list is shown, TYPE_CHILD when one day's spots are
	 * shown.
	 */
	public enum RouteType {
		TYPE_FULL, TYPE_CHILD
	}

	public interface ItemClickCallBack {
		public void onItemClick(int position, boolean isOnlyMap);

		public void onDayClick(Route route, int groupPosition,
				int selectChildPosition, RouteType type);
	}
}
