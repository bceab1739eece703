/*
 * Shows the legs of one transport route in a list, fills the gaps between legs with local
 * transfers, and lets the user book a leg, open a transfer's detail page or pick another route.
 * onCreate reads the route and editing context from the intent, builds the views, then asks the
 * server for every station spot the legs mention. Fetched spots are cached in mSpotList by id. The
 * transfer-building and transfer-click paths both read that cache. A route picked on the "other
 * route" screen replaces mTrafficRoute and has its summary rebuilt. The complete button then runs
 * an airport replacement through TripManager. Its callbacks end in replaced(), which may show
 * warnings before returning the route with RESULT_OK.
 */
package com.elverex.freetrip.activity.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.map.WebViewJourneyDetailActivity;
import com.elverex.freetrip.adapter.TrafficDetailsAdapter;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.WarnPoiHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripAirReplacer;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.view.dialog.JourneyWarnDialog;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 交通详情页
 */
public class TrafficInfoActivity extends NTActivity implements OnTaskFinishListener,View.OnClickListener,TrafficDetailsAdapter.OnTrafficDetailsQunaListener, TrafficDetailsAdapter.OnClickSmallTrafficListener, TripAirReplacer.OnAirReplaceListener{
	/**
	 * Page name returned by getStatPageName.
	 */
	protected static final String SATA_NAME = "大交通";

	/**
	 * Request id for the booking-link call; it is passed as the task id and matched in
	 * onHttpRequestSuccess to open BookingTicketActivity.
	 */
	public static final Integer FLIGHT_TICKET_URL = 0x1016;	//跳转到去哪儿
	
