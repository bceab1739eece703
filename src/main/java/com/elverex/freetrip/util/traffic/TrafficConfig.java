/*
 * Holds the sort choice and filter choices for a list of traffic routes, together with the option
 * lists a filter screen is built from. createDefault is the only way to get an instance, since the
 * constructor is private. It sets the single-value choices, then builds the option lists
 * (including one entry per airline loaded through DBAirLine) and the five tab entries. The option
 * lists are returned by reference, so checked flags toggled on their entries are what
 * createFilterConfig later reads back into the filter fields. Single-choice fields take the first
 * checked entry, while the time and airline fields collect every checked one.
 */
package com.elverex.freetrip.util.traffic;

import com.elverex.freetrip.db.model.DBAirLine;
import com.elverex.freetrip.object.AirLines;
import com.elverex.freetrip.object.TrafficFilterWrapper;
import com.elverex.freetrip.object.TrafficWaySelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通路线排序与过滤配置项
 */

public final class TrafficConfig {

	/**
	 * Sort codes run from 0 to 5, and setSortType maps any other value to sort_type_dep_time_up.
	 */
	public final static int sort_type_dep_time_up = 0;
	public final static int sort_type_dep_time_down = 1;
	public final static int sort_type_price = 2;
	public final static int sort_type_duration = 3;
	public final static int sort_type_arr_time_up = 4;//到达时间升序
	public final static int sort_type_arr_time_down = 5;// 到达时间降序

	/**
	 * Priority codes are not in list order: ship is 4 while bus is 2 and train is 3, and
	 * createFilterData lists them as all, flight, train, bus, ship.
	 */
	public final static int filter_type_traffic_priority_all = 0;
	public final static int filter_type_traffic_priority_flight = 1;//飞机优先
	public final static int filter_type_traffic_priority_ship = 4;//轮船优先
	public final static int filter_type_traffic_priority_bus = 2;//大巴优先
	public final static int filter_type_traffic_priority_train = 3;//火车优先

	/**
	 * Direct is 0 and no-limit is 1 (the default), while one and two transfers are 2 and 3.
	 */
	public final static int filter_type_direct_direct = 0;// 直达
	public final static int filter_type_direct_no_limit = 1;//不限

	public final static int filter_type_direct_trans_1 = 2;//一次
	public final static int filter_type_direct_trans_2 = 3;//二次

	/**
	 * Departure and arrival slot codes share the values 1 to 3, so a code alone does not say which
	 * list it came from, and neither set has a code 0.
	 */
	public final static int filter_type_dep_time_4_to_12 = 1;//4-12点
	public final static int filter_type_dep_time_12_to_20 = 2;//12-20点
	public final static int filter_type_dep_time_20_to_4 = 3;//20-4点

	public final static int filter_type_arr_time_4_to_12 = 1;//4-12点
	public final static int filter_type_arr_time_12_to_20 = 2;//12-20点
	public final static int filter_type_arr_time_20_to_4 = 3;//20-4点

	/**
	 * The product is computed in int and then widened: 1000*60*60 = 3,600,000 ms, so the 4, 12 and
	 * 20 hour values are 14,400,000, 43,200,000 and 72,000,000 ms.
	 */
	public static long time_one_hour_mills = 1000*60*60;
	public static long time_4_hour_mills = time_one_hour_mills*4;
	public static long time_12_hour_mills = time_one_hour_mills*12;
	public static long time_20_hour_mills = time_one_hour_mills*20;

	/**
	 * createFilterData must run before createFilterConfig is ever called, since it fills the lists
	 * that method iterates; it also does the airline load, so each call of createDefault queries
	 * DBAirLine again.
	 */
	public static TrafficConfig createDefault() {
		TrafficConfig config = new TrafficConfig();
		return config.setSortType(TrafficConfig.sort_type_dep_time_up)
				.setFilterTraffic(TrafficConfig.filter_type_traffic_priority_all)
				.setFilterDirect(TrafficConfig.filter_type_direct_no_limit)
				.createFilterData()
				.createTrafficWay();
	}

