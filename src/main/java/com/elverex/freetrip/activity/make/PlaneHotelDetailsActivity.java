/*
 * Shows the details of one package line loaded from the server. onCreate reads the line id from
 * the shared journey params, findViews binds the views and list adapters and then sends the GET
 * request, and the success callback parses the JSON into a Line and fills the screen through
 * setDetailsData. An empty, unparseable or failed response hides the content and shows a retry
 * dialog: OK sends the request again and cancel closes the screen. As the page scrolls, the header
 * bar fades in. From a loaded line the user can open a booking page, or pass a login check and go
 * on to the date and city step, with the line handed on through the base class field mLineParams.
 */
package com.elverex.freetrip.activity.make;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.LoginActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.adapter.PlaneHotelDetailsStayAdapter;
import com.elverex.freetrip.adapter.PlaneHotelDetailsTrafficAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.StaticsLine;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.MakeJourneyUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.view.ScrollViewScrollListener;
import com.elverex.freetrip.view.dialog.LoginDialog;
import com.elverex.freetrip.view.dialog.NTDialog;
import com.elverex.freetrip.view.headeritem.HeadItemFloatingTop;
import com.elverex.freetrip.view.listview.ListViewWithScroll;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pager.HeadImage;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Provider;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.res.Resource;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

/**
 * The activity receives its own click, scroll, HTTP, dialog, header and login callbacks, so every
 * listener registered in findViews and onClick points back here.
 */
