/*
 * Shows a list of alternative traffic routes between two cities so the user can pick a
 * replacement, with popups for sorting and filtering. onCreate binds the views, reads the cities,
 * time and current route from the intent extras, fills the header and then calls the subclass's
 * getTrafficRoutes, which must also supply mTrafficDataManager before sorting or filtering is
 * used. Sort and filter choices live in the shared mTrafficConfig, and applying them re-runs
 * mTrafficDataManager.sortAndFilter and replaces the adapter data. Tapping a row opens
 * TrafficInfoChoiceActivity, whose result marks that row in the adapter, and the replace button
 * returns the adapter's checked route to the caller under "_flightTrip".
 */
package com.elverex.freetrip.activity.traffic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.adapter.FlightTripAdapter;
import com.elverex.freetrip.adapter.TrafficFilterLeftAdapter;
import com.elverex.freetrip.adapter.TrafficFilterRightAdapter;
import com.elverex.freetrip.adapter.TrafficSortAdapter;
import com.elverex.freetrip.object.TrafficFilterWrapper;
import com.elverex.freetrip.object.TrafficWaySelect;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.traffic.TrafficConfig;
import com.elverex.freetrip.util.traffic.TrafficDataManager;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.traffic.TrafficRoute;

import java.util.List;

/**
 * 描述：切换班次列表页面
 */
