/*
 * Date picker shown as a popup: three wheels for year, month and day start at the values passed in
 * the intent, and confirming returns the selected values as strings under the same keys. The day
 * wheel is rebuilt whenever year or month changes so its length matches that month. Confirming is
 * refused, with a dialog naming today's date, when the selection is earlier than today; tapping
 * the backdrop or the exit button closes with no result.
 */
package com.elverex.freetrip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.CalendarData;
import com.elverex.freetrip.util.CalendarUtils;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.wheel.AbstractWheelView;
import com.elverex.freetrip.view.wheel.OnWheelSelectedListener;
import com.elverex.freetrip.view.wheel.adapter.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 滚轮视图
 */
public class PopuActivity extends NTActivity implements OnWheelSelectedListener, View.OnClickListener {
	private static final String STAT_NAME = "行程定制-选择出发城市或者出发时间";//页面统计
	public static final int REQ_FOR_TIME = 0x112;// 请求日历的标记位
	public static final String KEY_VAL_YEAR = "key_val_year";// 滚轮数据的key,年
	public static final String KEY_VAL_MONTH = "key_val_month";// 滚轮数据的key，月
	public static final String KEY_VAL_DAY = "key_val_day";// 滚轮数据的key，日
	/**
	 * 年数据
	 */
	private String[] datasForYears;
	/**
	 * 月数据
	 */
	private String[] datasForMonths;
	/**
	 * 日数据
	 */
	private String[] datasForDays;
	/**
	 * 年视图
	 */
	private AbstractWheelView mWheelViewYear;
	/**
	 * 月视图
	 */
	private AbstractWheelView mWheelViewMonth;
	/**
	 * 日视图
	 */
	private AbstractWheelView mWheelViewDay;
	/**
	 * 默认选中的年
	 */
	private int valueYear=0, selectedIndexMonth=0, selectedIndexDay=0;
	/**
	 * 默认选中的月
	 */
	private int valueMonth;
	/**
	 * 默认选中的日
	 */
	private int valueDay;
	/**
	 * 点击空白区域销毁当前Activity视图
	 */
	private View mPopuViewCancle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_popup);
		// Missing extras default to 2015, 1 and 1; valueYear holds a calendar year only until
		// initDataForYear turns it into an index into datasForYears.
		valueYear = getIntent().getIntExtra(KEY_VAL_YEAR, 2015);
		valueMonth = getIntent().getIntExtra(KEY_VAL_MONTH, 1);
		valueDay = getIntent().getIntExtra(KEY_VAL_DAY, 1);
		initViews();
	}

	private void initViews() {
		mWheelViewYear = (AbstractWheelView) findViewById(R.id.activity_popup_wheelYear);
		mWheelViewYear.setWheelBGResource(R.drawable.weel_view_bg);
		mWheelViewYear.setWheelCenterResource(R.drawable.wheel_val_custome_transparent);
		mWheelViewYear.addSelectListener(this);
		mWheelViewYear.setShowShadow(false);
		
		mWheelViewMonth = (AbstractWheelView) findViewById(R.id.activity_popup_wheelMonth);
		mWheelViewMonth.setWheelBGResource(R.drawable.weel_view_bg);
		mWheelViewMonth.setWheelCenterResource(R.drawable.wheel_val_custome_transparent);
		mWheelViewMonth.addSelectListener(this);
		mWheelViewMonth.setCyclic(true);
		mWheelViewMonth.setShowShadow(false);
		
		mWheelViewDay = (AbstractWheelView) findViewById(R.id.activity_popup_wheelDay);
		mWheelViewDay.setWheelBGResource(R.drawable.weel_view_bg);
		mWheelViewDay.setWheelCenterResource(R.drawable.wheel_val_custome_transparent);
		mWheelViewDay.addSelectListener(this);
		mWheelViewDay.setCyclic(true);
		mWheelViewDay.setShowShadow(false);
		mWheelViewDay.setVisibleItems(10);
		findViewById(R.id.actPopuExit).setOnClickListener(this);
		findViewById(R.id.actPopuSure).setOnClickListener(this);
		mPopuViewCancle = findViewById(R.id.activity_popu_view);
		mPopuViewCancle.setOnClickListener(this);
		initDataForYear();
		initDataForMonth();
		// Must be set before initDataForDay, because that method clamps this index against the
		// month length; day 31 gives index 30.
		selectedIndexDay = valueDay - 1;
		initDataForDay();
	}
	/**
	 * 月
	 */
	private void initDataForMonth() {
		datasForMonths = new String[12];
		for (int i = 0; i < datasForMonths.length; i++) {
			datasForMonths[i] = String.valueOf(i + 1);
			// Picks the index whose label equals valueMonth, so month 3 gives index 2; a value
			// outside 1 to 12 matches nothing and keeps the previous selectedIndexMonth.
			if (datasForMonths[i].equals(""+valueMonth)) {
				selectedIndexMonth = i;
			}
		}
		ArrayWheelAdapter<String> viewAdapter = new ArrayWheelAdapter<String>(
				mContext, datasForMonths);
		viewAdapter.setTextSize(20);
		viewAdapter.setTextColor(Color.parseColor("#535353"));
		mWheelViewMonth.setViewAdapter(viewAdapter);
		mWheelViewMonth.setCurrentItem(selectedIndexMonth);
	}

	/**
	 * 年
	 */
	private void initDataForYear() {
		//年
		datasForYears = new String[30];
		// The wheel lists 2011 to 2040; a year outside that range falls back to index 0, and year
		// 2013 gives index 2.
		int selectedIndexYear = 0;
		for (int i = 0; i < datasForYears.length; i++) {
			datasForYears[i] = String.valueOf(i + 2011);
			if (datasForYears[i].equals(""+valueYear)) {
				selectedIndexYear = i;
			}
		}
		// From here on valueYear is an index into datasForYears, which onItemSelected, onClick and
		// comparpeToDate all rely on.
		valueYear = selectedIndexYear;
		ArrayWheelAdapter<String> viewAdapter = new ArrayWheelAdapter<String>(
				mContext, datasForYears);
		viewAdapter.setTextSize(20);
		viewAdapter.setTextColor(Color.parseColor("#535353"));
		mWheelViewYear.setViewAdapter(viewAdapter);
		mWheelViewYear.setCurrentItem(valueYear);
	}

	/**
	 * 日
	 */
	private void initDataForDay() {
		// Uses the selected year and month labels; if CalendarUtils.getDays returns 28, a kept
		// index of 30 (day 31) is clamped to 27 below.
		int days = CalendarUtils.getDays(datasForYears[valueYear], datasForMonths[selectedIndexMonth]);
		datasForDays = new String[days];
		for (int i = 0; i < datasForDays.length; i++) {
			datasForDays[i] = String.valueOf(i + 1);
		}
		ArrayWheelAdapter<String> viewAdapter = new ArrayWheelAdapter<String>(
				mContext, datasForDays);
		viewAdapter.setTextSize(20);
		viewAdapter.setTextColor(Color.parseColor("#535353"));
		mWheelViewDay.setViewAdapter(viewAdapter);
		// Keeps the chosen day, limited to the last day of this month.
		selectedIndexDay = Math.min(selectedIndexDay, days - 1);
		mWheelViewDay.setCurrentItem(selectedIndexDay);
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	@Override
	public void onItemSelected(AbstractWheelView wheel, int itemIndex) {
		switch (wheel.getId()) {
		case R.id.activity_popup_wheelYear:
			// A new year rebuilds the month wheel from valueMonth and then the day wheel, because
			// the length of a month such as February can differ between years.
			valueYear = itemIndex;
			mWheelViewMonth.setCurrentItem(selectedIndexMonth, true);
			initDataForMonth();
			initDataForDay();
			break;
		case R.id.activity_popup_wheelMonth:
			selectedIndexMonth = itemIndex;
			// initDataForMonth() rebuilds the wheel from valueMonth, so it follows the chosen month.
			valueMonth = itemIndex + 1;
			initDataForDay();
			break;
		case R.id.activity_popup_wheelDay:
			// Only the index is recorded; no other wheel depends on the day.
			selectedIndexDay = itemIndex;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Backdrop and exit both close without setResult, so the caller gets no date.
		case R.id.activity_popu_view:
		case R.id.actPopuExit:
			mPopuViewCancle.setBackgroundColor(Color.TRANSPARENT);
			finish();
			break;
		case R.id.actPopuSure:
			if (comparpeToDate()) {
				Intent data = new Intent();
				// Returns strings from the wheel arrays, not ints, with result code 0; month and
				// day come without zero padding, such as "3" and "5".
				data.putExtra(KEY_VAL_YEAR, datasForYears[valueYear]);
				data.putExtra(KEY_VAL_MONTH, datasForMonths[selectedIndexMonth]);
				data.putExtra(KEY_VAL_DAY, datasForDays[selectedIndexDay]);
				setResult(0, data);
				mPopuViewCancle.setBackgroundColor(Color.TRANSPARENT);
				finish();
			}else{
				NTDialog dialog = new NTDialog(mContext, getResources().getString(R.string.dialog_journey_save_known));
				dialog.setAlertDialogListener(new NTDialog.AlertDialogListener() {
					@Override
					public void onOK() {

					}

					@Override
					public void onCancel() {

					}
				});
				// todayDate was filled by the comparpeToDate call just above, so this message
				// depends on that call running first.
				dialog.show(getResources().getString(R.string.dialog_day_select1) + todayDate.getYear() + "-" + todayDate.getMonth() + "-" + todayDate.getDay() + getResources().getString(R.string.dialog_day_select2));

			}
			break;
		default:
			break;
		}
	}

	private CalendarData todayDate;
	/**
	 * 比较时间大小
	 * @return 如果选择的时间不早于当前时间，true
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean comparpeToDate() {
		boolean f = false;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		// Also stores today in todayDate for the rejection message built in onClick.
		todayDate = CalendarUtils.getTodayFormat(System.currentTimeMillis());
		try {
			// 当前时间
			Date dateNow = formatter.parse(todayDate.getYear()+"-"+todayDate.getMonth()+"-"+todayDate.getDay());
			// 选择时间
			Date dateSelect = formatter.parse(datasForYears[valueYear]+"-"+datasForMonths[selectedIndexMonth]+"-"+datasForDays[selectedIndexDay]);
			int compareResult=dateNow.compareTo(dateSelect);
			// Date.compareTo returns 1 only when today is after the selection, so selecting today
			// counts as valid while selecting yesterday gives false; a ParseException leaves f
			// false, which onClick treats as a rejection.
			if (compareResult==1) {
				f=false;
			}else{
				f=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return f;
	}
	
}