	/**************** sortType start *****************/
	private int mSortType = sort_type_dep_time_up;  //排序方式

	/**
	 * Maps the stored code back through the same cases; because setSortType only stores one of the
	 * six codes, the fallback to sort_type_dep_time_up is never reached through the setter.
	 */
	public int getSortType() {
		int type = sort_type_dep_time_up;
		switch (mSortType){
			case sort_type_arr_time_down:
				type = sort_type_arr_time_down;
				break;
			case sort_type_arr_time_up:
				type = sort_type_arr_time_up;
				break;
			case sort_type_dep_time_down:
				type = sort_type_dep_time_down;
				break;
			case sort_type_price:
				type = sort_type_price;
				break;
			case sort_type_duration:
				type = sort_type_duration;
				break;
		}
		return type;
	}

	/**
	 * Stores only a known code, so for example 9 or -1 falls to default and stores
	 * sort_type_dep_time_up (0); returning this lets calls chain as in createDefault.
	 */
	public TrafficConfig setSortType(int sortType) {
		switch (sortType){
			case sort_type_arr_time_down:
				mSortType = sort_type_arr_time_down;
				break;
			case sort_type_arr_time_up:
				mSortType = sort_type_arr_time_up;
				break;
			case sort_type_dep_time_down:
				mSortType = sort_type_dep_time_down;
				break;
			case sort_type_price:
				mSortType = sort_type_price;
				break;
			case sort_type_duration:
				mSortType = sort_type_duration;
				break;
			case sort_type_dep_time_up:
				mSortType = sort_type_dep_time_up;
				break;
			default:
				mSortType = sort_type_dep_time_up;
				break;
		}

		return this;
	}

	/**************** sortType end *****************/


	private int mFilterTraffic = filter_type_traffic_priority_all;

	public int getFilterTraffic() {
		return mFilterTraffic;
	}

	/**
	 * Unlike setSortType, this stores any value without checking it against the priority codes.
	 */
	public TrafficConfig setFilterTraffic(int filterTraffic) {
		mFilterTraffic = filterTraffic;
		return this;
	}

	private int mFilterDirect = filter_type_direct_no_limit;

	public int getFilterDirect() {
		return mFilterDirect;
	}

	public TrafficConfig setFilterDirect(int filterDirect) {
		mFilterDirect = filterDirect;
		return this;
	}


	private List<Integer> mFilterArrTime = new ArrayList<>();

	public List<Integer> getFilterArrTime() {
		return mFilterArrTime;
	}

	/**
	 * Stores the given list itself, and createFilterConfig later clears and refills that same
	 * list, so a caller passing in its own list sees it changed; the departure-time setter behaves
	 * the same way.
	 */
	public TrafficConfig setFilterArrTime(List<Integer> filterArrTime) {
		mFilterArrTime = filterArrTime;
		return this;
	}

	/**
	 * Filled by createFilterConfig with the airlines of checked entries, and left empty when the
	 * no-limit entry is checked.
	 */
	private List<AirLines> mFilterAirLines = new ArrayList<>();

	public List<AirLines> getFilterAirLines() {
		return mFilterAirLines;
	}

	public TrafficConfig setFilterAirLines(List<AirLines> filterAirLines) {
		mFilterAirLines = filterAirLines;
		return this;
	}


	private List<Integer> mFilterDepTime = new ArrayList<>();

	public List<Integer> getFilterDepTime() {
		return mFilterDepTime;
	}

	public TrafficConfig setFilterDepTime(List<Integer> filterDepTime) {
		mFilterDepTime = filterDepTime;
		return this;
	}

	/**************** store start *****************/


	private List<TrafficWaySelect> mTrafficSelect;

