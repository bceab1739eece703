/*
 * Shows a drag-to-reorder list of cities between a header row for the departure city and a footer
 * row for the return city, both built from one row layout with different labels. The constructors
 * only call super; init must run once before any other method, because it inflates the content,
 * sets up the drag controller and the adapter, and fills every field. A finished drag reaches the
 * drop listener, which moves the item inside the adapter.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.CustomizationCityAdjustAdapter;
import com.elverex.freetrip.core.trip.CityTour;
import com.elverex.freetrip.view.dslv.DragSortController;
import com.elverex.freetrip.view.dslv.DragSortListView;
import com.up.freetrip.domain.metadata.City;

import java.util.ArrayList;
import java.util.List;

public class ChioceCityAndPlayDayView extends RelativeLayout {

	private Context mContext;
	private View mView;
	/*** 拖动控件 **/
	private DragSortListView dragSortListView;
	/*** 城市列表 **/
	private List<City> mCity;
	/*** 适配器 ***/
	private CustomizationCityAdjustAdapter mAdapter;
	private LayoutInflater mInflater;
	/*** 出发地城市名称在list第一个显示 **/
	private TextView depCityName;
	/**点击出发地或目的地显示的布局**/
	private RelativeLayout departureCityOrArrCityLayout;
	/*** 返回地城市名称在list最后一个显示 **/
	private TextView returnCityName;

	public ChioceCityAndPlayDayView(Context context) {
		this(context, null);
	}

	public ChioceCityAndPlayDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Header and footer are added before setAdapter, the order older ListView versions require.
	 * city must be non-null, because addAll on null throws NullPointerException; its items are
	 * copied into a fresh list.
	 */
	public void init(Context context, List<City> city) {
		mCity = new ArrayList<City>();
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.chioce_city_playday_view, this);
		dragSortListView = (DragSortListView) mView.findViewById(R.id.dragSortListView);
		addListViewHeadView();
		addListViewFooterView();
		mAdapter = new CustomizationCityAdjustAdapter(mContext);
		mCity.addAll(city);
		DragSortController controller = buildController(dragSortListView);
		dragSortListView.setFloatViewManager(controller);
		dragSortListView.setOnTouchListener(controller);
		dragSortListView.setDragEnabled(true);
		dragSortListView.setDropListener(onDrop);
		dragSortListView.setAdapter(mAdapter);
	}

	/**
	 * Needs init to have run first, because mCity is null until then; a null argument keeps the
	 * current list.
	 */
	public void setCityList(List<City> city) {
		if (city != null) {
			mCity.clear();
			mCity.addAll(city);
		}
	}

	/**
	 * 拖动回调 与适配器相关
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Equal positions mean the row was dropped where it started, so the adapter is left
			// alone. Otherwise the row at from is taken out and put back at to; for example, from
			// 0 to 2 moves the first city to the third slot.
			if (from != to) {
					CityTour item = (CityTour) mAdapter.getItem(from);
					mAdapter.remove(from);
					mAdapter.insert(item, to);
			}
		}
	};

	/**
	 * Lets a drag start only from the dateMoveCity view inside a row, and draws the floating row
	 * as a fresh adapter view for the dragged position.
	 */
	private class MyDSController extends DragSortController {
		DragSortListView mDslv;

		public MyDSController(DragSortListView dslv) {
			super(dslv);
			setDragHandleId(R.id.dateMoveCity);
			mDslv = dslv;
		}

		@Override
		public View onCreateFloatView(int position) {
			View v = mAdapter.getView(position, null, mDslv);
			// Drawable levels run from 0 to 10000, so this sets the row background to its highest
			// level.
			v.getBackground().setLevel(10000);
			return v;
		}

		@Override
		public void onDestroyFloatView(View floatView) {
		}
	}

	public DragSortController buildController(DragSortListView dslv) {
		return new MyDSController(dslv);
	}

	/**
	 * list头布局显示出发城市
	 */
	private void addListViewHeadView() {
		View headView = mInflater.inflate(R.layout.item_chioce_city_day_view, null);
		departureCityOrArrCityLayout = (RelativeLayout) headView.findViewById(R.id.departureCityOrArrCityLayout);
		TextView itemDepOrArrCityShow = (TextView) headView.findViewById(R.id.itemDepOrArrCityShow);
		depCityName = (TextView) headView.findViewById(R.id.itemDepOrArrCityName);
		itemDepOrArrCityShow.setText(getResources().getString(R.string.journey_setting_city));
		dragSortListView.addHeaderView(headView);
	}

	/**
	 * list尾部布局显示返回城市
	 */
	private void addListViewFooterView() {
		View footerView = mInflater.inflate(R.layout.item_chioce_city_day_view, null);
		TextView itemDepOrArrCityShow = (TextView) footerView.findViewById(R.id.itemDepOrArrCityShow);
		returnCityName = (TextView) footerView.findViewById(R.id.itemDepOrArrCityName);
		itemDepOrArrCityShow.setText(getResources().getString(R.string.journey_setting_return_city));
		dragSortListView.addFooterView(footerView);
	}
}
