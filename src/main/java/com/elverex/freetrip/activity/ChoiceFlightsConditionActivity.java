/*
 * Lets the user set flight filter conditions, direct-only or not plus a set of airline codes, and
 * returns them to the caller. onCreate loads the airline list from the local database and restores
 * the earlier choice from the FlightConditionParam extra, then builds the list and radio group
 * from that state. The adapter's onChange and the radio listener update mChoiceAirLinesCode and
 * mDirectOrNot. The header's confirm button packs both into a new FlightConditionParam returned
 * with RESULT_OK.
 */
package com.elverex.freetrip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.ChoiceFlightConditionAdapter;
import com.elverex.freetrip.db.model.DBAirLine;
import com.elverex.freetrip.object.AirLines;
import com.elverex.freetrip.object.FlightConditionParam;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.view.headeritem.HeadItem;
import com.elverex.freetrip.view.pulltorefresh.PullToRefreshListView;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description: 交通页面 - 交通筛选页面
 */
public class ChoiceFlightsConditionActivity extends NTActivity implements ChoiceFlightConditionAdapter.OnChangeListener, RadioGroup.OnCheckedChangeListener
{

	public static final String KEY_PARAMS = "params";

	private static final String STAT = "交通筛选条件";

	private PullToRefreshListView mListView;

	private HeadItem mHeadItem;

	// 是否只看直飞航班(0 不限 1是)
	private int mDirectOrNot = TrafficTrip.NO_LIMIT;

	private RadioGroup mRadioGroup;

	private List<String> mChoiceAirLinesCode = new ArrayList<String>();

	private ChoiceFlightConditionAdapter mAdapter;

	private List<AirLines> listAirLines;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_flight_condition);
		listAirLines = DBAirLine.loadAirLines(0, 100);// 加载航空公司列表
		Bundle bd = getIntent().getExtras();
		// The literal "params" is the same text as KEY_PARAMS.
		if (bd.containsKey("params"))
		{
			FlightConditionParam paras = (FlightConditionParam) bd.get(KEY_PARAMS);
			mDirectOrNot = paras.getDirectOrNot();
			String strAirLines = paras.getJsonStrAirLines();
			// The length test skips an empty JSON array: "[]" has length 2, so no codes are parsed
			// and the empty default list stays.
			if (!TextUtils.isEmpty(strAirLines) && strAirLines.length() > 2)
			{
				// The JSON array of codes is parsed to a String array and replaces the default
				// list.
				mChoiceAirLinesCode = JsonUtils.arr2List(JsonUtils.json2bean(strAirLines, String[].class));
			}
		}
		initViews();

	}

	private void initViews()
	{
		mHeadItem = (HeadItem) findViewById(R.id.chociceFlightConditionHeadItem);
		mHeadItem.setMiddleAndBack("交通筛选", R.drawable.btn_back_selector_journey_make);
		mHeadItem.setMiddleTextSize(15);
		mHeadItem.setRightIconRight(R.drawable.btn_yes);
		mHeadItem.setBackLeftMargin(20);
		mHeadItem.setOnHeadItemClickListener(new HeadItem.OnHeadItemClickListener()
		{
			@Override
			public void onClickRight(View v)
			{
				handRightClick();
			}

			@Override
			public void onClickLeft()
			{
				onBackPressed();
			}
		});
		this.mListView = (PullToRefreshListView) this.findViewById(R.id.flightConditionAirLines);
		// The adapter gets the selected codes for its initial check marks and this activity as its
		// change listener.
		mAdapter = new ChoiceFlightConditionAdapter(this, listAirLines, this, mChoiceAirLinesCode);
		this.mListView.setAdapter(mAdapter);
		this.mRadioGroup = (RadioGroup) this.findViewById(R.id.checkGroup);
		// Any value other than DIRECT, including NO_LIMIT, checks the no-limit button.
		if (mDirectOrNot == TrafficTrip.DIRECT)
			mRadioGroup.check(R.id.radioDirect);
		else
			mRadioGroup.check(R.id.radioNoLimite);

		// The listener is attached after the initial check, so restoring the state does not go
		// through onCheckedChanged.
		this.mRadioGroup.setOnCheckedChangeListener(this);
	}

	// 右边的确认
	protected void handRightClick()
	{
		Intent intent = new Intent();
		// An empty selection becomes a two-character array, which onCreate's length test treats as
		// no airlines next time.
		String strIds = JsonUtils.bean2json(mChoiceAirLinesCode);
		FlightConditionParam param = new FlightConditionParam();
		param.setDirectOrNot(mDirectOrNot);
		param.setJsonStrAirLines(strIds);
		intent.putExtra(KEY_PARAMS, param);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public String getStatPageName()
	{
		return STAT;
	}

	@Override
	public void onChange(boolean isCheck, int position, AirLines airLine)
	{
		if (isCheck)
		{
			mChoiceAirLinesCode.add(airLine.getCode());
		}
		else
		{
			// List.remove(Object) drops only the first matching code.
			mChoiceAirLinesCode.remove(airLine.getCode());
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Ids other than the two buttons leave mDirectOrNot unchanged.
		switch (checkedId)
		{
			case R.id.radioNoLimite:
				this.mDirectOrNot = TrafficTrip.NO_LIMIT;
				break;
			case R.id.radioDirect:
				this.mDirectOrNot = TrafficTrip.DIRECT;
				break;
		}
	}
}