	/**
	 * Null only until createTrafficWay runs, so every instance from createDefault holds the five
	 * tab entries.
	 */
	public List<TrafficWaySelect> getTrafficSelect() {
		return mTrafficSelect;
	}

	private List<TrafficFilterWrapper> mTrafficAirsFilter;

	public List<TrafficFilterWrapper> getTrafficAirsFilter() {
		return mTrafficAirsFilter;
	}

	private List<TrafficFilterWrapper> mTrafficTransitFilter;

	public List<TrafficFilterWrapper> getTrafficTransitFilter() {
		return mTrafficTransitFilter;
	}

	private List<TrafficFilterWrapper> mTrafficArrTimeFilter;

	public List<TrafficFilterWrapper> getTrafficArrTimeFilter() {
		return mTrafficArrTimeFilter;
	}

	private List<TrafficFilterWrapper> mTrafficDepTimeFilter;

	public List<TrafficFilterWrapper> getTrafficDepTimeFilter() {
		return mTrafficDepTimeFilter;
	}

	private List<TrafficFilterWrapper> mTrafficWayFilter;

	public List<TrafficFilterWrapper> getTrafficWayFilter() {
		return mTrafficWayFilter;
	}

	/**************** store end *****************/




	private TrafficConfig() {

	}

	/**
	 * Builds the tabs in fixed order: transport mode, departure time, arrival time, transfers,
	 * airline, each starting with its change flag false.
	 */
	private TrafficConfig createTrafficWay(){
		mTrafficSelect = new ArrayList<>(5);
		TrafficWaySelect w1 = new TrafficWaySelect();
		w1.setName("交通方式");
		w1.setChange(false);

		mTrafficSelect.add(w1);

		TrafficWaySelect w2 = new TrafficWaySelect();
		w2.setName("出发时间");
		w2.setChange(false);

		mTrafficSelect.add(w2);

		TrafficWaySelect w3 = new TrafficWaySelect();
		w3.setName("到达时间");
		w3.setChange(false);

		mTrafficSelect.add(w3);

		TrafficWaySelect w4 = new TrafficWaySelect();
		w4.setName("中转次数");
		w4.setChange(false);

		mTrafficSelect.add(w4);

		TrafficWaySelect w5 = new TrafficWaySelect();
		w5.setName("航空公司");
		w5.setChange(false);

		mTrafficSelect.add(w5);

		return this;
	}

