/*
 * Builds a screen of goods to buy for one journey, which is parsed from the static journey JSON.
 * onCreate binds the views, attaches one adapter per list, then init parses the journey, gets a
 * GoodsDirector from RecommendGoodsFactory and walks its list of goods types. Some sections are
 * filled at once from BookingManager; the others start loaders whose callbacks fill their lists
 * later. Section containers start hidden and are shown only when a non-empty list reaches an
 * adapter. Tapping a flight or hotel fetches a booking link over HTTP, and a successful reply
 * opens BookingTicketActivity with that link.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveBeforeGoodsAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveHotelAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveLineAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReservePickUpTicketAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReservePlanPickUpAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReservePlaneAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveRecommendHotelAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.GoodsDirector;
import com.elverex.freetrip.object.HotelTicketSummary;
import com.elverex.freetrip.object.RecommendHotelWrapper;
import com.elverex.freetrip.object.TrafficRouteSummary;
import com.elverex.freetrip.util.CityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.RecommendGoodsFactory;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.jourenybooking.BookingManager;
import com.elverex.freetrip.util.jourenybooking.PickUpTicketUtils;
import com.elverex.freetrip.util.loader.BeforeGoodsLoader;
import com.elverex.freetrip.util.loader.PickUpLoader;
import com.elverex.freetrip.util.loader.RecommendDayTourLoader;
import com.elverex.freetrip.util.loader.RecommendHotelLoader;
import com.elverex.freetrip.util.loader.RecommendLineLoader;
import com.elverex.freetrip.util.loader.SpotTicketLoader;
import com.elverex.freetrip.view.TextViewSpan;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows the goods recommended for a journey.
 * 
 * 1. it will pick up the data and create the loader change the data to actual view
 * 2. it will show/hide the module according to the data has been got or not 
 */
