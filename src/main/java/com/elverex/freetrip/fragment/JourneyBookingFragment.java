/*
 * Builds the booking summary page for one journey: flights, grouped train, bus and ship tickets,
 * hotels with night counts, paid scenic spots, and server-supplied visas, WiFi, phone cards and
 * insurance. findView reads the journey and departure date from the host activity, and initViews
 * binds the views. fillingData runs once the page is both visible and bound. It attaches fresh
 * adapters, starts four asynchronous city-based requests, derives the local lists from the
 * journey's routes and fills in the price totals. onFinish routes each HTTP result by the flag its
 * request carried; tapping a flight or hotel row fetches a link and opens BookingTicketActivity
 * with it.
 */
package com.elverex.freetrip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.BookingTicketActivity;
import com.elverex.freetrip.activity.JourneyAllActivity;
import com.elverex.freetrip.adapter.JourneyReserveHotelAdapter;
import com.elverex.freetrip.adapter.JourneyReserveInsuranceAdapter;
import com.elverex.freetrip.adapter.JourneyReservePhoneCardAdapter;
import com.elverex.freetrip.adapter.JourneyReservePlaneAdapter;
import com.elverex.freetrip.adapter.JourneyReserveSpotTicketAdapter;
import com.elverex.freetrip.adapter.JourneyReserveTrainBusShipAdapter;
import com.elverex.freetrip.adapter.JourneyReserveVisaAdapter;
import com.elverex.freetrip.adapter.JourneyReserveWifiAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.HotelTicketSummary;
import com.elverex.freetrip.object.SpotTicketSummary;
import com.elverex.freetrip.object.TrafficRouteSummary;
import com.elverex.freetrip.util.ArrayUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.view.AnimationLoadingView;
import com.up.freetrip.domain.item.Insurance;
import com.up.freetrip.domain.item.PhoneCard;
import com.up.freetrip.domain.item.Visa;
import com.up.freetrip.domain.item.Wifi;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficRoute;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as the click listener of the plane and hotel adapters and as the finish listener of
 * every HttpDataTask it starts.
 */