	/**
	 * Each entry is tagged with a TrafficFilterWrapper type constant, so entries from different
	 * lists stay distinguishable even where their select codes collide. In the mode and transfer
	 * lists exactly one entry starts checked, the combined or no-limit one, which matches the
	 * defaults createDefault sets; the time lists start with none checked.
	 */
	private TrafficConfig createFilterData(){
		mTrafficWayFilter = new ArrayList<>();
		TrafficFilterWrapper w1 = new TrafficFilterWrapper();
		w1.setName("综合");
		w1.setSelectType(filter_type_traffic_priority_all);
		w1.setType(TrafficFilterWrapper.TYPE_WAY);
		w1.setIsChecked(true);
		mTrafficWayFilter.add(w1);

		TrafficFilterWrapper w2 = new TrafficFilterWrapper();
		w2.setName("飞机优先");
		w2.setSelectType(filter_type_traffic_priority_flight);
		w2.setType(TrafficFilterWrapper.TYPE_WAY);
		w2.setIsChecked(false);
		mTrafficWayFilter.add(w2);

		TrafficFilterWrapper w3 = new TrafficFilterWrapper();
		w3.setName("火车优先");
		w3.setSelectType(filter_type_traffic_priority_train);
		w3.setType(TrafficFilterWrapper.TYPE_WAY);
		w3.setIsChecked(false);
		mTrafficWayFilter.add(w3);

		TrafficFilterWrapper w4 = new TrafficFilterWrapper();
		w4.setName("大巴优先");
		w4.setSelectType(filter_type_traffic_priority_bus);
		w4.setType(TrafficFilterWrapper.TYPE_WAY);
		w4.setIsChecked(false);
		mTrafficWayFilter.add(w4);



		TrafficFilterWrapper w6 = new TrafficFilterWrapper();
		w6.setName("轮船优先");
		w6.setSelectType(filter_type_traffic_priority_ship);
		w6.setType(TrafficFilterWrapper.TYPE_WAY);
		w6.setIsChecked(false);
		mTrafficWayFilter.add(w6);

		mTrafficDepTimeFilter = new ArrayList<>();
		TrafficFilterWrapper dep1 = new TrafficFilterWrapper();
		dep1.setName("上午 04:00-12:00");
		dep1.setSelectType(filter_type_dep_time_4_to_12);
		dep1.setType(TrafficFilterWrapper.TYPE_DEP_TIME);
		dep1.setIsChecked(false);

		mTrafficDepTimeFilter.add(dep1);

		TrafficFilterWrapper dep2 = new TrafficFilterWrapper();
		dep2.setName("下午 12:00-20:00");
		dep2.setSelectType(filter_type_dep_time_12_to_20);
		dep2.setType(TrafficFilterWrapper.TYPE_DEP_TIME);
		dep2.setIsChecked(false);

		mTrafficDepTimeFilter.add(dep2);

		TrafficFilterWrapper dep3 = new TrafficFilterWrapper();
		dep3.setName("晚上 20:00-04:00");
		dep3.setSelectType(filter_type_dep_time_20_to_4);
		dep3.setType(TrafficFilterWrapper.TYPE_DEP_TIME);
		dep3.setIsChecked(false);

		mTrafficDepTimeFilter.add(dep3);

		mTrafficArrTimeFilter = new ArrayList<>();
		TrafficFilterWrapper arr1 = new TrafficFilterWrapper();
		arr1.setName("上午 04:00-12:00");
		arr1.setSelectType(filter_type_arr_time_4_to_12);
		arr1.setType(TrafficFilterWrapper.TYPE_ARR_TIME);
		arr1.setIsChecked(false);

		mTrafficArrTimeFilter.add(arr1);

		TrafficFilterWrapper arr2 = new TrafficFilterWrapper();
		arr2.setName("下午 12:00-20:00");
		arr2.setSelectType(filter_type_arr_time_12_to_20);
		arr2.setType(TrafficFilterWrapper.TYPE_ARR_TIME);
		arr2.setIsChecked(false);

		mTrafficArrTimeFilter.add(arr2);

		TrafficFilterWrapper arr3 = new TrafficFilterWrapper();
		arr3.setName("晚上 20:00-04:00");
		arr3.setSelectType(filter_type_arr_time_20_to_4);
		arr3.setType(TrafficFilterWrapper.TYPE_ARR_TIME);
		arr3.setIsChecked(false);

		mTrafficArrTimeFilter.add(arr3);

		// Transfer entries are listed as no-limit, one, two, then direct, not in code order, and
		// createFilterConfig takes the first checked entry in this order.
		mTrafficTransitFilter = new ArrayList<>();
		TrafficFilterWrapper t1 = new TrafficFilterWrapper();
		t1.setName("不限");
		t1.setSelectType(filter_type_direct_no_limit);
		t1.setType(TrafficFilterWrapper.TYPE_DIRECT_TRANS);
		t1.setIsChecked(true);
		mTrafficTransitFilter.add(t1);

		TrafficFilterWrapper t2 = new TrafficFilterWrapper();
		t2.setName("中转一次");
		t2.setSelectType(filter_type_direct_trans_1);
		t2.setType(TrafficFilterWrapper.TYPE_DIRECT_TRANS);
		t2.setIsChecked(false);
		mTrafficTransitFilter.add(t2);

		TrafficFilterWrapper t3 = new TrafficFilterWrapper();
		t3.setName("中转二次");
		t3.setSelectType(filter_type_direct_trans_2);
		t3.setType(TrafficFilterWrapper.TYPE_DIRECT_TRANS);
		t3.setIsChecked(false);
		mTrafficTransitFilter.add(t3);

		TrafficFilterWrapper t4 = new TrafficFilterWrapper();
		t4.setName("直达");
		t4.setSelectType(filter_type_direct_direct);
		t4.setType(TrafficFilterWrapper.TYPE_DIRECT_TRANS);
		t4.setIsChecked(false);
		mTrafficTransitFilter.add(t4);

		// Called with 0 and 100; a null result leaves the airline list holding only the no-limit
		// entry.
		List<AirLines> lists = DBAirLine.loadAirLines(0, 100);

		mTrafficAirsFilter = new ArrayList<>();

		// The no-limit entry gets no select type and no airline, and createFilterConfig depends on
		// it sitting at index 0.
		TrafficFilterWrapper a1 = new TrafficFilterWrapper();
		a1.setName("不限");
		a1.setType(TrafficFilterWrapper.TYPE_AIR_LINE);
		a1.setIsChecked(true);
		mTrafficAirsFilter.add(a1);

		if(lists!=null){
			for(AirLines air:lists){
				TrafficFilterWrapper wapper = new TrafficFilterWrapper();
				wapper.setName(air.getName());
				wapper.setType(TrafficFilterWrapper.TYPE_AIR_LINE);
				wapper.setIsChecked(false);
				wapper.setAirLines(air);
				mTrafficAirsFilter.add(wapper);
			}
		}

		return this;
	}

