/*
 * Shows one flight looked up by its flight number between two cities, and lets the user swap it
 * for another flight or return the chosen trip to the caller. initViews reads the number, cities
 * and time from the intent, shows a loading dialog and sends the lookup request. onFinish parses
 * the reply into mTripByCode, and setTripInfo renders it as a list header and then sends a second
 * request for the booking link. onBooking opens that link only after its reply has set
 * isFlightTicketUrlLoadComplete. A trip picked in ChoiceOtherFlightsActivity replaces mTripByCode
 * and sets isReplaceClick, so the right header button hands it back with RESULT_OK.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.view.AirInfoView;
import com.elverex.freetrip.view.HeadItem;
import com.elverex.freetrip.view.MultipartAirView;
import com.elverex.freetrip.view.dialog.NTAnimationDialog;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.traffic.flight.FlightTrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票详情
 */
@Deprecated
public class TrafficAirInfoActivity extends NTActivity implements OnTaskFinishListener, AirInfoView.OnBookingAndMoreFlightListener,
		View.OnClickListener {
	public static final String KEY_ARR_TIME = "_arrTime";
	/** 查询航班,查询方式 */
	public static final String KEY_TYPE = "key_type";
	/** 返回路线名列表 */
	public static final String KEY_REPLACE_LIST_SPOTS = "_listReplaceListSpots";
	public static final String KEY_ARR_CITY = "_arrCity";
	public static final String KEY_DEP_CITY = "_depCity";
	public static final String KEY_DEP_SPOT = "_depSpot";
	public static final String KEY_ARR_SPOT = "_arrSpot";
	public static final String KEY_CODE = "_code";
	public static final String KEY_FLIGHT_TRIP = "_flightTrip";
	/**
	 * Request code for ChoiceOtherFlightsActivity; onActivityResult only acts on results carrying
	 * this code and RESULT_OK.
	 */
	private static final int REQ_CODE_OTHER_FLIGHT = 1519;// 其他航班code
	private ArrayAdapter<String> mAdapter;
	private MultipartAirView multipartAirView;

	private HeadItem mHeadItem;
	/** 查询方式 */
	private int mInType;

	private String airCode;

	/** 到达城市 */
	private City endCity;
	/** 出发城市 */
	private City startCity;
	private ListView mListView;
	/** 其他航班 */
	private View mButtonOtherFlight;
	/** 无数据提示 */
	private View mImageNoDate;
	/** 根据编号查询航班 */
	private FlightTrip mTripByCode;
	/** 机票情况链接地址 */
	private String flightTicketUrl = "";
	/**
	 * Reset to false each time a trip is shown, so onBooking waits for the link of the trip now on
	 * screen rather than reusing an older one.
	 */
	private boolean isFlightTicketUrlLoadComplete = false;// 机票情况页面地址加载是否完成
	private static final Integer FLAG_BY_CODE = 0x000080;
	private static final Integer FLAG_TICKET_URL = 0x000083;
	private static final String STAT = "替换机票";
	/** 我们定义的航班到达搜索时间 */
	public static long mArrTime = 0l;
	/** 是否是替换操作 */
	private boolean isReplaceClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_air_info);
		mAnimationDialog = new NTAnimationDialog(this);
		initViews(getIntent());
	}

	private void initViews(Intent intent) {
		// Defaults to -1 when the caller passes no time; the value is used as the departure time
		// in both requests and forwarded to the other-flight screen.
		mArrTime = intent.getLongExtra(KEY_ARR_TIME, -1);
		mInType = intent.getIntExtra(KEY_TYPE, 0);
		Bundle bd = intent.getExtras();
		// Missing keys leave these fields null, but startCity and endCity are dereferenced just
		// below and in both requests, so callers must pass both cities.
		if (bd.containsKey(KEY_CODE)) {
			airCode = bd.getString(KEY_CODE);
			LogUtils.Debug("aircode = " + airCode);
		}
		if (bd.containsKey(KEY_ARR_CITY)) {
			endCity = (City) bd.getSerializable(KEY_ARR_CITY);
		}
		if (bd.containsKey(KEY_DEP_CITY)) {
			startCity = (City) bd.getSerializable(KEY_DEP_CITY);
		}
		// Cancelled in onFinish only by the reply to the by-code lookup, on success and on failure
		// alike.
		this.mAnimationDialog.show();

		// title
		mHeadItem = (HeadItem) findViewById(R.id.trafficAirInfoHeadItem);
		mHeadItem.setMiddleAndBack("从 " + startCity.getCityName() + "\n到 " + endCity.getCityName());
		mHeadItem.setMiddleTextSize(15);
		mHeadItem.setOnHeadItemClickListener(new HeadItem.OnHeadItemClickListener() {

			@Override
			public void onClickRight(View v) {
				onRightClick();
			}

			@Override
			public void onClickLeft() {
				onBackPressed();
			}
		});
		mButtonOtherFlight = findViewById(R.id.trafficAirInfoActOtherFlight);
		mButtonOtherFlight.setOnClickListener(this);
		mImageNoDate = findViewById(R.id.trafficAirInfoImgNoDate);

		multipartAirView = new MultipartAirView(this);
		AirInfoView.setOnBookingListener(this);

		mListView = (ListView) findViewById(R.id.trafficAirInfoListView);
		// 查询方式为1时不显示此按钮
		if (mInType != 1) {
			mHeadItem.setRightIconRight(R.drawable.btn_yes);
		}

		sendRequestByCode();
	}

	/** 右边的按钮被点击 */
	private void onRightClick() {
		// isReplaceClick is set only in onActivityResult, so the caller receives a trip only after
		// the user has switched flights here; otherwise it gets RESULT_CANCELED.
		if (isReplaceClick) {
			Intent intent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable(KEY_FLIGHT_TRIP, mTripByCode);
			intent.putExtras(bd);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/** 发起网络请求，通过航班编号查询航班 */
	private void sendRequestByCode() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/flightTrip/flightTrip/depCityId/arrCityId/fno", this, FLAG_BY_CODE);
		task.setOnTaskFinishListener(this);
		task.addParam("fno", airCode);
		task.addParam("depCityId", startCity.getCityId());
		task.addParam("arrCityId", endCity.getCityId());
		task.addParam("depDateTime", mArrTime);
		task.execute();
	}

	/** 发起网络请求，获得机票情况 */
	private void getBookTicketUrl() {
		// Reads mTripByCode.getFno(), so this is only called from setTripInfo once a trip exists;
		// the date part of mArrTime is sent as yyyy-MM-dd.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/order/link/flightTrip/qunar/book", this, FLAG_TICKET_URL);
		task.setOnTaskFinishListener(this);
		task.addParam("depCity", startCity.getCityName());
		task.addParam("arrCity", endCity.getCityName());
		task.addParam("depDate", TimesUtils.getTimeFormat(mArrTime, "yyyy-MM-dd"));
		task.addParam("flightType", "oneWay");
		task.addParam("fno", mTripByCode.getFno());
		task.execute();
	}

	@Override
	public void onFinish(Object what, int code, Object message, Object flag) {
		// A failed link request changes nothing, so isFlightTicketUrlLoadComplete stays false and
		// onBooking keeps showing its dialog.
		if ("success".equals(what.toString())) {
			if (flag == FLAG_BY_CODE) {
				mAnimationDialog.cancel();
				String msg = (String) message;
				if (!TextUtils.isEmpty(msg)) {
					// An empty body and a body that parses to null both end in the no-data image.
					mTripByCode = (FlightTrip) JsonUtils.json2bean(msg, FlightTrip.class);
					if (mTripByCode != null) {
						isFlightTicketUrlLoadComplete = false;
						setTripInfo(mTripByCode);
					} else {
						mImageNoDate.setVisibility(View.VISIBLE);
					}
				} else {
					mImageNoDate.setVisibility(View.VISIBLE);
				}
			} else if ((Integer) flag == FLAG_TICKET_URL) {
				flightTicketUrl = (String) message;
				isFlightTicketUrlLoadComplete = true;
				LogUtils.Debug("joinUrl", flightTicketUrl);
			}

		} else {
			if ((Integer) flag == FLAG_BY_CODE) {
				mAnimationDialog.cancel();
				mImageNoDate.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public String getStatPageName() {
		return STAT;
	}

	/**
	 * Called for the first lookup and for every replacement trip; removing the old header first
	 * keeps repeated calls from stacking headers.
	 */
	private void setTripInfo(FlightTrip flightTrip) {
		mImageNoDate.setVisibility(View.GONE);
		getBookTicketUrl();// 初始化购票链接
		mListView.removeHeaderView(multipartAirView);
		// 设置航班详细信息model
		multipartAirView.setTripInfo(flightTrip, mInType);
		mListView.addHeaderView(multipartAirView);
		// listview 适配
		List<String> objects = new ArrayList<String>();
		// The list body is a single blank row; the flight details are shown by the header view.
		objects.add(" ");
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, objects);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onBooking() {
		// A price of zero or below returns silently with no message.
		if (mTripByCode.getPrice() <= 0) {
			/** 价格无效时不能预约 */
			return;
		}
		if (isFlightTicketUrlLoadComplete) {// 如果机票情况url加载完成了，跳转到去哪儿加载机票页面
			Intent intent = new Intent();
			intent.setClass(this, BookingTicketActivity.class);
			intent.putExtra("key_url", flightTicketUrl);
			intent.putExtra("bookingType", "正在跳转到  去哪儿");
			startActivity(intent);
		} else {
			NTDialog alertDialog = new NTDialog(mContext, getResources().getString(R.string.dialog_journey_save_known));
			alertDialog.show(getResources().getString(R.string.dialog_flight_ticket));
		}
	}

	@Override
	public void moreFlights() {
		clickMore();
	}

	/** 点击其他航班 */
	private void clickMore() {
		// Forwards the same flight number, cities and time, so the other screen searches the same
		// route and date.
		Intent it = new Intent(this, ChoiceOtherFlightsActivity.class);
		// 订购时间
		it.putExtra(KEY_ARR_TIME, mArrTime);
		// 飞机编号，到达城市，出发城市
		Bundle b = new Bundle();
		b.putString(KEY_CODE, airCode);
		b.putSerializable(KEY_ARR_CITY, endCity);
		b.putSerializable(KEY_DEP_CITY, startCity);
		it.putExtras(b);
		startActivityForResult(it, REQ_CODE_OTHER_FLIGHT);// 从其他航班切换
	}

	/** 根据上一界面返回结果，刷新材料 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No data means the other screen closed without a result, and the current trip stays.
		if (data == null) {
			return;
		}
		if (requestCode == REQ_CODE_OTHER_FLIGHT && resultCode == RESULT_OK) {
			// A null trip returns early and leaves the previous trip and flags untouched.
			mTripByCode = (FlightTrip) data.getExtras().getSerializable(KEY_FLIGHT_TRIP);
			if (mTripByCode == null) {
				return;
			}
			mImageNoDate.setVisibility(View.GONE);
			isReplaceClick = true;
			isFlightTicketUrlLoadComplete = false;
			setTripInfo(mTripByCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trafficAirInfoActOtherFlight:
			clickMore();
			break;

		default:
			break;
		}
	}
}