	/**路线*/
	public static final String	KEY_LINE		= "_keyLine";
	/**到达时间*/
	public static final String	KEY_ARR_TIME		= "_arrTime";
	/**交通事项*/
	public static final String	KEY_TRAFFICROUTE		= "key_trafficRoute";
	/**到达城市*/
	public static final String	KEY_ARR_CITY		= "_arrCity";
	/**出发城市*/
	public static final String	KEY_DEP_CITY		= "_depCity";
	/**路线组索引*/
	public static final String	KEY_GROUP_INDEX		= "_groupIndex";	
	/**路线组内子项索引*/
	public static final String	KEY_CHILD_INDEX		= "_childIndex";	
	/**路线组总数*/
	public static final String	KEY_GROUP_SIZE		= "_groupSize";	
	/**编辑的路线*/
	public static final String	KEY_EDIT_ROUTE		= "_keyEditRoute";
	/**选择的交通路线*/
	public static final String	KEY_FLIGHT_TRIP		= "_flightTrip";
	/**交通小事项详情*/
	public static final Integer SPOTS_SMALL_TRAFFIC = 0x1017;
	/**交通事项网络请求码*/
	public static final Integer SPOTS_TRAFFIC = 0x1018;
	/**批量请求POI码*/
	public static final Integer SPOTS_LIST_All = 0x1019;
	/**交通事项list*/
	protected List<TrafficTrip> mTrafficTrips;
	/**交通事项适配*/
	protected TrafficDetailsAdapter mTrafficDetailsAdapter;
	protected ListView mTrafficDetailsListView;
	/**交通路线*/
	protected TrafficRoute mTrafficRoute;
	/**journey*/
	protected Journey mJourney;
	/**到达时间*/
	protected long mArrTime = 0;
	/**加载提示*/
	protected AnimationLoadingView mAnimLoadingView;
	/**更多航班*/
	protected static final int REQ_CODE_OTHER_FLIGHT = 0x05EF;
	protected City arrCity;
	protected City depCity;
	protected Route mEditRoute;
	protected int mPosition;
	/**
	 * Set to true only when a route comes back from REQ_CODE_OTHER_FLIGHT. It decides whether the
	 * complete button runs the replacement flow or just finishes.
	 */
	protected boolean isReplaceClick = false;
	protected Line mLine;
	/**
	 * Station ids of the last clicked transfer, written by clickSmallTraffic and read later by
	 * intentSmallTrafficDetails, possibly after the SPOTS_SMALL_TRAFFIC response arrives. They
	 * stay 0 until the first click.
	 */
	protected long arrStationId = 0, depStationId = 0;
	/**路线编辑index*/
	protected int mGroupIndex=-1, mChildIndex=-1, mGroupSize=-1;
	/**已获取的POI，按id索引*/
	protected HashMap<Long, Spot> mSpotList = new HashMap<Long, Spot>();
	/**点击的交通*/
	protected Traffic clickTraffic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_info);
		// Order matters: initViews builds the adapter and header from the fields read here, and
		// sendRequestSpotAll iterates mTrafficTrips.
		getIntentData(getIntent());
		initViews();
		sendRequestSpotAll();
	}
	
	/**
	 * @description 获取上个界面传过来的数据
	 *
	 * @param intent
	 */
	protected void getIntentData(Intent intent) {
		Bundle bd = intent.getExtras();
		if (bd != null) {
			if (bd.containsKey(KEY_LINE)) {
				mLine = (Line) bd.getSerializable(KEY_LINE);//路线对象
			}
			if (bd.containsKey(KEY_ARR_TIME)) {
				mArrTime = bd.getLong(KEY_ARR_TIME, -1); //到达时间
			}
			if (bd.containsKey(KEY_TRAFFICROUTE)) {
				mTrafficRoute = (TrafficRoute) bd.getSerializable(KEY_TRAFFICROUTE);//交通路线
			}
			if (bd.containsKey(KEY_ARR_CITY)) {
				arrCity = (City) bd.getSerializable(KEY_ARR_CITY); //到达城市
			}
			if (bd.containsKey(KEY_DEP_CITY)) {
				depCity = (City) bd.getSerializable(KEY_DEP_CITY); //出发城市
			}
			if(bd.containsKey(KEY_GROUP_INDEX)) {
				mGroupIndex = bd.getInt(KEY_GROUP_INDEX);
			}
			if(bd.containsKey(KEY_CHILD_INDEX)) {
				mChildIndex = bd.getInt(KEY_CHILD_INDEX);
			}
			if(bd.containsKey(KEY_GROUP_SIZE)) {
				mGroupSize = bd.getInt(KEY_GROUP_SIZE);
			}
			if(bd.containsKey(KEY_EDIT_ROUTE)) {
				mEditRoute = (Route) bd.getSerializable(KEY_EDIT_ROUTE);
			}
			mTrafficTrips = mTrafficRoute.getTrips();//获取交通路线的交通事项集合
		}
	}

	/**
	 * @description 初始化view
	 */
	protected void initViews() {
		mAnimLoadingView = (AnimationLoadingView) findViewById(R.id.trafficDetailsLoadingView);
		mTrafficDetailsListView = (ListView) findViewById(R.id.trafficDetailsList);
		findViewById(R.id.trafficDetailsBack).setOnClickListener(this);
		findViewById(R.id.trafficDetailsSelectOtherBtn).setOnClickListener(this);
		findViewById(R.id.trafficInfoComplete).setOnClickListener(this);
		mTrafficDetailsAdapter = new TrafficDetailsAdapter(this,mLine,mGroupIndex,mGroupSize,mChildIndex);
		mTrafficDetailsListView.setAdapter(mTrafficDetailsAdapter);
		mTrafficDetailsAdapter.setTrafficTrips(mTrafficTrips);//设置交通事项集合
		mTrafficDetailsAdapter.setOnQunaFlightListener(this);//交通去哪儿监听
		mTrafficDetailsAdapter.setOnClickSmallTrafficListener(this);//小交通监听
		
		TextView trafficInfoDepCity = (TextView) findViewById(R.id.trafficInfoDepCity);
		TextView trafficInfoArrCity = (TextView) findViewById(R.id.trafficInfoArrCity);
		TextView trafficDepTime = (TextView) findViewById(R.id.trafficDepTime);
		
		if (depCity != null) {
			trafficInfoDepCity.setVisibility(View.VISIBLE);
			trafficInfoDepCity.setText(""+depCity.getCityName());
		}else {
			trafficInfoDepCity.setVisibility(View.INVISIBLE);
		}
		if (arrCity != null) {
			trafficInfoArrCity.setVisibility(View.VISIBLE);
			trafficInfoArrCity.setText(""+arrCity.getCityName());
		}else {
			trafficInfoArrCity.setVisibility(View.INVISIBLE);
		}
		// A missing time (0) or any non-positive value hides the label.
		if (mArrTime > 0) {
			trafficDepTime.setVisibility(View.VISIBLE);
			trafficDepTime.setText(TimesUtils.getTimeFormat(mArrTime));
		}else {
			trafficDepTime.setVisibility(View.INVISIBLE);
		}
		
		if (isShowMoreFlightButton()) {
			findViewById(R.id.trafficDetailsSelectOtherBtn).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.trafficDetailsSelectOtherBtn).setVisibility(View.GONE);
		}
	}
	
	@Override
	public String getStatPageName() {
		return SATA_NAME;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Hides the loader when returning from the booking or transfer-detail screens that were
		// opened while it was showing.
		mAnimLoadingView.dismiss();
	}

	@Override
	public void onHttpRequestSuccess(int what, int tag, Object obj, Object id) {
		String msg = (String) obj;
		// Only these two requests show the loader. The SPOTS_LIST_All batch runs without it, so it
		// is not dismissed here.
		if ((Integer)id == SPOTS_SMALL_TRAFFIC || (Integer)id == FLIGHT_TICKET_URL) {
			mAnimLoadingView.dismiss();
		}
		if ((Integer)id == FLIGHT_TICKET_URL && !TextUtils.isEmpty(msg)) {
			Intent intent = new Intent();
			intent.setClass(this, BookingTicketActivity.class);//订票
			intent.putExtra("key_url", msg);
			intent.putExtra("bookingType", "正在跳转到  去哪儿");
			startActivity(intent);
		}else if ((Integer)id == SPOTS_SMALL_TRAFFIC && !TextUtils.isEmpty(msg)) {
			// intentSmallTrafficDetails is called even if parsing yields null; it only starts the
			// screen when both station spots are already cached.
			Spot[] spots = JsonUtils.json2bean(msg, Spot[].class);
			if (spots != null) {
				addSpotToSpotList(spots);
			}
			intentSmallTrafficDetails();
		}else if ((Integer) id == SPOTS_LIST_All && !TextUtils.isEmpty(msg)) {
			Spot[] spots = JsonUtils.json2bean(msg, Spot[].class);
			if (spots != null) {
				addSpotToSpotList(spots);
				// Spots must be cached before updateTrafficTripSmallTraffic looks them up, and the
				// adapter gets the map only after the transfers are attached.
				updateTrafficTripSmallTraffic();
				mTrafficDetailsAdapter.setSpotsList(mSpotList);
			}
		}
	}
	
	/**
	 * First copy wins. For example, with spot 7 cached, a response containing id 7 again leaves
	 * the cached entry unchanged.
	 */
	protected synchronized void addSpotToSpotList(Spot[] spots) {
		for (Spot spot: spots) {
			long poiId = spot.getPoiId();
			if (!mSpotList.containsKey(poiId)) {
				mSpotList.put(poiId, spot);
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int what, int arg1, Object obj, Object id) {
		// Every failed request only hides the loader. Nothing is retried and no message is shown.
		mAnimLoadingView.dismiss();
	}
	
	/**
	 * @description 小交通跳转
	 */
	protected void intentSmallTrafficDetails() {
		// The clicked leg's arrival station is where the transfer starts, so it is looked up as
		// the departure spot. If either spot is missing, nothing opens.
		Spot depSpot = mSpotList.get(arrStationId);
		Spot arrSpot = mSpotList.get(depStationId);
		if (depSpot != null && arrSpot != null ) {
			Intent inteTraffic = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("selfSpot", depSpot);
			bd.putSerializable("otherSpot", arrSpot);
			bd.putSerializable("otherTraffic", clickTraffic);
			inteTraffic.putExtras(bd);
			inteTraffic.setClass(mContext, WebViewJourneyDetailActivity.class);
			startActivity(inteTraffic);
		}
	}
	
	protected void updateTrafficTripSmallTraffic() {
		if (mTrafficTrips != null) {
			// Walks adjacent pairs, so the last leg never gets a transfer and lists of zero or one
			// leg do nothing. With 3 legs the pairs are (0,1) and (1,2).
			for (int i=0; i<mTrafficTrips.size()-1; i++) {
				TrafficTrip trafficTrip = mTrafficTrips.get(i);
				TrafficTrip trafficTripNext = mTrafficTrips.get(i+1);
				if (trafficTrip != null && trafficTripNext != null) {
					Traffic traffic = trafficTrip.getTraffic();
					// Only legs with no traffic get one; an existing Traffic is left as is.
					if (traffic == null) {
						long arrStationId = -1;
						List<TrafficTripNode> nodes = trafficTrip.getNodes();
						if (nodes != null && nodes.size() > 0) {
							// Uses the last node's arrival, or the leg's own arrival id when it
							// has no nodes. It stays -1 if that last node is null.
							TrafficTripNode trafficTripNode = nodes.get(nodes.size()-1);
							if (trafficTripNode != null) {
								arrStationId = trafficTripNode.getArrStationId();
							}
						} else {
							arrStationId = trafficTrip.getArrStationId();
						}
						
						long depStationId = -1;
						List<TrafficTripNode> nodesNext = trafficTripNext.getNodes();
						if (nodesNext != null && nodesNext.size() > 0) {
							TrafficTripNode trafficTripNode = nodesNext.get(0);
							if (trafficTripNode != null) {
								depStationId = trafficTripNode.getDepStationId();
							}
						} else {
							depStationId = trafficTripNext.getDepStationId();
						}
						
						// If either end is not cached yet, the leg keeps no traffic. A later
						// SPOTS_LIST_All response runs this again over all pairs.
						Spot spotStart = mSpotList.get(arrStationId);
						Spot spotEnd = mSpotList.get(depStationId);
						if (spotEnd != null && spotStart != null) { 
							Traffic createTraffic = TrafficUtils.createTraffic(spotStart, spotEnd);
							if (createTraffic != null) {
								trafficTrip.setTraffic(createTraffic);
							}
						} 
					}
				} 
				
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled return with no data leaves the current route untouched.
		if (data != null) {
			if (requestCode == REQ_CODE_OTHER_FLIGHT) {
				isReplaceClick = true;
				// createTrafficRouteByTrafficTrips then writes its summary into this newly
				// received route object. sendRequestSpotAll fetches only stations not yet cached.
				mTrafficRoute =  (TrafficRoute)data.getSerializableExtra(KEY_FLIGHT_TRIP);
				mTrafficTrips = mTrafficRoute.getTrips();
				createTrafficRouteByTrafficTrips(mTrafficTrips, 0);
				sendRequestSpotAll();
				mTrafficDetailsAdapter.setTrafficTrips(mTrafficTrips);
			}
		}
	}
	
	/**
	 * @description 根据交通事项数组生成交通路线对象
	 */
	@SuppressWarnings("unused")
	protected void createTrafficRouteByTrafficTrips(List<TrafficTrip> trafficTrips, int exist) {
		// A null or empty list leaves mTrafficRoute unchanged.
		if ((trafficTrips != null) && !trafficTrips.isEmpty()) {
			TrafficTrip firstTrip = trafficTrips.get(0);
			TrafficTrip lastTrip = trafficTrips.get(trafficTrips.size() - 1);
			long depTime = firstTrip.getDepTime();
			long arrTime = lastTrip.getArrTime();
			// Duration runs from the first leg's departure to the last leg's arrival. Each end's
			// timezone value is scaled by 1000 in long arithmetic.
			long deltaTime = TimeUtil.getDeltaTime(depTime, firstTrip.getDepTimezone() * 1000L, arrTime, lastTrip.getArrTimezone() * 1000L);
			
			int count = trafficTrips.size();
			long distance = 0;
			long fee = 0;
			// Sums over all legs. For example, legs of 300 and 500 distance priced 1200 and 800
			// give distance 800 and fee 2000.
			for (int i = 0; i < count; i++) {
				distance += trafficTrips.get(i).getTripDist();
				fee += trafficTrips.get(i).getPrice();
			}

			mTrafficRoute.setOriginSpotId(firstTrip.getDepStationId());
			mTrafficRoute.setDestSpotId(lastTrip.getArrStationId());
			mTrafficRoute.setTrips(trafficTrips);
			mTrafficRoute.setDistance(distance);
			mTrafficRoute.setFee(fee);
			mTrafficRoute.setDepartureTime(depTime);
			mTrafficRoute.setArriveTime(arrTime);
			mTrafficRoute.setDuration(deltaTime);
			mTrafficRoute.setExist(exist);
			// Type is always 1. exist comes from the caller, and onActivityResult passes 0.
			mTrafficRoute.setType(1);
			mTrafficRoute.setTransportation(firstTrip.getTransportation());

			// 单段航班时记录航班号
			if (trafficTrips.size() == 1 && firstTrip.getTransportation() == 1010) {
				mTrafficRoute.setCode(firstTrip.getCode());
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trafficDetailsSelectOtherBtn:
			trafficDetailsMoreFlights();
			break;
		case R.id.trafficDetailsBack:
			finish();
			break;
		case R.id.trafficInfoComplete:
			// Without a replacement there is nothing to save, so the screen closes with no result.
			if (isReplaceClick) {
				completeBtnClick();
			}else {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @description 完成键
	 */
	private void completeBtnClick() {
		// A new journey holding only mEditRoute, so index 0 in replaced() is always that route;
		// the child points TripManager at the edited position in it.
		mJourney = new Journey();
		List<Route> routes = new ArrayList<Route>();
		routes.add(mEditRoute);
		mJourney.setRoutes(routes);
		TripManager tm = new TripManager();
		tm.setJourney(mJourney);
		tm.setEditedIndex(mChildIndex, 0);
		// Both spots are empty apart from the airport category. The outcome comes back through
		// onAirPrereplace, onAirReplaceSuccess or onAirReplaceFailed.
		Spot depSpot = new Spot();
		Spot arrSpot = new Spot();
		Category categoty = new Category();
		categoty.setType(Category.TYPE_AIRPORT);
		depSpot.setCategory(categoty);
		arrSpot.setCategory(categoty);
		tm.replaceAirPort(mContext, this, mTrafficRoute, depSpot, arrSpot);
	}
	
	/**
	 * @description 提交数据
	 */
	protected void handleIntent() {
		Intent intent = new Intent();
    	Bundle bd = new Bundle();
    	bd.putSerializable(KEY_FLIGHT_TRIP, mTrafficRoute);
    	intent.putExtras(bd);
    	// Returns mTrafficRoute, replaced or not, under KEY_FLIGHT_TRIP.
    	setResult(RESULT_OK, intent);
    	finish();
	}
	
	/**
	 * @description 更多航班
	 */
	public void trafficDetailsMoreFlights() {
		if (mTrafficTrips != null) {
			// The city pair for the search is the first leg's departure city and the last leg's
			// arrival city, so a multi-leg route is searched end to end.
			TrafficTrip trafficTrip = mTrafficTrips.get(0);//第一个整个交通
			TrafficTrip trafficTripLast = mTrafficTrips.get(mTrafficTrips.size()-1);//最后一个交通
			City depCity = trafficTrip.getDepCity();//出发站
			City arrCity = trafficTripLast.getArrCity();//到达站
			if (depCity != null && arrCity != null) {
				Intent it = new Intent();
				Bundle b  = new Bundle();
				b.putSerializable(KEY_DEP_CITY , depCity);
				b.putSerializable(KEY_ARR_CITY, arrCity);
				// The arrival time goes straight onto the intent, not into the bundle; both end up
				// as extras.
				it.putExtra(KEY_ARR_TIME, mArrTime);
				// The line and index context are passed only when this check holds, and then a
				// different chooser screen is opened.
				boolean inPlaneHotels = LineUtils.isTrafficTripInPlaneHotels(trafficTrip, mLine, mGroupIndex, mGroupSize);//是否在飞机和酒店之间
				if (inPlaneHotels) {
					b.putSerializable("_keyCurrentTrafficTrip", trafficTrip);
					b.putSerializable(KEY_LINE, mLine);
					b.putInt(KEY_GROUP_INDEX, mGroupIndex);
					b.putInt(KEY_GROUP_SIZE, mGroupSize);
					b.putInt(KEY_CHILD_INDEX, mChildIndex);
					it.setClass(this, ChoiceOtherTrafficActivityHasData.class);
				}else {
					it.setClass(this, ChoiceOtherTrafficActivityCommon.class);
				}
				it.putExtras(b);
				startActivityForResult(it, REQ_CODE_OTHER_FLIGHT);//选择其他交通
			}
		}
	}

	@Override
	public void trafficDetailsOnQuna(int position) {
		if (mTrafficTrips != null) {
			TrafficTrip trafficTrip = mTrafficTrips.get(position);//获取交通事项
			// Legs with a price of 0 or less never request a booking link.
			if (trafficTrip.getPrice() > 0) {//有价格才进行请求
				getQunaTicketUrl(trafficTrip);
			}
		}
	}
	
	/**
	 * @description 去哪儿
	 *
	 * @param trafficTrip
	 */
	protected void getQunaTicketUrl(TrafficTrip trafficTrip) {
		City depCity = trafficTrip.getDepCity();
		City arrCity = trafficTrip.getArrCity();
		String code = trafficTrip.getCode();
		// Without both cities and a non-empty code, no request is sent and the loader is not
		// shown.
		if (depCity != null && arrCity != null && !TextUtils.isEmpty(code)) {
			mAnimLoadingView.show();
			HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/order/link/flightTrip/qunar/book", this, FLIGHT_TICKET_URL);
			task.setOnTaskFinishListener(this);
			task.addParam("depCity", depCity.getCityName());
			task.addParam("arrCity", arrCity.getCityName());
			// The date sent is mArrTime formatted yyyy-MM-dd, not the leg's own departure time.
			task.addParam("depDate", TimesUtils.getTimeFormat(mArrTime, "yyyy-MM-dd"));
			task.addParam("flightType", "oneWay");
			task.addParam("fno", code);
			task.execute();
		}
	}
	
	
	
	@Override
	public void onClickSmall(int position) {
		clickSmallTraffic(position);
	}
	
	/**
	 * @description 点击小交通
	 *
	 * @param position
	 */
	protected void clickSmallTraffic(int position) {
		TrafficTrip trafficTrip = mTrafficTrips.get(position);//获取交通事项
		clickTraffic = trafficTrip.getTraffic();
		// The last leg has no next leg, so clicking it only records clickTraffic.
		if (position + 1 < mTrafficTrips.size()) {
			TrafficTrip trafficTripNext = mTrafficTrips.get(position + 1);
			List<TrafficTripNode> nodes = trafficTrip.getNodes();
			if (nodes != null && nodes.size() > 0) {
				TrafficTripNode trafficTripNode = nodes.get(nodes.size()-1);
				if (trafficTripNode != null) {
					arrStationId = trafficTripNode.getArrStationId();
				}
			} else {
				arrStationId = trafficTrip.getArrStationId();
			}
			
			List<TrafficTripNode> nodesNext = trafficTripNext.getNodes();
			if (nodesNext != null && nodesNext.size() > 0) {
				TrafficTripNode trafficTripNode = nodesNext.get(0);
				if (trafficTripNode != null) {
					depStationId = trafficTripNode.getDepStationId();
				}
			} else {
				depStationId = trafficTripNext.getDepStationId();
			}
			
			// When both ends are already cached, the detail screen opens at once without a
			// request.
			if (mSpotList != null) {
				Spot depSpot = mSpotList.get(arrStationId);
				Spot arrSpot = mSpotList.get(depStationId);
				if (depSpot != null && arrSpot != null) {
					intentSmallTrafficDetails();
					return;
				}
			}
			
			// The request needs both ids to be non-negative. The response handler then calls
			// intentSmallTrafficDetails with the ids stored above.
			if (arrStationId >= 0 && depStationId >= 0) {
				mAnimLoadingView.show();
				List<Long> spotIds = new ArrayList<Long>();
				spotIds.add(arrStationId);
				spotIds.add(depStationId);
				HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/thin/ids", mContext, SPOTS_SMALL_TRAFFIC);
				task.setOnTaskFinishListener(this);
				task.addParam("spotIds", JsonUtils.bean2json(spotIds));
				task.execute();
			}
		}
	}
	
	protected void sendRequestSpotAll() {
		HashSet<Long> spotIds = new HashSet<Long>();
		// Collects both ends of every node, or the leg's own ids when it has no nodes. The HashSet
		// drops duplicates, so legs A→B and B→C request {A, B, C}.
		for (TrafficTrip t: mTrafficTrips) {
			if (t != null) {
				List<TrafficTripNode> nodes = t.getNodes();
				if (nodes != null && nodes.size() > 0) {
					for (TrafficTripNode n: nodes) {
						if (n != null) {
							long depStationId = n.getDepStationId();
							long arrStationId = n.getArrStationId();
							if (!mSpotList.containsKey(depStationId)) {
								spotIds.add(depStationId);
							}
							
							if (!mSpotList.containsKey(arrStationId)) {
								spotIds.add(arrStationId);
							}
						}
					}
				} else {
					long arrStationId = t.getArrStationId();
					long depStationId = t.getDepStationId();
					
					if (!mSpotList.containsKey(depStationId)) {
						spotIds.add(depStationId);
					}
					
					if (!mSpotList.containsKey(arrStationId)) {
						spotIds.add(arrStationId);
					}
				}
				
				
			}
		}
		
		// No request is sent when every station is already cached.
		if (spotIds != null && spotIds.size() > 0) {
			HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/thin/ids", mContext, SPOTS_LIST_All);
			task.setOnTaskFinishListener(this);
			task.addParam("spotIds", JsonUtils.bean2json(spotIds));
			task.execute();
		}
	}
	
	/** 查看更多航班,是否显示*/
	private boolean isShowMoreFlightButton () {
		// Defaults to shown, so a missing line or an empty leg list keeps the button. Group 0,
		// child 0 and the last group get a candidate list; a middle group, e.g. index 1 of size 4,
		// leaves it null and hides the button. A null index or size (-1) also hides it.
		boolean isShow = true;
		if ((mLine != null) && (mTrafficTrips != null) && (mTrafficTrips.size() > 0)) {
			List<TrafficTrip> trafficTrips = null;
			TrafficTrip trip = mTrafficTrips.get(0);
			if ((mGroupIndex != -1) && (mGroupSize != -1) && (mLine != null)) {
				if ((mGroupIndex == 0) && (mChildIndex == 0)) { // 第一个交通节点
					trafficTrips = LineUtils.getSutableTrip(trip, mLine.getTrafficTrips());
				} else if (mGroupIndex == (mGroupSize - 1)) {// 最后一组
					// With child 0, both this branch and the else branch call
					// getTrafficTripByGroup, so a two-group line gets the same call as a larger
					// one.
					if ((mChildIndex == 0) && (mGroupSize > 2)) {
						trafficTrips = LineUtils.getTrafficTripByGroup(mGroupIndex, mLine);
					} else if (mChildIndex > 0) {
						trafficTrips = LineUtils.getSutableTrip(trip, mLine.getTrafficTrips());
					} else {
						trafficTrips = LineUtils.getTrafficTripByGroup(mGroupIndex, mLine);
					}
				}
			}
			if ((trafficTrips == null) || (trafficTrips.size() <= 0)) {
				isShow = false;
			}
		}
		return isShow;
	}
	/**
	 * Sends both spots as one JSON array by POST, tagged SPOTS_TRAFFIC, and only when both are
	 * non-null.
	 */
	protected void sendRequestToSmallTraffic(Spot preSpot, Spot nextSpot) {
		if (preSpot != null && nextSpot != null) {
			Spot[] arraySpot = {preSpot, nextSpot};
			if (arraySpot != null && arraySpot.length > 0) {
				String arrayJson = JsonUtils.bean2json(arraySpot);
				if (arrayJson.length() > 0) {
					HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/traffic/traffics/here/route/spots/cached", mContext, SPOTS_TRAFFIC);
					task.setOnTaskFinishListener(this);
					task.addParam("jsonSpots", arrayJson);
					task.execute();
				}
			}
			
		}
	}

	@Override
	public void onAirPrereplace(int child, int group) {
		// The loader stays until replaced() dismisses it, on success or failure.
		mAnimLoadingView.show();
	}

	@Override
	public void onAirReplaceSuccess(int child, int group) {
		replaced();
	}

	/**
	 * @description 对应的逻辑处理
	 */
	protected void replaced() {
		mAnimLoadingView.dismiss();
		Route route = mJourney.getRoutes().get(0);
		// Recomputes the edited route's times after the replacement before the warnings are
		// gathered.
		RouteUtils.updateRouteTime(route);
		// Every route is marked as being edited, so the warning check covers the whole one-route
		// journey.
		List<WarnPoiHolder> holders = RouteUtils.statisticWarnPOIList(mJourney, initGroupEditState(mJourney)); 
		if ((holders != null) && (holders.size() > 0)) {
			WarnPoiHolder warnPoiHolder = holders.get(0); // 在route中获取为一个
			// Only the first holder gets a day label. Group index 0 gives "Day1".
			warnPoiHolder.setDay("Day" + (mGroupIndex + 1));
			final JourneyWarnDialog journeyWarnDialog = new JourneyWarnDialog(mContext);
			journeyWarnDialog.show();
			journeyWarnDialog.setAdapterData(holders);
			journeyWarnDialog.setOnDialogWarnListener(new JourneyWarnDialog.OnDialogWarnListener() {
				@Override
				public void onSaveJourneyClick() {
					// Saving from the dialog returns the route. Choosing to update only closes the
					// dialog and keeps the user on this screen.
					handleIntent();
				}
				@Override
				public void onUpdateJourneyClick() {
					journeyWarnDialog.dismiss();
				}
			});
			
		}else {
			handleIntent();
		}
	}

	/**
	 * @description 初始化路线编辑模式状态列表
	 *
	 * @param journey
	 * @return
	 */
	protected SparseBooleanArray initGroupEditState (Journey journey) {
		// Marks each route index true. A one-route journey gives {0: true}.
		SparseBooleanArray groupEditArray = new SparseBooleanArray();
		List<Route> routes = journey.getRoutes();
		for(int i = 0; i < routes.size(); i++) {
			groupEditArray.put(i, true);
		}
		return groupEditArray;
	}

	@Override
	public void onAirReplaceFailed(int child, int group) {
		replaced(); // 与完整的操作是一样的
	}
	
}