	/**
	 * 根据提供的过滤条件，生成过滤配置
	 */
	public void createFilterConfig(){
		//修改交通方式配置
		for(TrafficFilterWrapper wapper : mTrafficWayFilter){
			// Only the first checked entry counts; if none is checked, mFilterTraffic keeps its
			// previous value.
			boolean isChecked = wapper.getIsChecked();
			if(isChecked ){
				this.setFilterTraffic(wapper.getSelectType());
				break;
			}
		}
		//修改出发时间
		mFilterDepTime.clear();
		// Time slots are multi-select, so every checked code is added in list order: morning and
		// evening checked gives [1, 3], and none checked leaves the list empty.
		for(TrafficFilterWrapper wapper : mTrafficDepTimeFilter){
			boolean isChecked = wapper.getIsChecked();
			if(isChecked){
				mFilterDepTime.add(wapper.getSelectType());
			}
		}
		//修改到达时间
		mFilterArrTime.clear();
		for(TrafficFilterWrapper wapper : mTrafficArrTimeFilter){
			boolean isChecked = wapper.getIsChecked();
			if(isChecked){
				mFilterArrTime.add(wapper.getSelectType());
			}
		}
		//修改中转
		for(TrafficFilterWrapper wapper : mTrafficTransitFilter){
			// As with transport mode, the first checked entry wins, and with none checked
			// mFilterDirect is left unchanged.
			boolean isChecked = wapper.getIsChecked();
			if(isChecked){
				this.setFilterDirect(wapper.getSelectType());
				break;
			}
		}

		//修改航空公司过滤
		mFilterAirLines.clear();
		// If index 0 (no limit) is checked, the loop stops with the list empty whatever else is
		// checked. Otherwise index 0 adds nothing, and each checked airline entry adds its
		// AirLines: entries [no limit off, A on, B off, C on] give [A, C].
		for(int i=0;i<mTrafficAirsFilter.size();i++){
			TrafficFilterWrapper wapper = mTrafficAirsFilter.get(i);
			boolean isChecked = wapper.getIsChecked();

			if(i==0){
				if(isChecked){//选择了不限
					break;
				}
			}

			if(isChecked){
				mFilterAirLines.add(wapper.getAirLines());
			}
		}
	}
}
