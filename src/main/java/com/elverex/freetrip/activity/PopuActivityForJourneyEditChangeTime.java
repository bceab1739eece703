/*
 * A popup wheel picker for choosing a day number between two bounds passed in the launching
 * intent. onCreate reads the bounds, initViews wires the wheel and buttons, and initData fills the
 * wheel with one "D<n>" label per value. onItemSelected tracks the wheel index. The confirm button
 * returns the chosen day under KEY_VALUE, while the backdrop or the exit button finishes without
 * setting a result.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.elverex.freetrip.view.wheel.OnWheelSelectedListener;
import com.elverex.freetrip.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopuActivityForJourneyEditChangeTime extends NTActivity implements OnWheelSelectedListener, View.OnClickListener{

	private static final String STAT_NAME = "编辑行程-编辑天数";
	private AbstractWheelView mWheelViewYear;
	private View mPopuCancleView;
	public int maxDayCount,startDayCount;
	
	public static final String KEY_MAX_DAY_COUNT ="key_max_day_count";
	public static final String KEY_FROM_DAY_INDEX ="key_from_day_index";
	public static final String KEY_VALUE ="key_value";
	public int mSelectIndex = 0;
	private List<Integer> datas ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_popup_journey_edit);
		// Missing extras default to -1. With start 2 and max 5, the wheel lists D2, D3, D4 and D5,
		// inclusive of both ends.
		maxDayCount=getIntent().getIntExtra(KEY_MAX_DAY_COUNT, -1);
		startDayCount=getIntent().getIntExtra(KEY_FROM_DAY_INDEX, -1);
		initViews();
	}
	
	private void initViews() {
		mWheelViewYear = (AbstractWheelView) findViewById(R.id.activity_popup_wheelYear);
		mWheelViewYear.setWheelBGResource(R.drawable.weel_view_bg);
		mWheelViewYear.setWheelCenterResource(R.drawable.wheel_val_custome_transparent);
		mWheelViewYear.addSelectListener(this);
		mWheelViewYear.setShowShadow(false);
		
		findViewById(R.id.actPopuExit).setOnClickListener(this);
		findViewById(R.id.actPopuSure).setOnClickListener(this);
		this.mPopuCancleView=findViewById(R.id.activity_popu_view);
		mPopuCancleView.setOnClickListener(this);
		
		initData();
	}
	
	private void initData() {
		datas=new ArrayList<Integer>();
		for (int i = startDayCount; i <= maxDayCount; i++) {
			datas.add(i);
		}
		String[] arrayValue = new String[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			arrayValue[i] = "D"+String.valueOf(datas.get(i));
		}
		ArrayWheelAdapter<String> viewAdapter = new ArrayWheelAdapter<String>(
				mContext, arrayValue);
		viewAdapter.setTextColor(Color.parseColor("#adadad"));
		mWheelViewYear.setViewAdapter(viewAdapter);
		// mSelectIndex starts at 0, so the wheel opens on the start day.
		mWheelViewYear.setCurrentItem(mSelectIndex);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onItemSelected(AbstractWheelView wheel, int itemIndex) {
		switch (wheel.getId()) {
		case R.id.activity_popup_wheelYear:
			// Only selections on this wheel update the index that the confirm button reads.
			mSelectIndex=itemIndex;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_popu_view:
		case R.id.actPopuExit:
			this.mPopuCancleView.setBackgroundColor(Color.TRANSPARENT);
			finish();
			break;
		case R.id.actPopuSure:
			Intent data = new Intent();
			// The wheel index maps back into datas: index 2 with start day 2 returns 4.
			data.putExtra(KEY_VALUE, datas.get(mSelectIndex));
			// Result code 0 has the same value as RESULT_CANCELED, so the caller tells a choice
			// apart by the KEY_VALUE extra.
			setResult(0, data);
			this.mPopuCancleView.setBackgroundColor(Color.TRANSPARENT);
			finish();
			break;
		default:
			break;
		}
	}
	
}
