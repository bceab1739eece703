/*
 * Shows a fixed list of six sort options, each a row of checkboxes labelled with a criterion and
 * its two ends, such as departure time from early to late. The constructor builds the entries once
 * through createData. The caller only moves the selection, through setIsSelectPosition. getView
 * checks all five checkboxes of the selected row and clears them on every other row.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.elverex.freetrip.R;

import java.util.ArrayList;
import java.util.List;

public class TrafficSortAdapter extends  BaseAdapter  {
	
	private final LayoutInflater mInflater;
	private List<SortData> sortDatas;
	/**
	 * Starts at 0, so the first entry (departure time, early first) shows as selected before any
	 * call to setIsSelectPosition.
	 */
	private int isSelectPosition = 0;
	
	public TrafficSortAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		createData();
	}
	
	/**
	 * Only one row is shown as selected; setting a new position redraws every row so the previous
	 * row is cleared.
	 */
	public void setIsSelectPosition(int position){
		isSelectPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (sortDatas == null) ? 0 : sortDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return sortDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortViewHolder vh;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_traffic_sort_view, null);
			vh = new SortViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (SortViewHolder) convertView.getTag();
		}
		SortData sortData = sortDatas.get(position);
		vh.cTime.setText(sortData.time);
		vh.cEarly.setText(sortData.early);
		vh.cLate.setText(sortData.late);
		// All five checkboxes switch together as one row state. Both branches are needed because a
		// recycled row would otherwise keep its old checked state.
		if (position == isSelectPosition){
			vh.cEarly.setChecked(true);
			vh.cTime.setChecked(true);
			vh.cImg.setChecked(true);
			vh.cLate.setChecked(true);
			vh.cYes.setChecked(true);
		}else{
			vh.cEarly.setChecked(false);
			vh.cTime.setChecked(false);
			vh.cImg.setChecked(false);
			vh.cLate.setChecked(false);
			vh.cYes.setChecked(false);
		}
		
		return convertView;
	}
	
  /**
   * One sort option: time holds the criterion label, early the end shown first, and late the end
   * shown second.
   */
  class SortData{
	public String time;
	public String early;
	public String late;
  }
	
  /**
   * Builds six entries. Departure time and arrival time each appear twice with their ends swapped,
   * while price and duration appear once, low first. The list index is the value passed to
   * setIsSelectPosition, so reordering these entries changes what each position means to callers.
   */
  private void createData(){
	  sortDatas = new ArrayList<TrafficSortAdapter.SortData>();
	  SortData sortData = new SortData();
	  sortData.time="出发时间" ;
	  sortData.early ="早";
	  sortData.late = "晚";
	  sortDatas.add(sortData);
	  
	  SortData sortData1 = new SortData();
	  sortData1.time="出发时间" ;
	  sortData1.early ="晚";
	  sortData1.late = "早";
	  sortDatas.add(sortData1);
	  
	  SortData sortData2 = new SortData();
	  sortData2.time="价格" ;
	  sortData2.early ="低";
	  sortData2.late = "高";
	  sortDatas.add(sortData2);
	  
	  SortData sortData3 = new SortData();
	  sortData3.time="时长" ;
	  sortData3.early ="低";
	  sortData3.late = "高";
	  sortDatas.add(sortData3);
	  
	  SortData sortData4 = new SortData();
	  sortData4.time="到达时间" ;
	  sortData4.early ="早";
	  sortData4.late = "晚";
	  sortDatas.add(sortData4);
	  
	  SortData sortData5 = new SortData();
	  sortData5.time="到达时间" ;
	  sortData5.early ="晚";
	  sortData5.late = "早";
	  sortDatas.add(sortData5);
	  
  }
  
  public class SortViewHolder{
	  
	  /**
	   * cImg and cYes get no text here and only follow the selected state.
	   */
	  CheckBox cTime;
	  CheckBox cEarly;
	  CheckBox cImg;
	  CheckBox cLate;
	  CheckBox cYes;
	  
	  public SortViewHolder(View view){
		  cTime = (CheckBox) view.findViewById(R.id.trafficSortItemTime);
		  cEarly = (CheckBox) view.findViewById(R.id.trafficSortItemEarly);
		  cImg = (CheckBox) view.findViewById(R.id.trafficSortItemImage);
		  cLate = (CheckBox) view.findViewById(R.id.trafficSortItemLate);
		  cYes = (CheckBox) view.findViewById(R.id.trafficSortItemYes);
	  }
  }

}
