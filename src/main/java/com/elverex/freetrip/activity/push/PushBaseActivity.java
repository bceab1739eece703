/*
 * Shows one push message and the products it recommends. The MessageContent arrives as an intent
 * extra, and its title and description fill two text views. Eight loaders are then started, all of
 * which report back to this activity. Necessary, pickup and traffic results go into one shared
 * list for the flat ListView. Day tours and tickets wait until both of their loaders have finished
 * and then fill the ExpandableListView. If the message's first main item is a journey, a button is
 * shown that opens that journey, taken from the local database or fetched over HTTP.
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
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.adapter.PushBaseExpandableAdapter;
import com.elverex.freetrip.adapter.PushBaseListAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.PushDayTourTicketWrapper;
import com.elverex.freetrip.object.PushObjectWrapper;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.push.DayTourLoader;
import com.elverex.freetrip.util.push.DayTourTicketUtils;
import com.elverex.freetrip.util.push.MessageContentUtils;
import com.elverex.freetrip.util.push.NecesseryLoader;
import com.elverex.freetrip.util.push.PickUpLoader;
import com.elverex.freetrip.util.push.TicketLoader;
import com.elverex.freetrip.util.push.TrafficTripLoader;
import com.elverex.freetrip.view.TextViewSpan;
import com.elverex.freetrip.view.headeritem.CustomerTitleView;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.List;

public class PushBaseActivity extends NTActivity implements CustomerTitleView.OnClickCustomizeHeaderListener,
		View.OnClickListener, OnTaskFinishListener, NecesseryLoader.OnNecesseryLoadSucessListener,
		PickUpLoader.OnPicUpLoadListener, TrafficTripLoader.OnTrafficTripLoadListener,
		PushBaseListAdapter.OnPushListClickListener, DayTourLoader.OnDayTourLoadListener,
		TicketLoader.OnTicketLoadListener {
	/**
	 * Callers must put a Serializable MessageContent under this key, because getIntents casts the
	 * extra to that type.
	 */
	public static final String KEY_PUSH_MESSAGE = "pushMessage";

	protected static final String STAT_NAME = "消息推送";

	protected MessageContent mPushMessageContent;

	protected CustomerTitleView mPushHeader;

	protected View mPushBeforeBuyLinear;
	protected ListView mPushListView;
	protected TextViewSpan mPushMessageBody, mPushDepTime;

	protected View mPushBaseBtnBooking;

	protected TextView mJourneyName;
	protected AnimationLoadingView mPushBaseLoading;
	/**
	 * Stays 0 unless handleGoJourneyDetailsAction finds a journey-type first item, which is also
	 * the only case that makes the booking button visible.
	 */
	protected long mJourneyId = 0;
	protected Journey mJourney;

	/**
	 * Tag given to HttpDataTask and compared with the object argument in onHttpRequestSuccess to
	 * recognise the journey detail response.
	 */
	protected final static Integer JOURNEY_DETAILS = 0x1000;

	private PushBaseListAdapter mListAdapter;

	protected ExpandableListView mTicketDayTourListView;
	private PushBaseExpandableAdapter mExpandableAdapter;

	private MessageContentUtils mMessageContentManager;
	/** 购物清单数据集合 */
	private List<PushObjectWrapper> mPushObjects = new ArrayList<PushObjectWrapper>();

	/**
	 * The day tour and ticket loaders finish independently; notifyDayTourAndTicket waits until
	 * both of these flags are true.
	 */
	private boolean mIsDayTourLoadComplete = false;
	private boolean mIsTicketLoadComplete = false;

	private DayTourTicketUtils mDayTourTicketUtils = new DayTourTicketUtils();

	/**
	 * findViews must come before getIntents, because getIntents and the methods it calls set text
	 * and visibility on those views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_base);

		findViews();
		getIntents(getIntent());
	}

	protected void findViews() {
		mPushHeader = (CustomerTitleView) findViewById(R.id.pushBaseTitle);
		mPushHeader.setOnCustomizeHeaderListener(this);
		mPushHeader.setMiddleText(getString(R.string.before_goods_recommend));

		mPushBaseBtnBooking = findViewById(R.id.pushBaseBottomBtn);
		mPushBaseBtnBooking.setOnClickListener(this);
		mPushBaseBtnBooking.setVisibility(View.GONE);

		mPushBaseLoading = (AnimationLoadingView) findViewById(R.id.pushBaseLoading);
		// Hidden at first; getDatasFromNet and sendRequestJourneyDetail show it.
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

	/**
	 * A missing extra leaves mPushMessageContent null, and handleGoJourneyDetailsAction then calls
	 * getMainItems on it, so the extra is required.
	 */
	protected void getIntents(Intent intent) {
		mPushMessageContent = (MessageContent) intent
				.getSerializableExtra(KEY_PUSH_MESSAGE);
		mMessageContentManager = new MessageContentUtils(mPushMessageContent);

		// 将ticket和DayTour进行合并
		mDayTourTicketUtils.mergeTicketAndDaytours(mMessageContentManager.getTicketItems(), mMessageContentManager.getDayTourItems());
		handleGoJourneyDetailsAction();
		updateMessageShow();
		getDatasFromNet();
	}

	private void handleGoJourneyDetailsAction() {
		// Only the first main item is checked. With a null or empty list, the button stays GONE as
		// findViews left it, and mJourneyId stays 0.
		List<MainItem> mainItems = mPushMessageContent.getMainItems();
		if (mainItems != null && mainItems.size() > 0) {
			MainItem item = mainItems.get(0);
			// 1000: 行程类型
			if (item.getOwnerType() == MainItem.OWNER_TYPE_JOURNEY) {
				mJourneyId = item.getOwnerId();
				mPushBaseBtnBooking.setVisibility(View.VISIBLE);
			} else {
				mPushBaseBtnBooking.setVisibility(View.GONE);
			}
		}
	}

	public void updateMessageShow() {

		mPushDepTime.setTextStr(mPushMessageContent.getTitle(), "");
		mPushMessageBody.setTextStr(mPushMessageContent.getDescription(), "");
	}

	/**
	 * Needs two passes when the journey is not cached. With mJourney null it only sends the
	 * request; onHttpRequestSuccess parses the reply into mJourney and calls this again, which
	 * then opens the screen.
	 */
	private void intent2JourneyDetail() {
		if (mJourney == null) {
			sendRequestJourneyDetail();
		} else {
			// JourneyAllActivity
			Intent intent = new Intent();
			intent.setClass(mContext, JourneyAllActivity.class);
			Bundle bundle = new Bundle();
			// The journey goes to JourneyAllActivity through its static field, not through the
			// intent; the bundle put in below is empty.
			JourneyAllActivity.mJourney = mJourney;
			intent.putExtra("in_type", 2);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}

	}

	private void getDatasFromNet() {
		// The first notifyAdapter call from a necessary, pickup or traffic callback hides this
		// again. Day tour and ticket completion does not hide it.
		mPushBaseLoading.show();

		// 1、购物清单获取
		updateBeforeGoods();
		// 2、机接机以及交通
		updatePicupService();
		updateTrafficTrip();
		// 3、行程信息即：是否有一日游的产品。
		updateDayTours();
		// 仅获取门票
		updateTickets();
	}

	private void updateTickets() {
		TicketLoader task = new TicketLoader(mContext, this);
		task.load(mMessageContentManager.getTicketItems());
	}

	private void updateDayTours() {

		DayTourLoader task = new DayTourLoader(mContext, this);
		task.load(mMessageContentManager.getDayTourItems());
	}

	private void updateTrafficTrip() {
		TrafficTripLoader task = new TrafficTripLoader(mContext, this);
		task.load(mMessageContentManager.getTrafficTripItems());

	}

	private void updatePicupService() {
		com.elverex.freetrip.util.push.PickUpLoader task = new PickUpLoader(mContext, this);
		task.load(mMessageContentManager.getPickUpItems());

	}

	/**
	 * Four separate loaders share this activity as listener. Each batch arrives on its own in
	 * onLoadNecesserySuccess, which works out the category from the first element.
	 */
	private void updateBeforeGoods() {
		NecesseryLoader task1 = new com.elverex.freetrip.util.push.NecesseryLoader(
				mContext, this);
		task1.load(mMessageContentManager.getInsuranceItems());

		NecesseryLoader task2 = new com.elverex.freetrip.util.push.NecesseryLoader(
				mContext, this);
		task2.load(mMessageContentManager.getVisaItems());

		NecesseryLoader task3 = new com.elverex.freetrip.util.push.NecesseryLoader(
				mContext, this);
		task3.load(mMessageContentManager.getWifiItems());

		NecesseryLoader task4 = new com.elverex.freetrip.util.push.NecesseryLoader(
				mContext, this);
		task4.load(mMessageContentManager.getPhoneCardItems());
	}

	public void sendRequestJourneyDetail() {
		// Hidden again in both onHttpRequestSuccess and onHttpRequestFailed.
		mPushBaseLoading.show();

		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/journey/journey/account", mContext, JOURNEY_DETAILS);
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
		finish();
	}

	@Override
	public void onClickRight() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pushBaseBottomBtn: {
			DBUserJourneyUtils dbUserJourneyUtils = DBUserJourneyUtils
					.getInstance();
			// The database is looked up with the id as a string, for example 123 becomes "123". If
			// it is not found, mJourney is null and intent2JourneyDetail goes to the network
			// instead.
			mJourney = dbUserJourneyUtils.getJourneyByID(mJourneyId + "");
			intent2JourneyDetail();
		}
			break;
		}
	}

	@Override
	public void onHttpRequestSuccess(int requestCode, int startCode,
			Object result, Object object) {
		// Hides the loading view whatever the outcome. An empty response string ends here without
		// opening anything.
		mPushBaseLoading.dismiss();
		String jsonStr = (String) result;
		if (!TextUtils.isEmpty(jsonStr)) {
			Integer type = (Integer) object;
			if (type == JOURNEY_DETAILS) {
				mJourney = JsonUtils.json2bean(jsonStr, Journey.class);
				// If parsing gives null, no request is repeated and nothing opens.
				if (mJourney != null) {
					intent2JourneyDetail();
				}
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int requestCode, int flag, Object msg,
			Object object) {
		mPushBaseLoading.dismiss();
	}

	/**
	 * Passes the full accumulated list each time, so every loader callback redraws every item
	 * collected so far.
	 */
	private synchronized void notifyAdapter() {
		mPushBaseLoading.dismiss();
		mListAdapter.setDatas(mPushObjects);
	}

	@Override
	public synchronized void onLoadNecesserySuccess(Necessary[] necessaries) {
		// A null or empty array adds nothing, but the else branch still calls notifyAdapter so the
		// loading view is hidden.
		if (necessaries != null && necessaries.length != 0) {
			// The whole batch is assumed to be one category, taken from its first element. An
			// insurance batch, for example, is paired with getInsuranceItems and type_insurance.
			// An unknown category passes null main items and type -1 to convertNecessery.
			Necessary firstNecessary = necessaries[0];

			int categoryId = firstNecessary.getCategory();

			LogUtils.println("onLoadNecesserySuccess ...length = "
					+ necessaries.length);

			List<MainItem> mainItems = null;
			int type = -1;
			// 2000: 保险, 2001: 电话卡, 2002: 签证, 2003: wifi
			switch (categoryId) {
			case MainItem.ITEM_TYPE_INSURANCE: {
				mainItems = mMessageContentManager.getInsuranceItems();
				type = PushObjectWrapper.type_insurance;
			}
				break;
			case MainItem.ITEM_TYPE_PHONE_CARD: {
				mainItems = mMessageContentManager.getPhoneCardItems();
				type = PushObjectWrapper.type_phone_card;
			}
				break;
			case MainItem.ITEM_TYPE_VISA: {
				mainItems = mMessageContentManager.getVisaItems();
				type = PushObjectWrapper.type_visa;
			}
				break;
			case MainItem.ITEM_TYPE_WIFI: {
				mainItems = mMessageContentManager.getWifiItems();
				type = PushObjectWrapper.type_wifi;
			}
				break;

			default:
				break;
			}

			mPushObjects.addAll(PushObjectWrapper.convertNecessery(necessaries,
					mainItems, type));

			notifyAdapter();
		} else {
			notifyAdapter();
		}
	}

	@Override
	public void onLoadPickupSuccess(PickupService[] pickupServices) {
		// An empty or null result adds nothing but still hides the loading view through
		// notifyAdapter.
		if (pickupServices != null && pickupServices.length > 0) {
			LogUtils.println("onLoadPicupSuccess ...length = "
					+ pickupServices.length);
			mPushObjects.addAll(PushObjectWrapper.convertNecessery(
					pickupServices, mMessageContentManager.getPickUpItems()));
		}
		notifyAdapter();
	}

	@Override
	public void onLoadTrafficTrip(TrafficTrip[] trafficTrips) {
		if (trafficTrips != null && trafficTrips.length > 0) {
			LogUtils.println("onLoadTrafficTrip ...length = "
					+ trafficTrips.length);
			// The traffic trips are matched with the message's traffic trip items by
			// convertTraffics before being appended.
			mPushObjects.addAll(PushObjectWrapper.convertTraffics(trafficTrips,
					mMessageContentManager.getTrafficTripItems()));
		}
		notifyAdapter();
	}

	@Override
	public void onLoadDayTour(DayTour[] dayTours) {
		// The flag is set whatever the array holds, so an empty result still counts as finished.
		mIsDayTourLoadComplete = true;
		mDayTourTicketUtils.setDayTours(dayTours);
		notifyDayTourAndTicket();
	}

	/**
	 * 加载门票数据完成、
	 * @param tickets
	 */
	@Override
	public void onLoadTicket(Ticket[] tickets) {
		mIsTicketLoadComplete = true;
		mDayTourTicketUtils.setTickets(tickets);
		notifyDayTourAndTicket();
	}

	/**
	 * 加载完成之后通知adapter。
	 */
	private void notifyDayTourAndTicket() {
		// The second callback to arrive does the work. If tickets arrive first, the ticket flag is
		// true and the day tour flag is false, so nothing happens; the later day tour callback
		// then builds the merged groups.
		if (mIsDayTourLoadComplete && mIsTicketLoadComplete) {
			List<PushDayTourTicketWrapper> datas = mDayTourTicketUtils.inflateTicketAndDayTourDatas();
			mExpandableAdapter.setDatas(datas);
		}
	}

	@Override
	public void onPushListclick(int position, PushObjectWrapper object) {
		ToastUtils.toastDetails(mContext, "position = " + position);
		int type = object.getType();
		if (type == PushObjectWrapper.type_wifi
				|| type == PushObjectWrapper.type_visa
				|| type == PushObjectWrapper.type_phone_card
				|| type == PushObjectWrapper.type_insurance) {
			handleIntentNecessary(object);
		} else if (type == PushObjectWrapper.type_flight_trip) {
			TrafficTrip trafficTrip = object.getTrafficTrip();
			String link = trafficTrip.getProductUrl();
			intent2BookingTicket(link);
		} else if (type == PushObjectWrapper.type_hotel) {
			Spot hotel = object.getHotel();
			String link = hotel.getProductUrl();
			intent2BookingTicket(link);
		} else if (type == PushObjectWrapper.type_pickup) {
			PickupService pickupService = object.getPickupService();
			String link = pickupService.getLink();
			Intent intent = new Intent(mContext, BookingTicketActivity.class);
			intent.putExtra("key_url", link);
			// Besides the URL, the pickup object is passed as an extra under "key_transfer".
			intent.putExtra("key_transfer", pickupService);
			startActivity(intent);
		}
	}

	/**
	 * Opens BookingTicketActivity with only the URL under "key_url".
	 */
	private void intent2BookingTicket(String link) {
		Intent intent = new Intent(mContext, BookingTicketActivity.class);
		intent.putExtra("key_url", link);
		startActivity(intent);
	}

	private void handleIntentNecessary(PushObjectWrapper object) {
		Necessary necessary = object.getNecessary();
		String link = necessary.getLink();
		Intent intent = new Intent(mContext, BookingTicketActivity.class);
		intent.putExtra("key_url", link);
		// The Necessary itself is also passed under "key_necessary", next to its link under
		// "key_url".
		intent.putExtra("key_necessary", necessary);
		startActivity(intent);
	}

}
