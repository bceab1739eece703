/*
 * Shows a screen of goods and services recommended for one push message, loaded in two stages. The
 * activity reads a serialized PushMessage from its intent and asks MessageContentLoader for its
 * content. On success it splits the content with MessageContentUtils and starts one loader per
 * item kind; each loader reports back through one of the listener methods this class implements.
 * Flat results (insurance, visa, wifi, phone card, pickup, traffic, hotel) build up in
 * mPushObjects for the list view, while day tours and tickets are held until both have arrived and
 * then shown in the expandable list. Taps open a booking page, first fetching a link URL where one
 * is needed.
 */
package com.elverex.freetrip.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.adapter.PushBaseExpandableAdapter;
import com.elverex.freetrip.adapter.PushBaseListAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.PushDayTourTicketWrapper;
import com.elverex.freetrip.object.PushObjectWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.push.DayTourLoader;
import com.elverex.freetrip.util.push.DayTourTicketUtils;
import com.elverex.freetrip.util.push.HotelLoader;
import com.elverex.freetrip.util.push.MessageContentLoader;
import com.elverex.freetrip.util.push.MessageContentUtils;
import com.elverex.freetrip.util.push.NecesseryLoader;
import com.elverex.freetrip.util.push.PickUpLoader;
import com.elverex.freetrip.util.push.TicketLoader;
import com.elverex.freetrip.util.push.TrafficHotelLinkUrlLoader;
import com.elverex.freetrip.util.push.TrafficTripLoader;
import com.elverex.freetrip.view.TextViewSpan;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.push.PushMessage;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