public class RecommendGoodsActivity extends NTActivity implements CustomerTitleView.OnClickCustomizeHeaderListener, 
	JourneyReservePlaneAdapter.OnClickPlaneReserve, JourneyReserveHotelAdapter.OnClickHotelReserve, OnTaskFinishListener,
	JourneyReserveRecommendHotelAdapter.OnClickRecommendHotelListener ,BeforeGoodsLoader.OnRequestBeforeGoodsListener, 
	PickUpLoader.OnRequestPickupListener, RecommendLineLoader.OnRequestLineListener, SpotTicketLoader.OnRequestSpotTickerListener, 
	RecommendDayTourLoader.OnRequestDayTourListener, RecommendHotelLoader.OnFinishRequestHotelListener{

	/**
	 * Journey json passed in from the starting activity.
	 */
	public static String mJourneyStr;
	/**
	 * Request flag of the plane ticket booking url.
	 */
	private static final Integer FLAG_PLAN_TICKET_URL = 131;
	/**
	 * Request flag of the hotel booking url.
	 */
	private static final Integer FLAG_HOTEL_BOOKING_URL = 8*256 + 16;

	/**
	 * statistic name
	 */
	protected static final String STAT_NAME = "购买商品";
	

	protected CustomerTitleView mRGHeader;

	/**
	 * Container for the flight, hotel, made-line, pick-up and pre-trip goods sections; hidden in
	 * findViews and made visible by whichever of those fills first.
	 */
	protected View mBeforeBuyLinear;
	/**
	 * Container for the recommended hotel and recommended line sections; same show-on-first-data
	 * rule as mBeforeBuyLinear.
	 */
	protected View mRecommendLinear;

	protected TextView mJourneyName;
	protected TextViewSpan mRGDepTime;
	protected TextViewSpan mRGMessageBody;
	protected ListView mPlaneListView;
	protected ListView mHotelListView;
	protected ListView mBeforeGoodsListView;
	protected ListView mMakeLineListView;
	protected ListView mPickUpListView;
	protected ListView mRecommendHotelListView;
	protected ListView mRecommendLineListView;
	/**
	 * Single expandable list shared by spot tickets and day tours; both loader callbacks refill it
	 * from the same BookingManager list.
	 */
	protected ExpandableListView mTicketDayTourListView;
	
	
	/**
	 * Overlay shown while a booking link is being fetched; dismissed again in onResume, so it is
	 * gone when the user comes back from the booking screen.
	 */
	protected AnimationLoadingView mRGBaseLoading;

	
	/**
	 * Set in init only when the static JSON parses; stays null otherwise, and then no section is
	 * requested or filled.
	 */
	protected Journey mJourney;

	/**
	 * Collects the results of every pre-trip goods request (visa, phone card, wifi, insurance each
	 * send their own); created lazily on the first success.
	 */
	protected List<Necessary> mNecessary;

	/**
	 * Created in init from the parsed journey; supplies the precomputed ticket lists and poi ids,
	 * and owns the lists that later callbacks append to.
	 */
	protected BookingManager mBookingManager;

	private JourneyReservePlaneAdapter mPlaneAdapter;

	private JourneyReserveHotelAdapter mHotelAdapter;

	private JourneyReservePlanPickUpAdapter mPickUpAdapter;

	private JourneyReserveBeforeGoodsAdapter mBeforeGoodsAdapter;

	private JourneyReserveRecommendHotelAdapter mRecommendHotelAdapter;

	private JourneyReservePickUpTicketAdapter mPickUpTicketAdapter;

	private JourneyReserveLineAdapter mLineAdapter;

	/**
	 * Adapter for the made-line list; mLineAdapter is the same class for recommended lines, the
	 * two differing only in the integer passed at construction.
	 */
	private JourneyReserveLineAdapter mMakeLineAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below matters: adapters need the list views from findViews, and init may fill
		// adapters synchronously, so they must exist before it runs.
		setContentView(R.layout.activity_recommend_goods_base);
		findViews();
		createGoodsAdapter();
		init();
	}

	/**
	 * initialize view
	 */
	protected void findViews() {
		mRGHeader = (CustomerTitleView) findViewById(R.id.act_recommend_good_back);
		mRGHeader.setOnCustomizeHeaderListener(this);
		mRGHeader.setMiddleText(getString(R.string.buy_goods_new));
		mRGHeader.setMiddleTextColor(R.color.black_999999);
		mBeforeBuyLinear = findViewById(R.id.rgBeforeBuyLinear);
		// Both section containers start hidden; each update method reveals its container only when
		// it has at least one item.
		mBeforeBuyLinear.setVisibility(View.GONE);
		mRecommendLinear = findViewById(R.id.recommendGoodsLinear);
		mRecommendLinear.setVisibility(View.GONE);
		mRGBaseLoading = (AnimationLoadingView) findViewById(R.id.act_recommend_goods_Loading);
		mRGBaseLoading.dismiss();
		mJourneyName = (TextView) findViewById(R.id.recommendGoodsBuyRemindTime);
		mRGDepTime = (TextViewSpan) findViewById(R.id.recommendGoodsAboutToStart);
		mRGMessageBody = (TextViewSpan) findViewById(R.id.recommendGoodsMessageBody);
		mPlaneListView = (ListView) findViewById(R.id.recommendGoodsPlaneListView);
		mHotelListView = (ListView) findViewById(R.id.recommendGoodsHotelListView);
		mBeforeGoodsListView = (ListView) findViewById(R.id.recommendGoodsBeforeGoodsListView);
		mPickUpListView = (ListView) findViewById(R.id.recommendGoodsPickupListView);
		mTicketDayTourListView = (ExpandableListView) findViewById(R.id.recommendGoodsTicketDayTourListView);
		mMakeLineListView = (ListView) findViewById(R.id.recommendGoodsLineListView);
		mRecommendHotelListView = (ListView) findViewById(R.id.recommendHotelLV);
		mRecommendLineListView = (ListView) findViewById(R.id.recommendLineLV);
		// None of the embedded lists is focusable, so focus stays on the rest of the page.
		mPlaneListView.setFocusable(false);
		mHotelListView.setFocusable(false);
		mBeforeGoodsListView.setFocusable(false);
		mPickUpListView.setFocusable(false);
		mTicketDayTourListView.setFocusable(false);
		mMakeLineListView.setFocusable(false);
		mRecommendHotelListView.setFocusable(false);
		mRecommendLineListView.setFocusable(false);
	}
	
	/**
	 * create the related adapter for each list view.
	 */
	protected void createGoodsAdapter() {
		mPlaneAdapter = new JourneyReservePlaneAdapter(mContext);
		mPlaneAdapter.setOnClickPlaneReserve(this);
		mPlaneListView.setAdapter(mPlaneAdapter);
		mHotelAdapter = new JourneyReserveHotelAdapter(mContext);
		mHotelAdapter.setOnClickHotelReserve(this);
		mHotelListView.setAdapter(mHotelAdapter);
		mPickUpAdapter = new JourneyReservePlanPickUpAdapter(mContext);
		mPickUpListView.setAdapter(mPickUpAdapter);
		mBeforeGoodsAdapter = new JourneyReserveBeforeGoodsAdapter(mContext);
		mBeforeGoodsListView.setAdapter(mBeforeGoodsAdapter);
		// This adapter also receives the expandable list itself, unlike the other adapters, which
		// only get the context.
		mPickUpTicketAdapter = new JourneyReservePickUpTicketAdapter(mContext, mTicketDayTourListView);
		mTicketDayTourListView.setAdapter(mPickUpTicketAdapter);
		mRecommendHotelAdapter = new JourneyReserveRecommendHotelAdapter(mContext);
		mRecommendHotelListView.setAdapter(mRecommendHotelAdapter);
		mRecommendHotelAdapter.setOnClickRecommendHotelListener(this);
		// RecommendHotelLoader is a shared singleton, so this activity registers itself as its
		// listener here and clears that in onDestroy.
		RecommendHotelLoader.getInstance().setOnFinishRequestHotelListener(this);
		mMakeLineAdapter = new JourneyReserveLineAdapter(mContext, 2);
		mMakeLineListView.setAdapter(mMakeLineAdapter);
		
		mLineAdapter = new JourneyReserveLineAdapter(mContext, 1);
		mRecommendLineListView.setAdapter(mLineAdapter);
	}

	/**
	 * convert the json string to related object
	 * @see RecommendGoodsFactory#createRequestList(long)
	 * @see RecommendGoodsActivity#updateMessageShow(GoodsDirector)
	 * @see RecommendGoodsActivity#sendRequest(GoodsDirector)
	 */
	protected void init() {
			// mJourneyStr is a static handoff from the launching screen; if it is empty, mJourney
			// stays null and init does nothing.
			if (!TextUtils.isEmpty(mJourneyStr)) {
				mJourney = JsonUtils.json2bean(mJourneyStr, Journey.class);
			}
	
			if (mJourney != null) {
				// The static string is cleared once parsed so a later instance does not rebuild
				// from the same stale journey.
				mJourneyStr = null;
				mBookingManager = new BookingManager();
				mBookingManager.setJourney(mJourney);
				long departureDateTime = mJourney.getDepartureDateTime();
				RecommendGoodsFactory factoryDirector = new RecommendGoodsFactory(mContext);
				// The director is derived from the departure time and carries both the header
				// texts and the ordered list of goods types to show.
				GoodsDirector goodsDirector = factoryDirector.createRequestList(departureDateTime);
				updateMessageShow(goodsDirector);
				sendRequest(goodsDirector);
			}

	}

		
	/**
	 * update the value according to the object.overwrite and use related interfaces and methods 
	 * for certain project.
	 * 
	 * @param goodsDirector
	 */
	public void updateMessageShow(GoodsDirector goodsDirector) {
		// Assumes mJourney is non-null; init only calls this after that check.
		mJourneyName.setText(mJourney.getJourneyName());
		// Each TextViewSpan line gets its text together with its span data from the director.
		mRGDepTime.setTextStr(goodsDirector.getRecommendStart(), goodsDirector.getRecommendStartSpan());
		mRGMessageBody.setTextStr(goodsDirector.getRecommendMessage(), goodsDirector.getRecommendMessageSpan());
	}

	/**
	 * Send requests to different server according to different info that from the config list.
	 * @param goodsDirector
	 * @see GoodsDirector#getGoodsType()
	 */
	protected void sendRequest(GoodsDirector goodsDirector) {
		// Types are handled in list order; an unknown type falls to default and is ignored, and a
		// duplicate type sends its request twice.
		List<Integer> goodsType = goodsDirector.getGoodsType();
		for (int i = 0; i < goodsType.size(); i++) {
			int type = goodsType.get(i);
			switch (type) {
			case RecommendGoodsFactory.FLAG_TYPE_FLIGHT:
				// no request to backend
				updatePlan();
				break;
			case RecommendGoodsFactory.FLAG_TYPE_HOTEL:
				// no request to backend 
				updateHotel();
				break;
			case RecommendGoodsFactory.FLAG_TYPE_PICK_UP:
				sendRequestPickUp();
				break;
			// The four pre-trip goods types share one loader path, differing only in the item
			// type; every result lands in mNecessary via onBeforeGoodsSuccess.
			case RecommendGoodsFactory.FLAG_TYPE_VISA:
				sendRequestBeforeGoods(MainItem.ITEM_TYPE_VISA);
				break;
			case RecommendGoodsFactory.FLAG_TYPE_PHONE_CARD:
				sendRequestBeforeGoods(MainItem.ITEM_TYPE_PHONE_CARD);
				break;
			case RecommendGoodsFactory.FLAG_TYPE_WIFI:
				sendRequestBeforeGoods(MainItem.ITEM_TYPE_WIFI);
				break;
			case RecommendGoodsFactory.FLAG_TYPE_INSURANCE:
				sendRequestBeforeGoods(MainItem.ITEM_TYPE_INSURANCE);
				break;
			case RecommendGoodsFactory.FLAG_TYPE_DAY_TOUR:
				sendRequestDayTour();
				break;
			case RecommendGoodsFactory.FLAG_TYPE_TICKET:
				sendRequestTicket();
				break;	
			case RecommendGoodsFactory.FLAG_TYPE_LINE:
				updateMakeLine();
				break;
			case RecommendGoodsFactory.FLAG_TYPE_RECOMMEND_LINE:
				sendRecommendLine();
				break;
			case RecommendGoodsFactory.FLAG_TYPE_RECOMMEND_HOTEL:
				updateRecommendHotel();
				break;	
			default:
				break;
			}
		}
	}

	
	/**
	 * for before goods request loader.
	 * 
	 * @param type
	 */
	protected void sendRequestBeforeGoods(int type) {
		// A new loader per request with this activity as listener, so several can run at once and
		// each reports back through the same callbacks.
		BeforeGoodsLoader beforeGoodsLoader = new BeforeGoodsLoader(mContext, this);
		beforeGoodsLoader.getBeforeGoodsList(mJourney.getCities(), type);
	}

	/**
	 * send request to get plan pick up.
	 */
	protected void sendRequestPickUp() {
		PickUpLoader pickUpLoader = new PickUpLoader(mContext, this);
		// Uses the pick-up poi id chosen by BookingManager; results come back as a map of station
		// id to services in onPickupSuccess.
		pickUpLoader.getPickUpPlanList(mBookingManager.getPickupPoiId());
	}

	protected void sendRecommendLine() {
		RecommendLineLoader recommendLineLoader = new RecommendLineLoader(mContext, this);
		// Results arrive in onLineSuccess, which filters them against the made line before
		// display.
		recommendLineLoader.sendRecommendLine(mBookingManager.getLineJourney());
	}

	protected void sendRequestTicket() {
		SpotTicketLoader spotTicketLoader = new SpotTicketLoader(mContext, this);
		// Ticket results are merged into BookingManager's shared pick-up/day-tour/ticket list in
		// onSpotTickerSuccess.
		spotTicketLoader.getSpotTicketList(mBookingManager.getSpotTicketPoiId());
	}
	protected void sendRequestDayTour() {
		RecommendDayTourLoader recommendDayTourLoader = new RecommendDayTourLoader(mContext, this);
		// Day tour results are appended to the same shared list used for tickets, so both sections
		// end up in the one expandable list.
		recommendDayTourLoader.sendRequestDayTour(mBookingManager.getSpotDayTourPoiIdList());
}
	
	/**
	 * show the plane tickets of the journey.
	 * 
	 * @see JourneyReservePlaneAdapter#setListData(List)
	 */	
	private void updatePlan() {
		List<TrafficRouteSummary> trafficRouteSummaries = mBookingManager.getPlaneTicket();
		// Null and empty lists are both skipped, leaving the section and its container hidden.
		if (trafficRouteSummaries != null && trafficRouteSummaries.size() > 0) {
			mBeforeBuyLinear.setVisibility(View.VISIBLE);
			mPlaneAdapter.setListData(trafficRouteSummaries);
		}
	}
	
	/**
	 * show the hotel tickets of the journey.
	 * 
	 * @see JourneyReserveHotelAdapter#setListData(List)
	 */	
	private void updateHotel() {
		List<HotelTicketSummary> hotelTicketSummaries = mBookingManager.getHotelTicket();
		if (hotelTicketSummaries != null && hotelTicketSummaries.size() > 0) {
			mBeforeBuyLinear.setVisibility(View.VISIBLE);
			mHotelAdapter.setListData(hotelTicketSummaries);
		}
	}
	
	/**
	 * update make line view content.
	 */
	private void updateMakeLine(){
		List<Line> makeLineList = mBookingManager.getMakeLineList();
		// Same null-or-empty guard as the flight and hotel updates.
		if (makeLineList != null && makeLineList.size() > 0) {
			mBeforeBuyLinear.setVisibility(View.VISIBLE);
			mMakeLineAdapter.setLineData(makeLineList);
		} 
	}
	

	
	/**
	 * update the Recommend Hotel list title and child.
	 * @see RecommendHotelWrapper
	 * @see JourneyReserveRecommendHotelAdapter#setHotelSpotList(List)
	 */
	private void updateRecommendHotel() {
		List<RecommendHotelWrapper> recommendHotelList = mBookingManager.getRecommendHotelList();
		// Shows whatever BookingManager already holds; onHttpHotelSuccess appends more wrappers to
		// this same list later and refreshes the adapter.
		if (recommendHotelList != null && recommendHotelList.size() > 0) {
			mRecommendLinear.setVisibility(View.VISIBLE);
			mRecommendHotelAdapter.setHotelSpotList(recommendHotelList);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the loading overlay that the flight and hotel clicks show before their request.
		mRGBaseLoading.dismiss();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the singleton's listener so it stops calling back into this finished activity.
		RecommendHotelLoader.getInstance().setOnFinishRequestHotelListener(null);
		// Later callbacks that only check mBookingManager still run, but nothing reads mJourney
		// after this.
		mJourney = null;
	}
	
	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}
	
	/**
	 * overwrite the {@link CustomerTitleView.OnClickCustomizeHeaderListener#onClickHeadLeft()}
	 */
	@Override
	public void onClickHeadLeft() {
		finish();
	}
	
	/**
	 * overwrite the {@link CustomerTitleView.OnClickCustomizeHeaderListener#onClickRight()}
	 */
	@Override
	public void onClickRight() {
	}
	
	/**
	 * request the booking url of the clicked hotel.
	 */
	@Override
	public void onClickHotel(int position) {
		List<HotelTicketSummary> hotelTicket = mBookingManager.getHotelTicket();
		// Position indexes the same list the hotel adapter was given in updateHotel.
		HotelTicketSummary hotelTicketSummary = hotelTicket.get(position);

		mRGBaseLoading.show();
		StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_HOTEL, mContext);
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/order/link/hotel/booking/book", mContext, FLAG_HOTEL_BOOKING_URL);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", hotelTicketSummary.getPoiId());
		task.addParam("checkinDate", hotelTicketSummary.getStartTime());
		// Checkout is checkin plus whole days in milliseconds; for example dayCount 3 adds
		// 3*24*3600000 = 259,200,000 ms. The L suffix makes the product long before it is added.
		long outData = hotelTicketSummary.getStartTime() + hotelTicketSummary.getDayCount()*24*3600000L;
		task.addParam("checkoutDate", outData);
		task.execute();
	}


	/**
	 * request the booking url of the clicked flight.
	 */
	@Override
	public void onClickPlane(int position) {
		StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_FLIHGT, mContext);
		
		List<TrafficRouteSummary> planeTicket = mBookingManager.getPlaneTicket();
		TrafficRouteSummary airTicketSummary = planeTicket.get(position);
		// A flight without departure city, arrival city or flight code is dropped silently, before
		// the loading overlay is shown.
		if (airTicketSummary.getDepCity() == null || airTicketSummary.getArrCity() == null
				|| airTicketSummary.getCode() == null) {
			return;
		}
		mRGBaseLoading.show();
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/order/link/flightTrip/qunar/book", mContext, FLAG_PLAN_TICKET_URL);
		task.setOnTaskFinishListener(this);
		task.addParam("depCity", airTicketSummary.getDepCity().getCityName());
		task.addParam("arrCity", airTicketSummary.getArrCity().getCityName());
		// Only the date of the flight time is sent, formatted as year-month-day.
		task.addParam("depDate", TimesUtils.getTimeFormat(airTicketSummary.getTime(), "yyyy-MM-dd"));
		task.addParam("flightType", "oneWay");
		task.addParam("fno", airTicketSummary.getCode());
		task.execute();
	}

	/**
	 * return message according to different flag value.
	 * intent the BookingTicketActivity
	 */
	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message, Object flag) {
		// The flag is the request flag passed to HttpDataTask, which tells the hotel reply from
		// the flight reply.
		String msg = (String) message;
		if (FLAG_HOTEL_BOOKING_URL == (Integer)flag) {
			// A hotel reply with no link falls back to a link from string resources, so a hotel
			// tap always opens the booking screen.
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.booking_ticket_url);
			}
			intentBookingActivity(msg, "正在跳转到  Booking");
			
		} else if ((Integer)flag == FLAG_PLAN_TICKET_URL){
			// A flight reply with an empty link opens nothing.
			if (!TextUtils.isEmpty(msg)) {
				intentBookingActivity(msg, "正在跳转到  去哪儿");
			}
		} 
	}

	/**
	 * intent to the booking activity
	 * @param msg
	 * @param type
	 */
	protected void intentBookingActivity(String msg, String type) {
		Intent intent = new Intent();
		intent.setClass(mContext, BookingTicketActivity.class);
		intent.putExtra("bookingType", type);
		// The booking screen reads the link and the label shown while it loads from these two
		// extras.
		intent.putExtra("key_url", msg);
		startActivity(intent);
	}
	
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
	}

	
	/**
	 * for the before goods request.
	 */
	@Override
	public void onBeforeGoodsStart() {
	}
	
	/**
	 * for the before goods request success, update the related view.
	 * 
	 * @see JourneyReserveBeforeGoodsAdapter#setListData(List)
	 */
	@Override
	public void onBeforeGoodsSuccess(Necessary[] necessaries) {
		// Created on the first success and never cleared, so results from the separate goods
		// requests add up in one list.
		if (mNecessary == null) {
			mNecessary = new ArrayList<Necessary>();
		}
		for (Necessary necessary : necessaries) {
			// Null entries are skipped; the adapter always gets the whole accumulated list, not
			// just this batch.
			if (necessary != null) {
				mNecessary.add(necessary);
			}
		}

		if (mNecessary.size() > 0) {
			mBeforeBuyLinear.setVisibility(View.VISIBLE);
			mBeforeGoodsAdapter.setListData(mNecessary);
		}

	}
	/**
	 * for before goods request failed.
	 */
	@Override
	public void onBeforeGoodsFailed() {
	}

	@Override
	public void onPickupStart() {
	}

	/*
	 * flatten the pick up services of every station into one list
	 */
	@Override
	public void onPickupSuccess(Map<Long, List<PickupService>> pickupList) {
		if (pickupList != null) {
			// Each map key is a station poi id and each value is that station's services.
			Set<Map.Entry<Long, List<PickupService>>> entries = pickupList.entrySet();
			List<PickupService> pickupServices = new ArrayList<PickupService>();
			for (Map.Entry<Long, List<PickupService>> e : entries) {
		    	 List<PickupService> pickupService = e.getValue();
		    	 Long key = e.getKey();
		    	 // One Spot carrying only the poi id is built per key and set as the station on
		    	 // every service under that key.
		    	 Spot spot = new Spot();
		    	 spot.setPoiId(key);
		    	 if (pickupService != null && pickupService.size() > 0) {
		    		 for (int k=0; k<pickupService.size(); k++) {
		    			PickupService ps = pickupService.get(k);
		    			ps.setStation(spot);
		    			pickupServices.add(ps);
		    		 }
		    	 }
		    	
		     }
			// The list is never null here; only the empty check decides whether the section is
			// shown.
			if (pickupServices != null && pickupServices.size() > 0) {
				mBeforeBuyLinear.setVisibility(View.VISIBLE);
				mPickUpAdapter.setListData(pickupServices);
			}
		}

	}
	/**
	 * for pick up plan request failed
	 */
	@Override
	public void onPickupFailed() {
	}

	
	@Override
	public void onSpotTickerStart() {
	}

	
	@Override
	public void onSpotTickerSuccess(Map<Long, List<Ticket>> ticketMap) {
		// Merges the tickets into BookingManager's shared list, keyed by its spot ticket ids and
		// titles, then hands the whole list to the adapter.
		PickUpTicketUtils.mergeTicket(ticketMap, mBookingManager.getSpotTicketPoiIdList(), 
				mBookingManager.getSpotTitleMap(), mBookingManager.getPickUpDayTourTickerList());
		mPickUpTicketAdapter.setPickupDayTourTickerData(mBookingManager.getPickUpDayTourTickerList());
	}
	
	@Override
	public void onSpotTickerFailed() {
	}
	
	@Override
	public void onDayTourStart() {
	}
	
	@Override
	public void onDayTourSuccess(Map<Integer, List<DayTour>> dayTourList) {
		// Appends day tours to the same shared list, so whichever of this and the ticket callback
		// runs second shows both kinds.
		PickUpTicketUtils.addDayTourData(dayTourList, mBookingManager.getPickUpDayTourTickerList(), mBookingManager.getSpotDayTourPoiIdList());
		mPickUpTicketAdapter.setPickupDayTourTickerData(mBookingManager.getPickUpDayTourTickerList());
	}
	
	@Override
	public void onDayTourFailed() {
	}
	
	@Override
	public void onClickRecommendHotel(RecommendHotelWrapper recommendHotelWrapper, int position) {
		
	}
	
	@Override
	public void onHttpHotelSuccess(long cityId, List<Spot> hotelSpots) {
		if (mBookingManager != null) {
			// One wrapper per reported city, built from BookingManager's city, departure date and
			// day count for that id, then appended to the list it owns.
			List<RecommendHotelWrapper> recommendHotelList = mBookingManager.getRecommendHotelList();
			RecommendHotelWrapper recommendHotelWrapper = new RecommendHotelWrapper();
			recommendHotelWrapper.setCity(mBookingManager.getCity(cityId));
			recommendHotelWrapper.setDepTime(mBookingManager.getDepData(cityId));
			recommendHotelWrapper.setDayCount(mBookingManager.getPlayCountCity(cityId));
			recommendHotelWrapper.setSpots(hotelSpots);
			recommendHotelWrapper.setCityWrappers(CityUtils.getCityWrapperList(mBookingManager.getJourney(), cityId));
			recommendHotelList.add(recommendHotelWrapper);
			// After the append the list has at least one item, so each successful reply shows the
			// recommended section.
			if (recommendHotelList != null && recommendHotelList.size() > 0) {
				mRecommendLinear.setVisibility(View.VISIBLE);
				mRecommendHotelAdapter.setHotelSpotList(recommendHotelList);
			}
		}
	}
	@Override
	public void onHttpHotelFailed(long cityId) {
		
	}	
	
	@Override
	public void onLineStart() {
		
	}
	
	@Override
	public void onLineSuccess(List<Line> lineList) {
		List<Line> lines = mBookingManager.getRecommendLineList();
		List<Line> makeLineList = mBookingManager.getMakeLineList();
		// With no made line the id stays 0, so only recommended lines with item id 0 are dropped.
		long itemId = 0;
		if (makeLineList != null && makeLineList.size() > 0) {
			Line line = makeLineList.get(0);
			itemId = line.getItemId();
		}
		// A recommended line is kept only if it is non-null, has teams and is not the first made
		// line; for example with made line id 42, results with ids 42, 7 and 9 keep 7 and 9.
		for (int i=0; i<lineList.size(); i++) {
			Line line = lineList.get(i);
			if (line != null && line.getTeams() != null) {
				if (line.getItemId() != itemId) {
					lines.add(line);
				}
			}
		}
		// The kept lines were appended to BookingManager's list, so the adapter gets that whole
		// list, including anything added before.
		updateRecommendLine(lines);
	}
	
	@Override
	public void onLineFailed() {
		
	}
	
	/**
	 * update the recommend line view content.
	 * 
	 * @param lines
	 */
	private void updateRecommendLine(List<Line> lines) {
		// Assumes a non-null list; an empty one leaves the recommended section as it was.
		if (lines.size() > 0) {
			mRecommendLinear.setVisibility(View.VISIBLE);
			mLineAdapter.setLineData(lines);
		}
	}
	

	
}