public abstract class ChoiceOtherTrafficActivity extends NTActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
    // 交通信息
    protected View mTrafficChoiceLinear;
    protected TextView mTrafficDepCity;
    protected TextView mTrafficArrCity;
    protected TextView mTrafficDepTime;
    // 排序、筛选选择框
    protected CheckBox mCbSortType;
    protected CheckBox mCbFilterType;
    
    // popupWindow_bottom
    protected View mPopuBottomView;
    
    protected AnimationLoadingView mAnimationLoadingView;
    protected View mNoItemView;
	protected ListView mListView;
	protected FlightTripAdapter mAdapter;
	
    public static final String KEY_DEP_CITY = "_depCity";
    public static final String KEY_ARR_CITY = "_arrCity";
    public static final String KEY_ARR_TIME = "_arrTime";
    public static final String KEY_TRAFFIC_ROUTE = "_trafficRoute";
    protected static final String STAT_NAME = "替换航班列表";
    /**
     * Request code for TrafficInfoChoiceActivity; onActivityResult compares it through intValue()
     * against the incoming int code.
     */
    public static final Integer REQ_CODE_TRAFFIC = Integer.valueOf(0x1001);
    
    protected TrafficConfig mTrafficConfig;
    protected TrafficDataManager mTrafficDataManager;
	/**
	 * Stays 0 unless the extras carry KEY_ARR_TIME; setHeadItemData shows the time only when it is
	 * above 0, so the default hides it.
	 */
	protected long mArrTime =0;
	protected City mDepCity;
	protected City mArrCity;
	protected TrafficRoute mTrafficRoute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_other_traffic);
        // Views must be bound before setHeadItemData writes into them, and the extras must be read
        // before getTrafficRoutes, because the subclass starts its load with mDepCity, mArrCity
        // and mArrTime.
        findViews();
        getIntents();
        setHeadItemData();
        getTrafficRoutes();
	}
	
	protected void getIntents() {
        // A new default config is made here, so every opening of the screen starts with the
        // default sort and no active filters.
        mTrafficConfig = TrafficConfig.createDefault();
		Intent intent = getIntent();
	        Bundle bd = intent.getExtras();
	        // Each key is optional; a missing key leaves its field at the initial value (null for
	        // objects, 0 for mArrTime).
	        if( bd.containsKey(KEY_DEP_CITY) ){
	            mDepCity = (City) bd.getSerializable(KEY_DEP_CITY);
	        }
	        if( bd.containsKey(KEY_ARR_CITY) ){
	            mArrCity = (City) bd.getSerializable(KEY_ARR_CITY);
	        }
	        if( bd.containsKey(KEY_ARR_TIME) ){
	        	mArrTime = bd.getLong(KEY_ARR_TIME, -1);
	        }
	        if( bd.containsKey(KEY_TRAFFIC_ROUTE) ){
	            mTrafficRoute = (TrafficRoute) bd.getSerializable(KEY_TRAFFIC_ROUTE);
	        }
	}

	protected void findViews() {
        mTrafficDepCity = (TextView) findViewById(R.id.trafficInfoDepCity);
        mTrafficArrCity = (TextView) findViewById(R.id.trafficInfoArrCity);
        mTrafficDepTime = (TextView) findViewById(R.id.trafficDepTime);
        // INVISIBLE hides the complete button but keeps its space in the layout.
        findViewById(R.id.trafficInfoComplete).setVisibility(View.INVISIBLE);
        
        findViewById(R.id.trafficDetailsBack).setOnClickListener(this);
        findViewById(R.id.trafficDetailsReplaceBtn).setOnClickListener(this);
        // 筛选、排序选择框
        mTrafficChoiceLinear = findViewById(R.id.trafficChoiceLinear);
        mCbSortType = (CheckBox) findViewById(R.id.trafficChoiceSortCb);
        mCbFilterType = (CheckBox) findViewById(R.id.trafficChoiceFilterCb);
        mPopuBottomView = findViewById(R.id.trafficChoiceBottomView);
        findViewById(R.id.trafficChoiceSortLayout).setOnClickListener(this);
        findViewById(R.id.trafficChoiceFilterLayout).setOnClickListener(this);
        
        mAnimationLoadingView = (AnimationLoadingView) findViewById(R.id.choiceOtherFlightLoading);
        mNoItemView = findViewById(R.id.imgNoDataChoiceCondition);

        mListView = (ListView) findViewById(R.id.otherFlightsListView);
        mListView.setOnItemClickListener(this);
        // This one adapter is shared by the list, the replace button (getCheckedTrafficRoute) and
        // onActivityResult (setSelectedPosition).
        mAdapter = new FlightTripAdapter(this);
        mListView.setAdapter(mAdapter);
	}

	protected void setHeadItemData() {
        //交通信息
        if( mDepCity != null ){
            mTrafficDepCity.setVisibility(View.VISIBLE);
            mTrafficDepCity.setText(""+mDepCity.getCityName());
        }else{
            mTrafficDepCity.setVisibility(View.INVISIBLE);
        }
        if( mArrCity != null ){
            mTrafficArrCity.setVisibility(View.VISIBLE);
            mTrafficArrCity.setText(""+mArrCity.getCityName());
        }else {
            mTrafficArrCity.setVisibility(View.INVISIBLE);
        }
        // Both the 0 default and the -1 fallback from getIntents hide the time view.
        if( mArrTime > 0 ){
            mTrafficDepTime.setVisibility(View.VISIBLE);
            mTrafficDepTime.setText(TimesUtils.getTimeFormat(mArrTime));
        }else {
            mTrafficDepTime.setVisibility(View.INVISIBLE);
        }
	}

    /**
     * Returns the checked route with RESULT_OK and closes; when no route is checked nothing
     * happens and the screen stays open.
     */
    private void handRightClick(){
        TrafficRoute checkedTrafficRoute = mAdapter.getCheckedTrafficRoute();
        if( checkedTrafficRoute != null ){
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putSerializable("_flightTrip", checkedTrafficRoute);
            intent.putExtras(bd);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
	
	
	@Override
	public void onClick(View v) {
        // Clicks from views with other ids fall through the switch and are ignored.
        switch (v.getId()) {
            // 筛选，排序条件
            case R.id.trafficChoiceSortLayout:
                createSortPopup();
                break;
            case R.id.trafficChoiceFilterLayout:
                createFilterPopup();
                break;
            case R.id.trafficDetailsReplaceBtn:
                handRightClick();
                break;
            case R.id.trafficDetailsBack:
                finish();
                break;
        }
	}
	
    protected void createSortPopup() {
        // The check box mirrors whether the popup is open; the dismiss listener below unchecks it
        // on every way of closing.
        mCbSortType.setChecked(true);
        View sortPopuView = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_sort_view, null);
        final PopupWindow sortPopupWindow = new PopupWindow(sortPopuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sortPopupWindow.setTouchable(true);
        // A background drawable is what lets the popup react to outside touches and the back key
        // by dismissing itself.
        sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCbSortType.setChecked(false);
            }
        });
        sortPopupWindow.showAsDropDown(mPopuBottomView);
        // Tapping the area around the list closes the popup without changing the sort.
        sortPopuView.findViewById(R.id.trafficSortView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopupWindow.dismiss();
            }
        });

        ListView lv = (ListView) sortPopuView.findViewById(R.id.trafficSortLv);
        final TrafficSortAdapter trafficSortAdapter = new TrafficSortAdapter(mContext);
        lv.setAdapter(trafficSortAdapter);
        // List positions are used directly as sort type values, so the row for the current sort
        // type is highlighted and a tap stores its position unchanged.
        trafficSortAdapter.setIsSelectPosition(mTrafficConfig.getSortType());

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTrafficConfig.setSortType(position);
                trafficSortAdapter.setIsSelectPosition(position);
                sortPopupWindow.dismiss();
                // Re-sorts through the data manager with the whole config, so active filters stay
                // applied.
                setListData(mTrafficDataManager.sortAndFilter(mTrafficConfig));
            }
        });
    }
	
    /**
     * Kept as fields because the filter lists' taps arrive through the activity's shared
     * onItemClick after createFilterPopup has returned; the left position survives between popups,
     * so reopening shows the last chosen category.
     */
    protected TrafficFilterLeftAdapter trafficFilterLeftAdapter;
    protected TrafficFilterRightAdapter trafficFilterRightAdapter;
    protected int trafficFilterLeftPosition = 0;

    protected void createFilterPopup() {
        mCbFilterType.setChecked(true);
        View filterPopuView = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_filter_view, null);
        final PopupWindow filterPopupWindow = new PopupWindow(filterPopuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopupWindow.setTouchable(true);
        filterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCbFilterType.setChecked(false);
            }
        });
        filterPopupWindow.showAsDropDown(mPopuBottomView);
        filterPopuView.findViewById(R.id.trafficFilterBottomView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopupWindow.dismiss();
            }
        });

        // Taps in the right list only change the check states held in mTrafficConfig; the list is
        // re-filtered only here, after createFilterConfig, so closing the popup another way keeps
        // the toggled checks in the config without applying them.
        filterPopuView.findViewById(R.id.trafficFilterSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrafficConfig.createFilterConfig();
                List<TrafficRoute> filterRoutes = mTrafficDataManager.sortAndFilter(mTrafficConfig);
                setListData(filterRoutes);
                filterPopupWindow.dismiss();
            }
        });

        // 筛选条件
        ListView leftLv = (ListView) filterPopuView.findViewById(R.id.trafficFilterLeftLv);
        trafficFilterLeftAdapter = new TrafficFilterLeftAdapter(mContext);
        leftLv.setAdapter(trafficFilterLeftAdapter);
        trafficFilterLeftAdapter.setTrafficWayData(mTrafficConfig.getTrafficSelect(), trafficFilterLeftPosition);
        
        ListView rightLv = (ListView) filterPopuView.findViewById(R.id.trafficFilterRightLv);
        trafficFilterRightAdapter = new TrafficFilterRightAdapter(mContext);
        rightLv.setAdapter(trafficFilterRightAdapter);
        setFilterRightAdapter(trafficFilterLeftPosition);
        
        // Both lists share the activity listener, and onItemClick tells them apart by parent id.
        leftLv.setOnItemClickListener(this);
        rightLv.setOnItemClickListener(this);
    }
    
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same handler serves the route list and both filter lists; other ids are ignored.
		int parentId = parent.getId();
		switch (parentId) {
		case R.id.otherFlightsListView:
			intent2TrafficInfoChoiceActivity(position);
			break;
		case R.id.trafficFilterLeftLv:
			onItemClickFilterLeft(position);
			break;
		case R.id.trafficFilterRightLv:
			onItemClickFilterRight(position);
			break;
		}
		
	}
	
	/**
	 * The row position is sent along and comes back as "keyPosition" in onActivityResult, so the
	 * chosen row can be marked in the adapter.
	 */
	private void intent2TrafficInfoChoiceActivity(int position) {
		TrafficRoute trafficRoute = (TrafficRoute) mAdapter.getItem(position);
	    Intent inteTraffic = new Intent();
	    Bundle bdTraffic = new Bundle();
	    bdTraffic.putSerializable("key_trafficRoute", trafficRoute);
	    bdTraffic.putSerializable(KEY_DEP_CITY, mDepCity);
	    bdTraffic.putSerializable(KEY_ARR_CITY, mArrCity);
	    bdTraffic.putLong(KEY_ARR_TIME,mArrTime);
	    bdTraffic.putInt("keyPosition", position);
	    inteTraffic.putExtras(bdTraffic);
	    inteTraffic.setClass(mContext, TrafficInfoChoiceActivity.class);
	    startActivityForResult(inteTraffic, REQ_CODE_TRAFFIC.intValue());
	}

	/**
	 * Switches the category, re-marks it in the left list and loads that category's options into
	 * the right list.
	 */
	private void onItemClickFilterLeft(int position) {
        trafficFilterLeftPosition = position;
        trafficFilterLeftAdapter.setTrafficWayData(
                mTrafficConfig.getTrafficSelect(),trafficFilterLeftPosition);
        setFilterRightAdapter(position);
	}
	
    /**
     * Category index 0 is travel way, 1 departure time, 2 arrival time, 3 transit, 4 airline
     * filters; this order must match the getTrafficSelect list, which onItemClickFilterRight
     * indexes with the same position. Other positions leave the right list as it was.
     */
    private void setFilterRightAdapter(int position) {
        switch (position) {
            case 0:
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficWayFilter());
                break;
            case 1:
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficDepTimeFilter());
                break;
            case 2:
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficArrTimeFilter());
                break;
            case 3:
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficTransitFilter());
                break;
            case 4:
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficAirsFilter());
                break;
        }
    }
	
    /**
     * After toggling, both adapters are refreshed so the right list shows the new checks and the
     * left list the category's changed flag.
     */
    protected void onItemClickFilterRight(int position) {
        List<TrafficWaySelect> trafficSelect = mTrafficConfig.getTrafficSelect();
        TrafficWaySelect trafficWaySelect = trafficSelect.get(trafficFilterLeftPosition);
        switch (trafficFilterLeftPosition) {
            case 0:
                changeWayOrTransit(mTrafficConfig.getTrafficWayFilter(),position,trafficWaySelect);
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficWayFilter());
                break;

            case 1:
                changeDepTimeOrArrTime(mTrafficConfig.getTrafficDepTimeFilter(),position,trafficWaySelect);
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficDepTimeFilter());
                break;
            case 2:
                changeDepTimeOrArrTime(mTrafficConfig.getTrafficArrTimeFilter(),position,trafficWaySelect);
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficArrTimeFilter());
                break;
            case 3:
                changeWayOrTransit(mTrafficConfig.getTrafficTransitFilter(),position,trafficWaySelect);
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficTransitFilter());
                break;
            case 4:
                changeAirsList(mTrafficConfig.getTrafficAirsFilter(),position,trafficWaySelect);
                trafficFilterRightAdapter.setFilterData(mTrafficConfig.getTrafficAirsFilter());
                break;
        }
        trafficFilterLeftAdapter.setTrafficWayData(trafficSelect,trafficFilterLeftPosition);
    }
    
    /**
     * Multi-select with slot 0 as "all". Example with [all, A, B] and only "all" checked: tapping
     * 2 unchecks "all" and checks B, so change becomes true; tapping 2 again unchecks B, nothing
     * else is checked, "all" is checked again and change becomes false. Tapping 0 clears every
     * other slot.
     */
    private void changeAirsList(List<TrafficFilterWrapper> filters, int position,
            TrafficWaySelect trafficWaySelect) {

        if(position == 0){
            TrafficFilterWrapper trafficFilter = filters.get(0);
            trafficFilter.setIsChecked(true);
            for (int j = 1; j < filters.size(); j++) {
                TrafficFilterWrapper tf = filters.get(j);
                tf.setIsChecked(false);// 选择是否
            }
        }else {
            TrafficFilterWrapper trafficFilter = filters.get(0);
            trafficFilter.setIsChecked(false);
            for (int i = 1; i < filters.size(); i++) {
                if (position == i) {
                    TrafficFilterWrapper tf = filters.get(i);
                    tf.setIsChecked(!tf.getIsChecked());// 选择是否
                }
            }
        }
        boolean isSelect = false;
        // Scans down to index 1 only, so slot 0 is left out of the check for any picked item.
        for (int i = filters.size() - 1; i > 0; i--) {
            TrafficFilterWrapper tf = filters.get(i);
            if (tf.getIsChecked()) {
                isSelect = true;
                break;
            }
        }
        TrafficFilterWrapper trafficFilter = filters.get(0);
        // "all" ends up checked exactly when no other slot is checked, which also covers the case
        // of untoggling the last picked item.
        trafficFilter.setIsChecked(!isSelect);
        if (filters.get(0).getIsChecked()) {
            trafficWaySelect.setChange(false);
        } else {
            trafficWaySelect.setChange(true);
        }
        
    }

    /**
     * Independent toggles with no "all" slot: the tapped slot flips, and change is true while at
     * least one slot is checked. A position outside the list toggles nothing.
     */
    private void changeDepTimeOrArrTime(List<TrafficFilterWrapper> filters, int position,
            TrafficWaySelect trafficWaySelect) {
        for (int i = 0; i < filters.size(); i++) {
            TrafficFilterWrapper trafficFilter = filters.get(i);
            if (i == position) {
                boolean isChecked = trafficFilter.getIsChecked();
                trafficFilter.setIsChecked(!isChecked);
            }
        }
        boolean isChange = false;
        for (int i = 0; i < filters.size(); i++) {
            TrafficFilterWrapper trafficFilter = filters.get(i);
            if (trafficFilter.getIsChecked()) {
                isChange = true;
                break;
            }
        }
        trafficWaySelect.setChange(isChange);
    }

    /**
     * Single-select: the tapped slot ends checked (tapping a checked slot keeps it checked) and
     * every other slot is cleared. Slot 0 means no filter; for example, tapping 2 gives [off, off,
     * on] with change true, and tapping 0 gives [on, off, off] with change false.
     */
    private void changeWayOrTransit(List<TrafficFilterWrapper> filters, int position,
            TrafficWaySelect trafficWaySelect) {
        for (int i = 0; i < filters.size(); i++) {
            TrafficFilterWrapper trafficFilter = filters.get(i);
            if (i == position) {
                boolean isChecked = trafficFilter.getIsChecked();
                if (!isChecked)
                    trafficFilter.setIsChecked(true);
            } else {
                trafficFilter.setIsChecked(false);
            }
        }
        if (filters.get(0).getIsChecked()) {
            trafficWaySelect.setChange(false);
        } else {
            trafficWaySelect.setChange(true);
        }
    }
    
	
	/**
	 * Replaces the whole list; used by sorting, filtering and the subclass's loaded data.
	 */
	protected void setListData(List<TrafficRoute> datas) {
		mAdapter.setData(datas);
	}

	
	
	@Override
	public String getStatPageName() {
		return "替换航班列表";
	}
	
    /**
     * Called last in onCreate, after the views, extras and header are set up.
     */
    protected abstract void getTrafficRoutes();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the info screen marks a row; a missing "keyPosition" extra falls
        // back to the first row, 0.
        if( REQ_CODE_TRAFFIC.intValue() == requestCode
                && resultCode == Activity.RESULT_OK ){
        	if( data != null ){
        		mAdapter.setSelectedPosition(data.getIntExtra("keyPosition",0));
        	}
        }
	}
	
}