public class JourneyBookingFragment extends NTFragment implements
		JourneyReservePlaneAdapter.OnClickPlaneReserve,
		JourneyReserveHotelAdapter.OnClickHotelReserve,
		OnTaskFinishListener{

	/* 该list存放的前往该国家由国到国的火车票list */
	private List<TrafficRouteSummary> trainTicket;
	/* 该list存放的前往该国家由国到国的汽车票list */
	private List<TrafficRouteSummary> busTicket;
	/* 该list存放的前往该国家由国到国的轮船票list */
	private List<TrafficRouteSummary> shipTicket;
	/* 存放的所有交通信息list */
	private List<TrafficRouteSummary> ticketSummaryList;
	/* 该list存放的前往该国家城市之间飞机票list */
	private List<TrafficRouteSummary> planeTicket;
	/* 该list存放旅游的跟城市匹配的City对象 */
	private List<City> cities = null;
	/* 该list存放的旅游途中住的酒店list */
	private List<HotelTicketSummary> hotelTicket;
	/* 该list存放的旅途中去旅游的景点list */
	private List<SpotTicketSummary> spotTicket;

	/**
	 * Recreated on every fillingData call, so data set on an earlier adapter instance is dropped
	 * when the page becomes visible again.
	 */
	private JourneyReserveVisaAdapter visaAdapter;
	private JourneyReservePlaneAdapter planeAdapter;
	private JourneyReserveHotelAdapter hotelAdapter;
	private JourneyReserveSpotTicketAdapter spotTicketAdapter;
	private JourneyReserveWifiAdapter wifiAdapter;
	private JourneyReserveInsuranceAdapter insuranceAdapter;
	private JourneyReservePhoneCardAdapter phoneCardAdapter;
	private JourneyReserveTrainBusShipAdapter trainBusShipAdapter;

	private ListView visaListView;
	private ListView planeListView;
	private ListView hotelListView;
	private ListView ticketListView;
	private ListView wifiListView;
	private ListView insuranceListView;
	private ListView phoneCardListView;
	private ListView trainBusShipListView;
	private Journey mJourney;

    /**
     * Shared container for the WiFi, insurance and phone card lists; a non-empty result for any
     * one of the three makes it visible.
     */
    private LinearLayout beforeGoodsLinear;

	private LinearLayout visaLinear;
	private LinearLayout planeLinear;
	private LinearLayout hotelLinear;
	private LinearLayout spotTicketLinear;

	/**
	 * Cast to JourneyAllActivity in findView, so this fragment can only be hosted by that
	 * activity.
	 */
	private FragmentActivity thisActivity;

	private TextView visaPrice;
	private TextView planePrice;
	/**
	 * Hidden together with planePrice when the flight total is not above zero.
	 */
	private TextView planeSymlol;
	private TextView hotelPrice;
	private TextView hotelCNY;
	private TextView spotPrice;
	private TextView spotSymbol;
	/* 到 哪儿去跳转的url */
    private final static Integer FLAG_TICKET_URL = 0x83;
    /* booking 跳转的url */
    private final static Integer FLAG_HOTELBOOKING_URL = 0x810;
	/* 获取签证的标识 */
	private final static Integer VISA_LIST = 0x85;
    /* 获取wifi的标识 */
    private final static Integer WIFI_LIST = 0x92201;
    /* 获取手机卡的标识 */
    private final static Integer PHONECARD_LIST = 0x92202;
    /* 获取保险的标识 */
    private final static Integer INSURANCE_LIST = 0x92203;
    /* 获取用户选择的开始时间 */
    private long depDate;

	/**
	 * Shown while a flight or hotel link request is pending and dismissed in onFinish, whether the
	 * request succeeds or fails.
	 */
	private AnimationLoadingView ntAnimationDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Delegates inflation of fragment_journey_booking to the base class and returns the view
		// it produces.
		return super.init(inflater, container, savedInstanceState,
				R.layout.fragment_journey_booking);
	}

	@Override
	protected void findView() {
        thisActivity = getActivity();
        
        // Both the journey and the user's chosen departure time come from the host activity;
        // depDate is the base from which every per-day timestamp below is offset.
        mJourney = ((JourneyAllActivity)thisActivity).mTripManager.getJourney();
        depDate = ((JourneyAllActivity)thisActivity).mDepDate;
		
        // May be null, in which case the four city-based requests return without sending anything.
        cities = mJourney.getCities();
		initViews();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the views exist; the isInitViewComplete check prevents
		// touching unbound views, and initViews covers that case by filling the page itself when
		// it is already visible.
		if(isVisibleToUser&&isInitViewComplete){
			fillingData();
		}
	}

	/**
	 * Order matters: adapters must be attached before getJourneySummary pushes data into them, and
	 * getTotalPrice reads the lists that getJourneySummary rebuilds, so it has to run last.
	 */
	private void fillingData(){
		visaAdapter = new JourneyReserveVisaAdapter(mContext);
		visaListView.setAdapter(visaAdapter);

		planeAdapter = new JourneyReservePlaneAdapter(mContext);
		planeAdapter.setOnClickPlaneReserve(this);
		planeListView.setAdapter(planeAdapter);

		hotelAdapter = new JourneyReserveHotelAdapter(mContext);
		hotelAdapter.setOnClickHotelReserve(this);
		hotelListView.setAdapter(hotelAdapter);

		spotTicketAdapter = new JourneyReserveSpotTicketAdapter(mContext);
		ticketListView.setAdapter(spotTicketAdapter);

		wifiAdapter = new JourneyReserveWifiAdapter(mContext);
		wifiListView.setAdapter(wifiAdapter);

		insuranceAdapter= new JourneyReserveInsuranceAdapter(mContext);
		insuranceListView.setAdapter(insuranceAdapter);

		phoneCardAdapter= new JourneyReservePhoneCardAdapter(mContext);
		phoneCardListView.setAdapter(phoneCardAdapter);

		trainBusShipAdapter = new JourneyReserveTrainBusShipAdapter(mContext);
		trainBusShipListView.setAdapter(trainBusShipAdapter);

		// These four requests run asynchronously; their results only reach the page through
		// onFinish, keyed by the flag each one passes.
		getVisaList();
		getCountryWiFiUrl();
		getCountryPhoneCardUrl();
		getCountryInsuranceUrl();
        getJourneySummary();
		getTotalPrice();
	}


	private void initViews() {
        ntAnimationDialog = (AnimationLoadingView) mView.findViewById(R.id.journeyBookingFragmentLoading);

		visaPrice = (TextView) mView.findViewById(R.id.visaPrice);
		planePrice = (TextView) mView.findViewById(R.id.planePrice);
		planeSymlol = (TextView) mView.findViewById(R.id.planeSymlol);
		hotelPrice = (TextView) mView.findViewById(R.id.hotelPrice);
		hotelCNY = (TextView) mView.findViewById(R.id.hotelCNY);
		spotPrice = (TextView) mView.findViewById(R.id.spotPrice);
		spotSymbol = (TextView) mView.findViewById(R.id.spotSymbol);

		visaLinear = (LinearLayout) mView.findViewById(R.id.visaLinear);
		// Visa and flight sections start hidden and appear only once data arrives; hotel and spot
		// sections are shown or hidden later in getJourneySummary.
		visaLinear.setVisibility(View.GONE);
		planeLinear = (LinearLayout) mView.findViewById(R.id.planeLinear);
		planeLinear.setVisibility(View.GONE);
		hotelLinear = (LinearLayout) mView.findViewById(R.id.hotelLinear);
		spotTicketLinear = (LinearLayout) mView.findViewById(R.id.spotTicketLinear);
		beforeGoodsLinear = (LinearLayout) mView.findViewById(R.id.beforeGoodsLinear);
        // Stays hidden unless a WiFi, insurance or phone card request returns a non-empty list.
        beforeGoodsLinear.setVisibility(View.GONE);

		visaListView = (ListView) mView.findViewById(R.id.visaListView);
		planeListView = (ListView) mView.findViewById(R.id.planeListView);
		hotelListView =  (ListView) mView.findViewById(R.id.hotelListView);
		ticketListView =  (ListView) mView.findViewById(R.id.ticketListView);
        wifiListView =  (ListView) mView.findViewById(R.id.beforeGoodsWifiListView);
        insuranceListView =  (ListView) mView.findViewById(R.id.beforeGoodsInsuranceListView);
        phoneCardListView =  (ListView) mView.findViewById(R.id.beforeGoodsPhoneCardListView);
        trainBusShipListView =  (ListView) mView.findViewById(R.id.trainBusShipListView);

		// Covers the case where the page was already visible before its views were bound, when
		// setUserVisibleHint skipped filling because isInitViewComplete was still false.
		if(getUserVisibleHint()){
			fillingData();
		}

		// Set after the fill above, so a visibility hint arriving later refills the page with new
		// adapters and new requests.
		isInitViewComplete = true;
	}

    /* 大类标题 */
    public final static int SUM_TITLE = 0;
    /* 小类标题 */
    public final static int CHILD_TITLE = 1;
    /* 泰国城市id */
    public final static long THAILAND_ID = 1001L;
	/* 韩国城市id */
	public final static long KOREA_ID = 1003L;
    /* 日本城市id */
    public final static long JAPAN_ID = 1004L;
	/* 台湾城市id */
	public final static long TAIWANID_ID = 1005L;

    /**
     * 获取行程中所有门票,机票．酒店的总费用数据
     * 
     */
	private void getJourneySummary() {
		// All lists are recreated here, so repeated fills rebuild the summary instead of appending
		// to the previous one.
		hotelTicket = new ArrayList<HotelTicketSummary>();
		spotTicket = new ArrayList<SpotTicketSummary>();
		planeTicket = new ArrayList<TrafficRouteSummary>();
		shipTicket = new ArrayList<TrafficRouteSummary>();
		busTicket = new ArrayList<TrafficRouteSummary>();
		trainTicket = new ArrayList<TrafficRouteSummary>();
		ticketSummaryList = new ArrayList<TrafficRouteSummary>();

		List<Route> routes = mJourney.getRoutes();

		// The route index doubles as a day offset: route i is timed at depDate + i × 86,400,000
		// ms, so route 2 gets depDate + 172,800,000.
		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);
			List<ScheduledSpot> spots = route.getScheduledSpots();

			for (int j = 0; j < spots.size(); j++) {
				Spot spot = spots.get(j).getSpot();
				TrafficRoute traffic = spots.get(j).getTraffic();
				// A spot whose traffic has type 1 contributes only tickets; its hotel or scene
				// category is examined only when there is no traffic or the traffic has another
				// type.
				if (traffic != null && traffic.getType() == 1) {
					TrafficTrip trafficTrip = null;
                    TrafficRouteSummary trafficSummary = null;
					List<TrafficTrip> trips = traffic.getTrips();
					if (trips != null && trips.size() >= 0) {
						for (int k = 0; k < trips.size(); k++) {
							trafficTrip = trips.get(k);
							// Null entries in the trip list are skipped, so they add no summary
							// row.
							if (trafficTrip == null) {
								continue;
							}
							if (trafficTrip != null) {
                            trafficSummary = new TrafficRouteSummary();
                            trafficSummary.setArrCity(trafficTrip.getArrCity());
                            trafficSummary.setDepCity(trafficTrip.getDepCity());
                            trafficSummary.setCode(trafficTrip.getCode());
                            trafficSummary.setArrStationId(trafficTrip.getArrStationId());
                            trafficSummary.setDepStationId(trafficTrip.getDepStationId());
                            trafficSummary.setTransportation(trafficTrip
                                    .getTransportation());
                            trafficSummary.setPrice(trafficTrip.getPrice());
                            trafficSummary.setLovePrice(trafficTrip.getLovePrice());
                            trafficSummary
                                    .setTime(depDate + i * 24 * 3600000L);
                            // Marks each ticket as a child row; the grouped train, bus and ship
                            // list places a SUM_TITLE header row above these rows.
                            trafficSummary.setType(CHILD_TITLE);
							}
							// Transportation code picks the target list: 1010 goes to flights,
							// 1011 to trains, 1012 to ships and 1013 to buses. Trips with any
							// other code are built but dropped.
							switch (trafficTrip.getTransportation()) {
							case 1010:
								planeTicket.add(trafficSummary);
								break;
							case 1011:
								trainTicket.add(trafficSummary);
								break;
							case 1012:
								shipTicket.add(trafficSummary);
								break;
							case 1013:
								busTicket.add(trafficSummary);
								break;
							default:
								break;
							}
						}
					}
				} else{
					// Hotels are merged by comparing only with the last recorded hotel, and a
					// night is counted only when the hotel is the last spot of its route. Example:
					// day 0 ends at hotel H and day 1 ends at H again, giving one entry with 2
					// nights. A hotel that appears mid-route is recorded with 0 nights and is
					// later removed.
					if (spot.getCategory() != null && spot.getCategory().getType() == Category.TYPE_HOTEL) {
						HotelTicketSummary hotelSummary = new HotelTicketSummary();
						hotelSummary.setPoiId(spot.getPoiId());
                        hotelSummary.setConsumption(spot.getConsumption());
						hotelSummary.setTitle(spot.getTitle());
						hotelSummary.setStartTime(depDate + i * 24 * 3600000L);
						if(spot.getCategory()!=null){
							hotelSummary.setType(spot.getCategory().getType());
						}
						if(spot.getCity()!=null){
							hotelSummary.setCityId(spot.getCity().getCityId());
						}
						if (hotelTicket.size() == 0) {
							hotelSummary.setDayCount(0);
							// 如果是最后一天的景点 住宿天数量加一
							if (j == spots.size() - 1) {
								hotelSummary.setDayCount(hotelSummary.getDayCount() + 1);
							}
							hotelTicket.add(hotelSummary);
						} else {
							HotelTicketSummary hTS = hotelTicket.get(hotelTicket.size() - 1);
							// A different hotel from the previous entry starts a new entry, so the
							// sequence H, K, H yields two separate H entries.
							if(hTS.getPoiId() != hotelSummary.getPoiId()){
								hotelSummary.setDayCount(0);
								// 如果是最后一天的景点 住宿天数量加一
								if (j == spots.size() - 1) {
									hotelSummary.setDayCount(hotelSummary.getDayCount() + 1);
								}
								hotelTicket.add(hotelSummary);
							}else{
								// 如果是最后一天的景点 住宿天数量加一
								if (j == spots.size() - 1) {
									hTS.setDayCount(hTS.getDayCount() + 1);
								}
							}
						}
					}
					if (spot.getCategory() != null && spot.getCategory().getType() == Category.TYPE_SCENE) {
						// Free or unpriced scenic spots are left out; the continue moves to the
						// next spot of the same route.
						if (spot.getConsumption() <= 0) {
							continue;
						}
						SpotTicketSummary spotSummary = new SpotTicketSummary();
						spotSummary.setPoiId(spot.getPoiId());
						spotSummary.setTitle(spot.getTitle());
						if (spot.getCity() != null) {
							spotSummary
									.setCityId(spot.getCity().getCityId());
						}
						spotSummary.setType(spot.getCategory()
								.getType());
						spotSummary.setConsumption(spot
								.getConsumption());
						spotTicket.add(spotSummary);
					}
				}
			}
		}
		
		// Drops hotels that ended with zero nights, meaning they never closed a day, so only
		// hotels actually slept in are listed and priced.
		Iterator<HotelTicketSummary> iterator = hotelTicket.iterator();
		while(iterator.hasNext()) {
			HotelTicketSummary nextHotelTicket = iterator.next();
			if(nextHotelTicket.getDayCount() == 0){
				iterator.remove();
			}
		}
		
		// Each section appears only when its list has entries; the same list objects are handed to
		// the adapters, so click positions index them directly.
		if (planeTicket.size() != 0) {
			planeLinear.setVisibility(View.VISIBLE);
			planeAdapter.setListData(planeTicket);
		} else{
			planeLinear.setVisibility(View.GONE);
		}
		if (hotelTicket.size() != 0) {
			hotelLinear.setVisibility(View.VISIBLE);
			hotelAdapter.setListData(hotelTicket);
		} else{
			hotelLinear.setVisibility(View.GONE);
		}
		if (spotTicket.size() != 0) {
			spotTicketLinear.setVisibility(View.VISIBLE);
			spotTicketAdapter.setListData(spotTicket);
		} else{
			spotTicketLinear.setVisibility(View.GONE);
		}
		// Must run after the loop above has filled the train, bus and ship lists.
		getTrafficListSummary();
	}

	/* 该list存放的是所有交通票list合并之后的list */
	private void getTrafficListSummary() {
		/* 火车数据 */
		if (trainTicket.size() > 0) {
			// Each transport group gets a header row carrying the first ticket's departure and
			// arrival cities and the group total, followed by its ticket rows. Two train tickets
			// at 100 and 50 produce a header of 150 plus two child rows. Groups appear in the
			// order train, bus, ship.
			TrafficRouteSummary TrainTrafficRoute = new TrafficRouteSummary();
			TrainTrafficRoute.setType(SUM_TITLE);
			TrafficRouteSummary trafficRouteTrain = trainTicket.get(0);
			TrainTrafficRoute.setDepCity(trafficRouteTrain.getDepCity());
			TrainTrafficRoute.setArrCity(trafficRouteTrain.getArrCity());
			TrainTrafficRoute.setTransportation(trafficRouteTrain
					.getTransportation());
			TrainTrafficRoute.setTotalPrice(getPriceSumInTraffic(trainTicket));
			ticketSummaryList.add(TrainTrafficRoute);
			ticketSummaryList.addAll(trainTicket);
		}
		/* 汽车数据 */
		if (busTicket.size() > 0) {
			TrafficRouteSummary busTrafficRoute = new TrafficRouteSummary();
			busTrafficRoute.setType(SUM_TITLE);
			TrafficRouteSummary trafficRouteBus = busTicket.get(0);
			busTrafficRoute.setDepCity(trafficRouteBus.getDepCity());
			busTrafficRoute.setArrCity(trafficRouteBus.getArrCity());
			busTrafficRoute.setTransportation(trafficRouteBus.getTransportation());
			busTrafficRoute.setTotalPrice(getPriceSumInTraffic(busTicket));
			ticketSummaryList.add(busTrafficRoute);
			ticketSummaryList.addAll(busTicket);
		}
		/* 轮船数据 */
		if (shipTicket.size() > 0) {
			TrafficRouteSummary shipTrafficRoute = new TrafficRouteSummary();
			shipTrafficRoute.setType(SUM_TITLE);
			TrafficRouteSummary trafficRouteShip = shipTicket.get(0);
			shipTrafficRoute.setDepCity(trafficRouteShip.getDepCity());
			shipTrafficRoute.setArrCity(trafficRouteShip.getArrCity());
			shipTrafficRoute.setTransportation(trafficRouteShip
					.getTransportation());
			shipTrafficRoute.setTotalPrice(getPriceSumInTraffic(shipTicket));
			ticketSummaryList.add(shipTrafficRoute);
			ticketSummaryList.addAll(shipTicket);
		}
		// The merged list is passed even when empty; no section visibility is changed here.
		trainBusShipAdapter.setTrafficListData(ticketSummaryList);
	}

	/**
	 * 求交通数据(火车,汽车,轮船)价格总和
	 * 
	 * @param priceList
	 *            价格list
	 * @return 总和
	 */
	private float getPriceSumInTraffic(List<TrafficRouteSummary> priceList) {
		// Only positive prices are added, so unpriced entries count as zero; prices of 120, -1 and
		// 80 sum to 200.
		float price = (float) 0.0;
		for (int i = 0; i < priceList.size(); i++) {
			TrafficRouteSummary trafficRouteSummary = priceList.get(i);
			if(trafficRouteSummary.getPrice() > 0 ){
				price += trafficRouteSummary.getPrice();
			}
		}
		return price;
	}

	/**
	 * 行程中所有费用总和
	 */
	private void getTotalPrice() {
		float price = 0;
		for(int i=0;i<planeTicket.size();i++){
			price+=planeTicket.get(i).getPrice();
		}

        // A flight total that is not above zero hides both the figure and its currency symbol.
        if (price > 0) {
            planePrice.setText(String.valueOf(StringUtils.delDot(price)));
        } else{
			planeSymlol.setVisibility(View.INVISIBLE);
			planePrice.setVisibility(View.INVISIBLE);
		}

        price = 0;
        for (int i = 0; i < hotelTicket.size(); i++) {
            if (hotelTicket.get(i).getConsumption() > 0) {
                // Each hotel's per-night consumption is divided by its city's rate value and
                // truncated to an int before being multiplied by the night count. Consumption 1000
                // at rate 5.0 gives 200 per night, and 3 nights give 600. Hotels with no positive
                // consumption add nothing.
                float rateValue = RateUtils.getRateValueByCityId(hotelTicket.get(i).getCityId());
                int conPrice =  (int)(hotelTicket.get(i).getConsumption()/rateValue);
                price+=(conPrice*hotelTicket.get(i).getDayCount());
            }
        }
        if (price > 0) {
            hotelPrice.setText(String.valueOf(StringUtils.delDot(price)));
        } else{
			hotelPrice.setVisibility(View.INVISIBLE);
			hotelCNY.setVisibility(View.INVISIBLE);
		}

        price = 0;
        for (int i = 0; i < spotTicket.size(); i++) {
            if (spotTicket.get(i).getConsumption() > 0) {
                price+=spotTicket.get(i).getConsumption();
            }
        }
        // The currency symbol comes from the first spot's city only. The spot total is written
        // even when it is 0, unlike the flight and hotel totals.
        if (spotTicket.size() > 0) {
            spotSymbol.setText(RateUtils.getRateSymbolByCityId(spotTicket.get(0).getCityId()));
        }
        spotPrice.setText(String.valueOf(StringUtils.delDot(price)));
	}

	@Override
	public void onClickPlane(int position) {
		// Position indexes planeTicket, the same list given to planeAdapter. Rows missing a
		// departure city, arrival city or flight code return before the loading view is shown.
		TrafficRouteSummary airTicketSummary = planeTicket.get(position);
		if (airTicketSummary.getDepCity() == null || airTicketSummary.getArrCity() == null || airTicketSummary.getCode() == null) {
			return;
		}
		ntAnimationDialog.show();
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/order/link/flightTrip/qunar/book",
				mContext, FLAG_TICKET_URL);
		task.setOnTaskFinishListener(this);
		task.addParam("depCity", airTicketSummary.getDepCity().getCityName());
		task.addParam("arrCity", airTicketSummary.getArrCity().getCityName());
		// The travel date comes from the ticket's day-offset time, formatted as yyyy-MM-dd; the
		// request asks for a one-way trip with the given flight code.
		task.addParam("depDate", TimesUtils.getTimeFormat(airTicketSummary.getTime(),"yyyy-MM-dd"));
		task.addParam("flightType", "oneWay");
		task.addParam("fno", airTicketSummary.getCode());
        task.execute();
	}
	
	@Override
	public void onClickHotel(int position) {
		// Position indexes hotelTicket after the zero-night entries were removed, matching the
		// list the hotel adapter shows.
		ntAnimationDialog.show();
		HotelTicketSummary hotelTicketSummary =  hotelTicket.get(position);
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/order/link/hotel/booking/book", mContext, 
				FLAG_HOTELBOOKING_URL);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", hotelTicketSummary.getPoiId());
		task.execute();
	}
	
	/**
     * 获取城市的签证list
     */
    private void getVisaList() {
		if(cities == null){
			return;
		}
		// All journey city ids are packed into an array and sent as one JSON-encoded cityIds
		// parameter. The WiFi, phone card and insurance requests below build the same parameter
		// the same way.
		long [] cityId = new long[cities.size()];
		for(int i=0 ;i<cities.size();i++){
			cityId[i] = cities.get(i).getCityId();
		}
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/visa/visas/cities", mContext, 
				VISA_LIST);
		task.setOnTaskFinishListener(this);
		task.addParam("cityIds", JsonUtils.bean2json(cityId));
        task.execute();
    }
    
    /**
     * 获取城市规划的wifi
     */
    private void getCountryWiFiUrl() {
		if(cities == null){
			return;
		}
		long [] cityId = new long[cities.size()];
		for(int i=0 ;i<cities.size();i++){
			cityId[i] = cities.get(i).getCityId();
		}
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/wifi/wifis/cities", mContext, 
        		WIFI_LIST);
		task.setOnTaskFinishListener(this);
		task.addParam("cityIds", JsonUtils.bean2json(cityId));
        task.execute();
    }
    
    /**
     * 获取城市规划得手机卡
     */
    private void getCountryPhoneCardUrl() {
		if(cities == null){
			return;
		}
		long [] cityId = new long[cities.size()];
		for(int i=0 ;i<cities.size();i++){
			cityId[i] = cities.get(i).getCityId();
		}
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/phoneCard/phoneCards/cities", mContext, 
        		PHONECARD_LIST);
		task.setOnTaskFinishListener(this);
		task.addParam("cityIds", JsonUtils.bean2json(cityId));
        task.execute();
    }

    
    /**
     * 获取城市规划得保险
     */
    private void getCountryInsuranceUrl() {
		if(cities == null){
			return;
		}
		long [] cityId = new long[cities.size()];
		for(int i=0 ;i<cities.size();i++){
			cityId[i] = cities.get(i).getCityId();
		}
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/insurance/insurances/cities", mContext, 
        		INSURANCE_LIST);
		task.setOnTaskFinishListener(this);
		task.addParam("cityIds", JsonUtils.bean2json(cityId));
        task.execute();
    }
    
	@Override
	public void onFinish(Object what, int code, Object message, Object flag) {
		// A failed link request only dismisses the loading view; any other result than "success"
		// is ignored. flag is the identifier passed to the HttpDataTask that made the request.
		if(!"success".equals(what.toString())
				&& (FLAG_TICKET_URL.equals(flag) || FLAG_HOTELBOOKING_URL.equals(flag))){
			ntAnimationDialog.dismiss();
		}
		// On success, message is treated as a String and decoded according to the flag. A result
		// with no matching flag does nothing.
		if("success".equals(what.toString())){
			String msg = (String) message;
			if ((Integer)(flag) == VISA_LIST) {
	        	Visa[] visaArray = (Visa[]) JsonUtils.json2bean(msg,Visa[].class);
				List<Visa> visaList=ArrayUtils.getArrayList(visaArray);
	        	// The visa section is shown with the sum of every visa's sell price, or hidden
	        	// when the decoded list is null or empty.
	        	if (visaList != null && visaList.size() > 0) {
	        		visaLinear.setVisibility(View.VISIBLE);
	        		visaAdapter.setListData(visaList);
                    float price = 0;
					for(int i=0;i<visaList.size();i++){
						price+=visaList.get(i).getSellPrice();
					}
					visaPrice.setText(String.valueOf(StringUtils.delDot(price)));
	        	} else{
					visaLinear.setVisibility(View.GONE);
				}
	        }
			else if (WIFI_LIST == (Integer)(flag)) {
	        	Wifi[] wifi = (Wifi[]) JsonUtils.json2bean(msg,Wifi[].class);
				List<Wifi> wifiList=ArrayUtils.getArrayList(wifi);
	        	// An empty WiFi, insurance or phone card result leaves the shared container as it
	        	// was, because any of the three can make it visible.
	        	if (wifiList != null && wifiList.size() > 0) {
                    beforeGoodsLinear.setVisibility(View.VISIBLE);
	        	    wifiAdapter.setListData(wifiList);
                }
	        } else if (INSURANCE_LIST == (Integer)(flag)) {
	        	Insurance[] insurance = (Insurance[]) JsonUtils.json2bean(msg, Insurance[].class);
				List<Insurance> insuranceList=ArrayUtils.getArrayList(insurance);
	        	if (insuranceList != null && insuranceList.size() > 0) {
                    beforeGoodsLinear.setVisibility(View.VISIBLE);
	        	    insuranceAdapter.setListData(insuranceList);
                }
	        } else if (PHONECARD_LIST == (Integer)(flag)) {
	        	PhoneCard[] phoneCard = (PhoneCard[]) JsonUtils.json2bean(msg, PhoneCard[].class);
				List<PhoneCard> phoneCardList=ArrayUtils.getArrayList(phoneCard);
	        	if (phoneCardList != null && phoneCardList.size() > 0) {
                    beforeGoodsLinear.setVisibility(View.VISIBLE);
	        	    phoneCardAdapter.setListData(phoneCardList);
                }
	        }
			else if((Integer)(flag) == FLAG_TICKET_URL){
				ntAnimationDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(thisActivity, BookingTicketActivity.class);
				// The response body itself is passed on as the link that BookingTicketActivity
				// opens.
				intent.putExtra("key_url", msg);
				intent.putExtra("bookingType", "正在跳转到  去哪儿");
				startActivity(intent);
			}
			else if( FLAG_HOTELBOOKING_URL == (Integer)(flag)){
				ntAnimationDialog.dismiss();
				// An empty hotel link is replaced by a fixed default address before the activity
				// is started.
				if(TextUtils.isEmpty(msg)){
					msg = "http://www.booking.com/";
				}
				Intent intent = new Intent();
				intent.setClass(thisActivity, BookingTicketActivity.class);
				intent.putExtra("bookingType", "正在跳转到  Booking");
				intent.putExtra("key_url", msg);
				startActivity(intent);
			}
		}
	}
}