public class PlaneHotelDetailsActivity extends NTActivityForMakeJourney
		implements View.OnClickListener, ScrollViewScrollListener.ScrollViewListener,
		OnTaskFinishListener, NTDialog.AlertDialogListener ,
		HeadItemFloatingTop.OnHeadItemFloatTopClickListener,LoginDialog.OnLiginClickListener{
	public static final String KEY_LINE_ID = "lineId";
	private static final String STAT_NAME = "特价-机酒商品详情";
	private TextView mTitle;
	private HeadImage mHeadImage;
	private TextView mPrice;
	private LinearLayout priceLinear;
	private TextView mPriceDiscount;
	private TextView mOriginalPrice;
	private TextView mBuyNumber;
	private TextView mOrderedCity;
	private View mLayoutBooking;

	/**
	 * Stays 0 until onCreate copies it from mMakeJourneyParams, and is sent as the itemId query
	 * parameter of every line request, including retries.
	 */
	private long lineId = 0;
	private ScrollViewScrollListener scrollView;
	private AnimationLoadingView mAnimLoading;

	private PlaneHotelDetailsTrafficAdapter trafficAdapterStart;
	private PlaneHotelDetailsTrafficAdapter trafficAdapterEnd;
	private PlaneHotelDetailsStayAdapter stayAdapter;
	private TextView mDepCity, mArrCity;
	private TextView mTravelTime;
	private TextView mDepDate;
	private LinearLayout itemTrafficViewEnd;

	private HeadItemFloatingTop mHeadTop;

	/**
	 * Null until a response parses, and the next-step click checks it before using it; it is
	 * replaced on each successful retry.
	 */
	private Line mLine;
	/**
	 * Derived from mLine on each successful load, and supplies the departure and destination
	 * cities, dates, day/night texts and hotels that setDetailsData shows.
	 */
	private StaticsLine staticsLine;
	/**
	 * Given to HttpDataTask and handed back as the flag argument of the callbacks, so the success
	 * handler can tell this request apart; any other flag is handled as a failure.
	 */
	private static final Integer FLAG_LINES = 0x1121;
	private LinearLayout hotelTitle;
	private TextView hotelTitleText;
	private LinearLayout trafficTitle;
	private RelativeLayout itemTrafficTitleStart;
	/**
	 * A new dialog is created on each next-step click that needs a login, and onActivityResult
	 * dismisses it when the login screen returns.
	 */
	private LoginDialog mLoginDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_hotel_details);
		// mMakeJourneyParams comes from the base class, and the id must be read before findViews,
		// because findViews ends by sending the request that uses it.
		lineId = mMakeJourneyParams.getLineId();
		findViews();
	}

	private void findViews() {
		mAnimLoading = (AnimationLoadingView) findViewById(R.id.planeHotelDetailsAnimationView);
		findViewById(R.id.planeHotelNextStep).setOnClickListener(this);
		mLayoutBooking = this.findViewById(R.id.planeHotelBooking);
		mLayoutBooking.setOnClickListener(this);

		mHeadTop = (HeadItemFloatingTop) this
				.findViewById(R.id.planeHotelDetailHead);
		mHeadTop.setOnHeadItemClickListener(this);
		mHeadImage = (HeadImage) this
				.findViewById(R.id.planeHotelDetailsHeadImage);
		scrollView = (ScrollViewScrollListener) findViewById(R.id.planeHotelScrollView);
		scrollView.setScrollViewListener(this);
		mTitle = (TextView) findViewById(R.id.planeHotelDetailsTitle);
		mPrice = (TextView) findViewById(R.id.planeAddHotelPrice);
		priceLinear = (LinearLayout) findViewById(R.id.price);
		mPriceDiscount = (TextView) findViewById(R.id.planeAddHotelPriceDiscount);
		mOriginalPrice = (TextView) findViewById(R.id.planeAddHotelFromerPrice);
		// setFlags replaces every paint flag rather than adding one, so anti-aliasing is set again
		// beside the strike-through that crosses out the original price.
		mOriginalPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		mBuyNumber = (TextView) findViewById(R.id.planeHotelDetailsBuyNumber);
		mOrderedCity = (TextView) findViewById(R.id.planeHotelDetailsOrderedCity);
		TextView tvModelTitle = (TextView) findViewById(R.id.planeAddHotelLabel);

		mDepCity = (TextView) findViewById(R.id.planeHotelDetailsDepCity);
		mArrCity = (TextView) findViewById(R.id.planeHotelDetailsArriveCity);
		mTravelTime = (TextView) findViewById(R.id.planeHotelDetailsTravelTime);
		mDepDate = (TextView) findViewById(R.id.planeHotelDetailsDepDate);

		trafficTitle = (LinearLayout) findViewById(R.id.trafficTitle);
		itemTrafficTitleStart = (RelativeLayout) findViewById(R.id.itemTrafficTitleStart);
		ListViewWithScroll trafficDetailsListStart = (ListViewWithScroll) findViewById(R.id.planeHotelDetailsTrafficStart);
		// Each nested list is made non-focusable so it does not take focus from the surrounding
		// scroll view; the same is done for the return and hotel lists.
		trafficDetailsListStart.setFocusable(false);
		trafficAdapterStart = new PlaneHotelDetailsTrafficAdapter(mContext);
		trafficDetailsListStart.setAdapter(trafficAdapterStart);

		itemTrafficViewEnd = (LinearLayout) findViewById(R.id.itemTrafficViewEnd);
		ListViewWithScroll trafficDetailsListEnd = (ListViewWithScroll) findViewById(R.id.planeHotelDetailsTrafficEnd);
		trafficDetailsListEnd.setFocusable(false);
		trafficAdapterEnd = new PlaneHotelDetailsTrafficAdapter(mContext);
		trafficDetailsListEnd.setAdapter(trafficAdapterEnd);
		hotelTitle = (LinearLayout) findViewById(R.id.hotelTitle);
		hotelTitleText = (TextView) findViewById(R.id.hotelTitleText);
		ListViewWithScroll hotelDetailsList = (ListViewWithScroll) findViewById(R.id.planeHotelDetailsHotel);
		hotelDetailsList.setFocusable(false);
		stayAdapter = new PlaneHotelDetailsStayAdapter(mContext);
		hotelDetailsList.setAdapter(stayAdapter);
		// The request goes out last, after every view and adapter exists, because both callbacks
		// write into them.
		sendLineRequest();
	}
	private void sendLineRequest() {
		// Both callbacks dismiss this animation; a retry from the failure dialog shows it again
		// through this same method.
		mAnimLoading.show();
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/line/line", mContext, FLAG_LINES);
		task.setOnTaskFinishListener(this);
		task.addParam("itemId", lineId);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int what, int httpStatus, Object obj,
			Object flag) {
		mAnimLoading.dismiss();
		String requestStr = (String) obj;
		if (FLAG_LINES == (Integer) flag) {
			// An empty body, a null result from json2bean and an unexpected flag all end in the
			// same failure dialog.
			if (!TextUtils.isEmpty(requestStr)) {
				mLine = JsonUtils.json2bean(requestStr, Line.class);
				if (mLine != null) {
					// Made visible here because loadDataFailed sets it GONE, so a successful retry
					// has to bring the content back.
					scrollView.setVisibility(View.VISIBLE);
					// Must be computed before setDetailsData, which reads staticsLine.
					staticsLine = LineUtils.getStaticsLineInfo(mLine);
					setDetailsData(mLine);
				} else {
					loadDataFailed();
				}
			} else {
				loadDataFailed();
			}
		} else {
			loadDataFailed();
		}
	}

	@Override
	public void onHttpRequestFailed(int status, int what, Object obj, Object flag) {
		mAnimLoading.dismiss();
		loadDataFailed();
	}

	/**
	 * The dialog cannot be cancelled, so the user must either retry (onOK) or leave (onCancel);
	 * each repeated failure shows a new dialog.
	 */
	public void loadDataFailed() {
		scrollView.setVisibility(View.GONE);
		NTDialog dialog = new NTDialog(this,
				getString(R.string.load_wish_retry),
				getString(R.string.load_wish_cancle));
		dialog.setCancelable(false);
		dialog.setAlertDialogListener(this);
		dialog.show(getString(R.string.load_wish_faild));
	}

	@Override
	public void onOK() {
		sendLineRequest();
	}

	@Override
	public void onCancel() {
		this.finish();
	}
	/**
	 * Fills each section in turn, and hides a section (GONE or INVISIBLE) when its data is
	 * missing, so a line with partial data shows only what it has.
	 */
	private void setDetailsData(Line line) {
		contralBookingLinek(line);
		setHeadImageResource(line.getResources());
		String itemTitle = line.getTitle();
		if (itemTitle != null && !TextUtils.isEmpty(itemTitle)) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(itemTitle);
			// The header copy of the title is cut to 13 characters and starts fully transparent;
			// onScrollChanged raises its alpha as the page scrolls.
			mHeadTop.setMiddleAndBack(StringUtils
					.cutLongString(itemTitle, 13));
			mHeadTop.setMiddleTextAlpha(0);
		} else {
			mTitle.setVisibility(View.INVISIBLE);
		}

		List<Team> teamList = line.getTeams();
		// An index into the team list. A null list or an index outside 0..size-1 leaves both
		// prices at 0, and a price of 0 hides the whole price block below.
		int position = LineUtils.getTeamListLowestPrice(line
				.getTeams());
		// 设置价格
		float price = 0;
		float originPrice = 0;
		if (teamList != null && position < teamList.size() && position >= 0) {
			price = teamList.get(position).getPrice();
			originPrice = teamList.get(position).getOriginalPrice();
		}
		if (price > 0) {
			priceLinear.setVisibility(View.VISIBLE);
			// The price is rounded to a whole number before comma separation; for example, 1234.6
			// becomes "1235" before the separator is applied.
			mPrice.setText(StringUtils.getStringCommaSeparator(""
					+ Math.round(price)));
		} else {
			priceLinear.setVisibility(View.INVISIBLE);
		}
		// The crossed-out original price shows only when it is higher than the selected price. It
		// gets a " CNY" prefix and a trailing space.
		if (originPrice > 0 && originPrice > price) {
			mOriginalPrice.setVisibility(View.VISIBLE);
			mOriginalPrice.setText(" CNY"
					+ StringUtils.getStringCommaSeparator(""
							+ Math.round(originPrice)) + " ");
		} else {
			mOriginalPrice.setVisibility(View.INVISIBLE);
		}
		if (originPrice > 0 && price > 0 && originPrice > price) {
			mPriceDiscount.setVisibility(View.VISIBLE);
			// For example, a price of 800 against an original of 1000 gives 0.8, which
			// getOneDecimal formats before "折" is appended.
			double discount = price / originPrice;
			mPriceDiscount.setText(StringUtils.getOneDecimal(discount) + "折");
		} else {
			mPriceDiscount.setVisibility(View.INVISIBLE);
		}
		// 设置已购买人数
		int totalCount = line.getTotalCount();
		int remainCount = line.getRemainCount();
		String ht = "";
		// totalCount minus remainCount is shown as the number bought, and remainCount as the
		// number left. For example, total 50 and remain 20 give "30人已购买,剩余20".
		if (totalCount > 0 && totalCount > remainCount) {
			ht += (totalCount - remainCount) + "人已购买";
		}
		// The comma is added only when the bought part is already present, so a line with only
		// remaining stock shows just "剩余20".
		if (remainCount > 0) {
			if (ht.length() > 0) {
				ht += ",";
			}
			ht += "剩余" + remainCount;
		}
		if (!TextUtils.isEmpty(ht)) {
			mBuyNumber.setVisibility(View.VISIBLE);
			mBuyNumber.setText(ht);
		} else {
			mBuyNumber.setVisibility(View.GONE);
		}

		Country country = line.getCountry();
		if (country != null && !TextUtils.isEmpty(country.getCountryName())) {
			mOrderedCity.setVisibility(View.VISIBLE);
			mOrderedCity.setText(country.getCountryName());
		} else {
			mOrderedCity.setVisibility(View.GONE);
		}

		// When no statistics could be derived, the four summary fields keep their layout text.
		if (staticsLine != null) {
			mDepCity.setText(setDepCity(staticsLine.getmDepCities()));
			mArrCity.setText(setDestsCity(staticsLine.getmDestCities()));
			mTravelTime.setText(getDayNightText(staticsLine.getmDayNight()));
			mDepDate.setText(getDepDate(staticsLine.getmDepData()));
		}
		// Outbound and return trips are both split by LineUtils from the same trafficTrips list,
		// each filling its own adapter.
		List<TrafficTrip> listStart = LineUtils.getTrafficTripsStart(line.getTrafficTrips());
		if (listStart != null && listStart.size() > 0) {
			trafficTitle.setVisibility(View.VISIBLE);
			itemTrafficTitleStart.setVisibility(View.VISIBLE);
			trafficAdapterStart.setTrafficDate(listStart);
		} else {
			itemTrafficTitleStart.setVisibility(View.GONE);
			trafficTitle.setVisibility(View.GONE);
		}
		// Runs after the outbound block, so trafficTitle ends up visible when either list is
		// non-empty.
		List<TrafficTrip> listEnd =LineUtils.getTrafficTripsStartEnd(line.getTrafficTrips());
		if (listEnd != null && listEnd.size() > 0) {
			trafficTitle.setVisibility(View.VISIBLE);
			itemTrafficViewEnd.setVisibility(View.VISIBLE);
			trafficAdapterEnd.setTrafficDate(listEnd);
		} else {
			itemTrafficViewEnd.setVisibility(View.GONE);
			if (listStart == null || listStart.size() == 0)
				trafficTitle.setVisibility(View.GONE);
		}
		// Hotels come from staticsLine, not from the line itself; when the list is null or empty,
		// both hotel title views are hidden.
		List<Spot> listHotel = staticsLine.getmHotels();
		if (listHotel != null && listHotel.size() > 0) {
			hotelTitleText.setVisibility(View.VISIBLE);
			hotelTitle.setVisibility(View.VISIBLE);
			stayAdapter.setHotelData(listHotel);
		} else {
			hotelTitleText.setVisibility(View.GONE);
			hotelTitle.setVisibility(View.GONE);
		}
	}
	/**
	 * The booking entry shows only when the line has a non-empty link, and a null line leaves its
	 * visibility unchanged; onClick reads the same link when it is tapped.
	 */
	private void contralBookingLinek(Line line) {
		if (line != null) {
			String bookingLink = line.getLink();
			if (TextUtils.isEmpty(bookingLink))
				mLayoutBooking.setVisibility(View.GONE);
			else
				mLayoutBooking.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Joins the texts with commas and then drops the trailing comma; for example, ["a", "b"]
	 * builds "a,b," and returns "a,b". A null or empty list gives "".
	 */
	private String getDayNightText(List<String> listDayNight) {
		String stay = "";
		StringBuilder sb = new StringBuilder();
		if (listDayNight != null && listDayNight.size() > 0) {
			for (String s : listDayNight) {
				sb.append(s);
				sb.append(",");
			}
			stay = sb.toString();
			if (stay.length() > 1)
				stay = stay.substring(0, stay.length() - 1);
		}
		return stay;
	}
	/**
	 * Formats each non-null timestamp with TimesUtils and skips any that format to empty; for
	 * example, two dates d1 and d2 build "d1, d2, " and return "d1, d2". A null list gives "".
	 */
	private String getDepDate(List<Long> listDate) {
		String depData = "";
		if (listDate == null) {
			return depData;
		} else {
			StringBuilder sb = new StringBuilder();
			for (Long depTime : listDate) {
				if (depTime != null) {
					String time = TimesUtils.getTimeFormat(depTime);
					if (!TextUtils.isEmpty(time)) {
						sb.append(time);
						sb.append(", ");
					}
				}
			}
			depData = sb.toString();
			// Any non-empty result ends with the two-character ", ", so cutting two characters
			// removes only the separator.
			if (depData.length() > 1)
				depData = depData.substring(0, depData.length() - 2);
		}
		return depData;
	}
	/**
	 * 头部图片
	 * 
	 * @param resources
	 */
	private void setHeadImageResource(List<Resource> resources) {
		// Collects up to 8 cover URLs into a fixed array of 8, skipping null resources and
		// resources without a cover URL; unused slots stay null and the whole array goes to init.
		// A null or empty list leaves the head image untouched.
		if (resources != null && resources.size() > 0) {
			String headImageUrls[] = new String[8];
			int count = 0;
			for (int i = 0; i < resources.size(); i++) {
				Resource res = resources.get(i);
				if (res != null) {
					// 最多只显示8张图片
					if(count > 7){
						break;
					}
					String urlStr = SpotUtils.getResCoverUrl(res);
					if (!TextUtils.isEmpty(urlStr)) {
						headImageUrls[count] = urlStr;
						count++;
					}
				}
			}
			mHeadImage.init(mContext, headImageUrls);
		}
	}
	/**
	 * Joins the non-empty departure city names with "/", skipping null cities; for example,
	 * Beijing and Shanghai give "Beijing/Shanghai". A null list gives "".
	 */
	private String setDepCity(List<City> listDep) {
		String cityName = "";
		StringBuilder sb = new StringBuilder();
		if (listDep == null) {
			return cityName;
		} else {
			for (City city : listDep) {
				if (city != null) {
					String name = city.getCityName();
					if (!TextUtils.isEmpty(name)) {
						sb.append(name);
						sb.append("/");
					}
				}
			}
			cityName = sb.toString();
			if (cityName.length() > 1)
				cityName = cityName.substring(0, cityName.length() - 1);
		}
		return cityName;
	}
	/**
	 * Uses the same join rule as setDepCity, for the destination cities.
	 */
	private String setDestsCity(List<City> listDests) {
		String cityName = "";
		StringBuilder sb = new StringBuilder();
		if (listDests == null) {
			return cityName;
		} else {
			for (City city : listDests) {
				if (city != null) {
					String name = city.getCityName();
					if (!TextUtils.isEmpty(name)) {
						sb.append(name);
						sb.append("/");
					}
				}
			}
			cityName = sb.toString();
			if (cityName.length() > 1)
				cityName = cityName.substring(0, cityName.length() - 1);
		}
		return cityName;
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.planeHotelBooking:
			// The link and provider are passed under "key_url" and "key_provider"; this entry is
			// visible only when contralBookingLinek found a non-empty link.
			String lineLink = mLine.getLink();
			Provider provider = mLine.getProvider();
			Intent bookingIntent=new Intent();
			bookingIntent.setClass(mContext, BookingTicketActivity.class);
			bookingIntent.putExtra("key_url", lineLink);
			bookingIntent.putExtra("key_provider", provider);
			bookingIntent.putExtra("bookingType", "自由行预定");
			startActivity(bookingIntent);
			break;
		case R.id.planeHotelNextStep:
			// The click does nothing until a line with at least one team has loaded.
			if (mLine != null && mLine.getTeams() != null
					&& mLine.getTeams().size() > 0) {
				// When handleMakeEvent returns true, a login dialog is shown instead of moving on;
				// its login button leads to onLoginClick.
				if (MakeJourneyUtils.handleMakeEvent(mContext)) {
					mLoginDialog=new LoginDialog(mContext);
					mLoginDialog.setOnLoginClickListener(this);
					mLoginDialog.show();
				} else {
					Intent nextstep = new Intent();
					mLineParams = mLine;//套餐赋给基类中所有Activity共用的变量
					Bundle bundleThis = new Bundle();
					bundleThis.putSerializable("keyParams", mMakeJourneyParams);
					nextstep.putExtras(bundleThis);
					nextstep.setClass(mContext,
							PlaneHotelDateCityActivity.class);
					// CODE_REQ comes from the base class; the next screen reads the line from
					// mLineParams, which is set just above.
					startActivityForResult(nextstep, CODE_REQ);
				}
			}
			break;
		}
	}

	@Override
	public void onScrollChanged(ScrollViewScrollListener scrollView, int x, int y,
			int oldx, int oldy) {
		// Title透明变化
		int px2dip = DensityUtils.px2dip(mContext, y);
		if (px2dip < 120) {
			mHeadTop.setBackgroundColor(Color.parseColor("#00e87272"));
			mHeadTop.setMiddleTextAlpha(0);
		}
		if (px2dip >= 120 && px2dip <= 200) {
			// For example, at 160 dp the alpha is 255*40/80 = 127, which is hex "7f" and gives
			// "#7fe87272". At 120 dp the alpha 0 becomes "0", and padding it to "00" keeps the
			// color string at 8 digits.
			int alpha = (255 * (px2dip - 120)) / 80;
			String hexAlpha = Integer.toHexString(alpha);
			if (hexAlpha.length() == 1)
				hexAlpha = "0" + hexAlpha;
			mHeadTop.setMiddleTextAlpha(alpha);
			mHeadTop.setBackgroundColor(Color.parseColor("#" + hexAlpha
					+ "e87272"));
		}
		if (px2dip > 200) {
			mHeadTop.setMiddleTextAlpha(255);
			mHeadTop.setBackgroundColor(Color.parseColor("#ffe87272"));
		}
	}

	@Override
	public void onClickFloatTopLeft() {
		finish();
	}
	@Override
	public void onLoginClick() {
		Intent loginIntent = new Intent(mContext, LoginActivity.class);
		// The same request code is matched in onActivityResult to close the login dialog.
		startActivityForResult(loginIntent, MakeJourneyUtils.req_code_login);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog is dismissed whenever the login screen returns, whatever the resultCode;
		// other request codes go only to the base class.
		if (requestCode == MakeJourneyUtils.req_code_login) {
			mLoginDialog.dismiss();
		}
	}
	

}