public class PushItemActivity extends NTActivity implements CustomerTitleView.OnClickCustomizeHeaderListener,
		TrafficHotelLinkUrlLoader.onFinishUrlListener, View.OnClickListener, OnTaskFinishListener,
		NecesseryLoader.OnNecesseryLoadSucessListener, PickUpLoader.OnPicUpLoadListener,
		TrafficTripLoader.OnTrafficTripLoadListener, PushBaseListAdapter.OnPushListClickListener,
		DayTourLoader.OnDayTourLoadListener, TicketLoader.OnTicketLoadListener, HotelLoader.OnHotelLoadListener,
		MessageContentLoader.OnFinishRequestMessageContent {
	/**
	 * Intent extra key under which the caller must put a serialized PushMessage; getIntents reads
	 * it without a null check.
	 */
	public static final String KEY_PUSH_MESSAGE = "pushMessage";
	protected static final String STAT_NAME = "消息推送";

	protected CustomerTitleView mPushHeader;
	protected View mPushBaseBtnBooking;
	protected TextViewSpan mPushDepTime;
	protected TextViewSpan mPushMessageBody;
	protected View mPushBeforeBuyLinear;
	protected ListView mPushListView;
	protected ExpandableListView mTicketDayTourListView;
	protected AnimationLoadingView mPushBaseLoading;
	protected PushMessage mPushMessage;
	protected MessageContent mPushMessageContent;
	/** 旅程名称 */
	protected TextView mJourneyName;

	private MessageContentUtils mMessageContentManager;
	protected Journey mJourney;
	/** 行程详情请求id */
	protected static final Integer JOURNEY_DETAILS = 4096;
	/**
	 * Stays 0 until handleGoJourneyDetailsAction sees a positive journey id in the message
	 * content.
	 */
	protected long mJourneyId = 0;
	private PushBaseListAdapter mListAdapter;
	private PushBaseExpandableAdapter mExpandableAdapter;
	/**
	 * Shared result list that every flat-list loader callback appends to; it is never cleared, so
	 * each adapter refresh shows everything received so far.
	 */
	private List<PushObjectWrapper> mPushObjects = new ArrayList<PushObjectWrapper>();

	/**
	 * These two flags let notifyDayTourAndTicket wait for both the day-tour and the ticket
	 * results, whichever arrives first.
	 */
	private boolean mIsDayTourLoadComplete = false;
	private boolean mIsTicketLoadComplete = false;
	private DayTourTicketUtils mDayTourTicketUtils = new DayTourTicketUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_base);
		findViews();
		// findViews must run first, because getIntents shows mPushBaseLoading and would hit a null
		// view otherwise.
		getIntents(getIntent());
	}

	protected void findViews() {
		mPushHeader = (CustomerTitleView) findViewById(R.id.pushBaseTitle);
		mPushHeader.setOnCustomizeHeaderListener(this);
		mPushHeader.setMiddleText(getString(R.string.before_goods_recommend));

		// The bottom button starts hidden and is shown only once the message content turns out to
		// carry a journey id.
		mPushBaseBtnBooking = findViewById(R.id.pushBaseBottomBtn);
		mPushBaseBtnBooking.setOnClickListener(this);
		mPushBaseBtnBooking.setVisibility(View.GONE);

		mPushBaseLoading = (AnimationLoadingView) findViewById(R.id.pushBaseLoading);
		mPushBaseLoading.dismiss();
		mJourneyName = (TextView) findViewById(R.id.pushBaseJourneyName);
		mJourneyName.setVisibility(View.GONE);

		mPushDepTime = (TextViewSpan) findViewById(R.id.pushBaseDepTime);
		mPushMessageBody = (TextViewSpan) findViewById(R.id.pushBaseMessageBody);
		mPushDepTime.setSpecialTextColor(getResources().getColor(R.color.color_f8942c));
		mPushMessageBody.setSpecialTextColor(getResources().getColor(R.color.color_f8942c));
		mPushBeforeBuyLinear = findViewById(R.id.pushBeforeBuyLinear);
		mPushBeforeBuyLinear.setVisibility(View.GONE);

		mPushListView = (ListView) findViewById(R.id.pushBaseListView);
		mTicketDayTourListView = (ExpandableListView) findViewById(R.id.pushBaseTicketDayTourListView);

		mPushListView.setFocusable(false);
		mTicketDayTourListView.setFocusable(false);
		mListAdapter = new PushBaseListAdapter(mContext, this);
		mPushListView.setAdapter(mListAdapter);
		mExpandableAdapter = new PushBaseExpandableAdapter(mContext, mTicketDayTourListView);
		mTicketDayTourListView.setAdapter(mExpandableAdapter);
	}

	protected void getIntents(Intent intent) {
		mPushMessage = (PushMessage) intent.getSerializableExtra(KEY_PUSH_MESSAGE);
		// The spinner stays up until onSuccessMessageContent or onFailedMessageContent dismisses
		// it.
		mPushBaseLoading.show();
		new MessageContentLoader(this).sendRequestMessageContent(mContext, mPushMessage);
	}

	@Override
	public void onSuccessMessageContent(MessageContent mc) {
		mPushBaseLoading.dismiss();
		mPushMessageContent = mc;
		// 信息内容
		mMessageContentManager = new MessageContentUtils(mPushMessageContent);
		mDayTourTicketUtils.mergeTicketAndDaytours(mMessageContentManager.getTicketItems(),
				mMessageContentManager.getDayTourItems());
		// 是否显示跳转至行程详情的按钮
		handleGoJourneyDetailsAction();
		// 设置标题以及副标题
		updateMessageShow();
		// 设置后面list页面
		getDatasFromNet();
	}

	@Override
	public void onFailedMessageContent() {
		mPushBaseLoading.dismiss();
	}

	private void handleGoJourneyDetailsAction() {
		long journeyId = mPushMessageContent.getJourneyId();
		// A non-positive id hides the button and leaves mJourneyId at its earlier value, which is
		// 0 on first load.
		if (journeyId > 0) {
			mJourneyId = journeyId;
			mPushBaseBtnBooking.setVisibility(View.VISIBLE);
		} else {
			mPushBaseBtnBooking.setVisibility(View.GONE);
		}
	}

	public void updateMessageShow() {
		mPushDepTime.setTextStr(mPushMessageContent.getTitle(), "");
		mPushMessageBody.setTextStr(mPushMessageContent.getDescription(), "");

	}

	private void intent2JourneyDetail() {
		// With no cached journey, a network request is made instead; its success handler stores
		// mJourney and calls this method again, so the second pass launches the journey screen.
		if (mJourney == null) {
			sendRequestJourneyDetail();
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, JourneyAllActivity.class);
			Bundle bundle = new Bundle();
			// The journey reaches the next screen through a static field rather than the intent,
			// so it has to be set before startActivity.
			JourneyAllActivity.mJourney = mJourney;
			intent.putExtra("in_type", 2);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Starts nine independent loads: four necessary categories, then pickup, traffic, day tours,
	 * tickets and hotels. Their callbacks may arrive in any order, and each one refreshes its own
	 * list.
	 */
	private void getDatasFromNet() {
		mPushBaseLoading.show();
		updateBeforeGoods();// 行前商品，包括四类
		updatePicupService();// 接机
		updateTrafficTrip();// 交通
		updateDayTours();// 单品
		updateTickets();// 门票
		updateHotels();// 酒店
	}

	/**
	 * 更新酒店信息
	 */
	private void updateHotels() {
		HotelLoader hotelLoader = new HotelLoader(mContext, this);
		hotelLoader.load(mMessageContentManager.getHotelItems());
	}

	/**
	 * 更新门票
	 */
	private void updateTickets() {
		TicketLoader loader = new TicketLoader(mContext, this);
		loader.load(mMessageContentManager.getTicketItems());
	}

	/**
	 * 更新单品
	 */
	private void updateDayTours() {
		DayTourLoader loader = new DayTourLoader(mContext, this);
		loader.load(mMessageContentManager.getDayTourItems());
	}

	/**
	 * 更新交通信息
	 */
	private void updateTrafficTrip() {
		TrafficTripLoader loader = new TrafficTripLoader(mContext, this);
		loader.load(mMessageContentManager.getTrafficTripItems());
	}

	/**
	 * 接送机服务
	 */
	private void updatePicupService() {
		PickUpLoader pickUpLoader = new PickUpLoader(mContext, this);
		pickUpLoader.load(mMessageContentManager.getPickUpItems());
	}

	/**
	 * 更新行前商品 {保险、签证、WiFi、电话卡}
	 */
	private void updateBeforeGoods() {
		// insurance
		NecesseryLoader insuranceLoader = new NecesseryLoader(mContext, this);
		insuranceLoader.load(mMessageContentManager.getInsuranceItems());
		// visa
		NecesseryLoader visaLoader = new NecesseryLoader(mContext, this);
		visaLoader.load(mMessageContentManager.getVisaItems());

		// wifi
		NecesseryLoader wifiLoader = new NecesseryLoader(mContext, this);
		wifiLoader.load(mMessageContentManager.getWifiItems());
		// phone card
		NecesseryLoader phoneLoader = new NecesseryLoader(mContext, this);
		phoneLoader.load(mMessageContentManager.getPhoneCardItems());
	}

	/**
	 * 请求行程详情
	 */
	public void sendRequestJourneyDetail() {
		mPushBaseLoading.show();
		// GET request for the journey identified by mJourneyId; the result arrives in
		// onHttpRequestSuccess or onHttpRequestFailed.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/journey/journey/account", mContext,
				JOURNEY_DETAILS);
		task.setOnTaskFinishListener(this);
		task.addParam("journeyId", mJourneyId);
		task.execute();
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	@Override
	public void onClickHeadLeft() {
		onBackPressed();
	}

	@Override
	public void onClickRight() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pushBaseBottomBtn:
			// The local database is checked first. If it holds the journey, intent2JourneyDetail
			// launches at once; otherwise mJourney stays null and the journey is fetched from the
			// server.
			DBUserJourneyUtils dbUserJourneyUtils = DBUserJourneyUtils.getInstance();
			mJourney = dbUserJourneyUtils.getJourneyByID(String.valueOf(mJourneyId));
			intent2JourneyDetail();
			break;
		}
	}

	@Override
	public void onHttpRequestSuccess(int code, int responseCode, Object result, Object cookie) {
		mPushBaseLoading.dismiss();
		String msg = (String) result;
		// An empty body is ignored after the spinner is hidden, so nothing is launched.
		if (TextUtils.isEmpty(msg)) {
			return;
		}

		if ((Integer) cookie == JOURNEY_DETAILS) {
			mJourney = JsonUtils.json2bean(msg, Journey.class);
			// A response that fails to parse leaves mJourney null, so no further request is made
			// and nothing opens.
			if (mJourney != null) {
				intent2JourneyDetail();
			}
			return;
		}
	}

	@Override
	public void onHttpRequestFailed(int code, int responseCode, Object result, Object cookie) {
		mPushBaseLoading.dismiss();
	}

	/**
	 * Synchronized because several loader callbacks feed mPushObjects; it hands the whole
	 * accumulated list to the adapter each time, not only the new entries.
	 */
	private synchronized void notifyAdapter() {
		mPushBaseLoading.dismiss();
		mListAdapter.setDatas(mPushObjects);
	}

	@Override
	public void onLoadHotelSuccess(Spot[] hotels) {
		// Empty or null results add nothing, but they still refresh the adapter and dismiss the
		// spinner.
		if (hotels == null || hotels.length == 0) {
			notifyAdapter();
		} else {
			mPushObjects.addAll(PushObjectWrapper.convertHotels(hotels, mMessageContentManager.getHotelItems()));
			notifyAdapter();
		}

	}

	@Override
	public synchronized void onLoadNecesserySuccess(Necessary[] necessaries) {
		if (necessaries == null || necessaries.length == 0) {
			notifyAdapter();
		} else {
			// The four necessary loaders share this callback, so the first element's category
			// picks both the matching source items and the wrapper type. For example, a first
			// element whose category is MainItem.ITEM_TYPE_VISA pairs the array with
			// getVisaItems() and type_visa. A category that matches no case passes null items and
			// type -1 on to convertNecessery.
			Necessary necessary = necessaries[0];
			int type = necessary.getCategory();
			List<MainItem> items = null;
			int wrapperType = -1;
			switch (type) {
			case MainItem.ITEM_TYPE_INSURANCE:
				items = mMessageContentManager.getInsuranceItems();
				wrapperType = PushObjectWrapper.type_insurance;
				break;
			case MainItem.ITEM_TYPE_PHONE_CARD:
				items = mMessageContentManager.getPhoneCardItems();
				wrapperType = PushObjectWrapper.type_phone_card;
				break;
			case MainItem.ITEM_TYPE_VISA:
				items = mMessageContentManager.getVisaItems();
				wrapperType = PushObjectWrapper.type_visa;
				break;
			case MainItem.ITEM_TYPE_WIFI:
				items = mMessageContentManager.getWifiItems();
				wrapperType = PushObjectWrapper.type_wifi;
				break;
			}
			mPushObjects.addAll(PushObjectWrapper.convertNecessery(necessaries, items, wrapperType));
			notifyAdapter();
		}

	}

	@Override
	public void onLoadPickupSuccess(PickupService[] pickupServices) {
		// Unlike the hotel and necessary handlers, this one calls notifyAdapter once after the
		// optional append, with the same effect.
		if (pickupServices != null && pickupServices.length > 0) {
			mPushObjects.addAll(PushObjectWrapper.convertNecessery(pickupServices,
					mMessageContentManager.getPickUpItems()));
		}
		notifyAdapter();
	}

	@Override
	public void onLoadTrafficTrip(TrafficTrip[] trafficTrips) {
		if (trafficTrips != null && trafficTrips.length > 0) {
			mPushObjects.addAll(PushObjectWrapper.convertTraffics(trafficTrips,
					mMessageContentManager.getTrafficTripItems()));
		}
		notifyAdapter();
	}

	@Override
	public void onLoadDayTour(DayTour[] dayTours) {
		// The flag is set even when dayTours is null or empty, so an empty result still lets the
		// combined list be built.
		mIsDayTourLoadComplete = true;
		mDayTourTicketUtils.setDayTours(dayTours);
		notifyDayTourAndTicket();
	}

	@Override
	public void onLoadTicket(Ticket[] tickets) {
		mIsTicketLoadComplete = true;
		mDayTourTicketUtils.setTickets(tickets);
		notifyDayTourAndTicket();
	}

	private void notifyDayTourAndTicket() {
		// Builds the expandable list only after both loads have finished. Example: tickets arrive
		// first, which sets only mIsTicketLoadComplete and does nothing else; when the day tours
		// then arrive, both flags are true and the merged wrappers are shown.
		if (mIsDayTourLoadComplete && mIsTicketLoadComplete) {
			mPushBaseLoading.dismiss();
			List<PushDayTourTicketWrapper> wrappers = mDayTourTicketUtils.inflateTicketAndDayTourDatas();
			mExpandableAdapter.setDatas(wrappers);
		}
	}

	@Override
	public void onPushListclick(int position, PushObjectWrapper wrapper) {
		// The wrapper type decides the action. The four necessary types and pickup open the
		// booking page directly, while traffic and hotel first ask TrafficHotelLinkUrlLoader for a
		// URL that arrives in onUrlSuccess. Any other type is ignored.
		int type = wrapper.getType();
		if (type == PushObjectWrapper.type_wifi || type == PushObjectWrapper.type_visa
				|| type == PushObjectWrapper.type_phone_card || type == PushObjectWrapper.type_insurance) {
			handleIntentNecessary(wrapper);
		} else if (type == PushObjectWrapper.type_flight_trip) {
			// 交通
			mPushBaseLoading.show();
			TrafficTrip trafficTrip = wrapper.getTrafficTrip();
			City depCity = trafficTrip.getDepCity();
			City arrCity = trafficTrip.getArrCity();
			String code = trafficTrip.getCode();
			MainItem item = wrapper.getItem();
			// The departure time comes from the pushed MainItem, not from the TrafficTrip.
			long startTime = item.getStartTime();

			new TrafficHotelLinkUrlLoader(PushItemActivity.this).sendRequestTrafficLink(mContext, depCity, arrCity,
					code, startTime);
		} else if (type == PushObjectWrapper.type_hotel) {
			// Hotel
			mPushBaseLoading.show();
			Spot hotel = wrapper.getHotel();
			MainItem item = wrapper.getItem();
			// The hotel link is built from the hotel's POI id plus the item's start time and
			// count, and is tagged FLAG_HOTEL_BOOKING_URL so that onUrlSuccess can pick the label.
			new TrafficHotelLinkUrlLoader(PushItemActivity.this).sendRequestHotelLink(mContext, hotel.getPoiId(),
					item.getStartTime(), item.getCount(), TrafficHotelLinkUrlLoader.FLAG_HOTEL_BOOKING_URL);
		} else if (type == PushObjectWrapper.type_pickup) {
			PickupService pickupService = wrapper.getPickupService();
			String link = pickupService.getLink();
			Intent intent = new Intent(mContext, BookingTicketActivity.class);
			intent.putExtra("key_url", link);
			intent.putExtra("key_transfer", pickupService);
			startActivity(intent);
		}

	}

	@Override
	public void onUrlSuccess(String url, Integer flag) {
		mPushBaseLoading.dismiss();
		// The flag the request was tagged with chooses the label passed to the booking page. An
		// unknown flag dismisses the spinner and opens nothing.
		if (flag == TrafficHotelLinkUrlLoader.FLAG_PLAN_TICKET_URL) {
			intent2BookingTicket(url, "正在跳转到  去哪儿");
		} else if (flag == TrafficHotelLinkUrlLoader.FLAG_RECOMMEND_HOTEL_BOOKING_URL) {
			intent2BookingTicket(url, "正在跳转到  Booking");
		} else if (TrafficHotelLinkUrlLoader.FLAG_HOTEL_BOOKING_URL == flag) {
			intent2BookingTicket(url, "正在跳转到  Booking");
		}
	}

	@Override
	public void onUrlFailed(Integer flag) {
		mPushBaseLoading.dismiss();
	}

	/************************** Ticket需要的方法 **************************/
	private void intent2BookingTicket(String url, String type) {
		Intent intent = new Intent(mContext, BookingTicketActivity.class);
		intent.putExtra("key_url", url);
		intent.putExtra("bookingType", type);
		startActivity(intent);
	}

	/************************** 行前Ticket集合需要的方法 **************************/
	private void handleIntentNecessary(PushObjectWrapper wrapper) {
		// Sends both the necessary's own link and the serializable Necessary object, so the
		// booking page gets the URL and the item details.
		Necessary necessary = wrapper.getNecessary();
		String link = necessary.getLink();
		Intent intent = new Intent(mContext, BookingTicketActivity.class);
		intent.putExtra("key_url", link);
		intent.putExtra("key_necessary", necessary);
		startActivity(intent);

	}
}
