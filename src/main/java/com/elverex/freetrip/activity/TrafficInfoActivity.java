/*
 * Shows the trips of one traffic route in a list and lets the user swap a trip for another flight,
 * then hands the rebuilt route back to the caller. onCreate reads the route and its context from
 * the intent extras and binds the trips to the adapter. It then fetches every station spot in a
 * single request, so that the gaps between consecutive trips can be filled with locally built
 * short transfers. Row callbacks can open a booking link, a transfer detail page or another flight
 * picker, and each one records the row index in mPosition. A replaced flight sets isReplaceClick,
 * which makes the complete button run the trip manager's airport replacement and return the route
 * with RESULT_OK.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.map.WebViewJourneyDetailActivity;
import com.elverex.freetrip.adapter.TrafficDetailsAdapter;
import com.elverex.freetrip.core.util.TimeUtil;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.WarnPoiHolder;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.LogUtils;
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
 * Acts as the listener for the HTTP tasks, for this screen's clicks, for two adapter callbacks and
 * for the air-replacement callbacks. All of these update the same trip list and route fields.
 */
public class TrafficInfoActivity extends NTActivity implements
    OnTaskFinishListener, View.OnClickListener,
    TrafficDetailsAdapter.OnTrafficDetailsQunaAndMoreFlightListtener,
    TrafficDetailsAdapter.OnClickSmallTrafficListener, TripAirReplacer.OnAirReplaceListener {

    /**
     * The incoming route must always be supplied, because getIntentData reads its trips without a
     * null check.
     */
    public final static String KEY_TRAFFICROUTE = "key_trafficRoute";
    public final static String KEY_LINE = "_keyLine";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_CODE = "_code";
    public static final String KEY_EDIT_ROUTE = "_keyEditRoute";
    public static final String KEY_GROUP_INDEX = "_groupIndex";
    public static final String KEY_CHILD_INDEX = "_childIndex";
    public static final String KEY_GROUP_SIZE = "_groupSize";
    public static final String KEY_ARR_CITY = "_arrCity";
    public static final String KEY_ARR_TIME = "_arrTime";
    public static final String KEY_DEP_CITY = "_depCity";
    /**
     * Used twice: as the extra that carries back a chosen TrafficTrip from the flight picker, and
     * as the key under which handleIntent returns the whole TrafficRoute.
     */
    public static final String KEY_FLIGHT_TRIP = "_flightTrip";

    /**
     * Returned by getStatPageName as this screen's statistics page name.
     */
    private final static String SATA_NAME = "大交通";

    /**
     * The route being edited. On completion it becomes the only route of the journey that is
     * handed to TripManager.
     */
    private Route mEditRoute;

    /**
     * These values are passed as the task flag, and onHttpRequestSuccess compares the returned
     * flag against them to choose how a response is handled.
     */
    public static final Integer FLIGHT_TICKET_URL = 1016;
    public static final Integer SPOTS_SMALL = 1016;
    public static final Integer SPOTS_TRAFFIC_LIST = 1021;
    public static final Integer SPOTS_TRAFFIC = 1020;
    public static final Integer SPOTS_LIST_All = 1022;

    private TrafficDetailsAdapter mTrafficDetailsAdapter;
    private ListView mTrafficDetailsListView;

    private TextView trafficInfoArrCity;
    private ImageView trafficDetailsImgNoDate;
    private TextView trafficDepTime;
    private TextView trafficInfoDepCity;
    private City arrCity;
    private City depCity;

    /**
     * The same list object as mTrafficRoute's trips, and it is shared with the adapter.
     * Replacements and the transfers that get filled in are written into it directly.
     */
    private List<TrafficTrip> mTrafficTrips;

    private TrafficRoute mTrafficRoute;

    private Journey mJourney;

    private AnimationLoadingView mAnimLoadingView;

    private int mInType;
    private String flightTicketUrl = "";

    private Line mLine;

    /**
     * The date shown in the header and sent as the departure date of booking requests. Zero or
     * less hides the header field.
     */
    private long mArrTime = 0;

    /**
     * The row index of the last more-flights action, also used by the follow-up transfer lookup.
     * onActivityResult and updateListViewItem both rely on it still pointing at that row.
     */
    private int mPosition;

    /**
     * Becomes true once a replacement flight comes back. From then on the complete button rebuilds
     * the journey instead of just closing the screen.
     */
    private boolean isReplaceClick = false;
    /**
     * The station where the current trip ends and the station where the next trip starts, as last
     * set by sendRequestSpot. returnSpotList uses them to pick the matching spots out of a
     * response.
     */
    private long arrStationId = 0;
    private long depStationId = 0;

    /**
     * The traffic already attached to the row that was last passed to sendRequestSpot. It is
     * forwarded to the detail page when spots arrive for that row.
     */
    private Traffic clickTraffic;

    /**
     * Maps a POI id to its spot for every station on the route. It stays null until the bulk spot
     * response arrives, and sendRequestSpot falls back to a network request while it is null.
     */
    private HashMap<Long, Spot> mSpotList;

    /**
     * A value of -1 means the extra was not supplied. The group index also labels the warning
     * dialog as "Day" plus index plus one.
     */
    private int mGroupIndex = -1;

    private int mChildIndex = -1;

    private int mGroupSize = -1;

    private static final int REQ_CODE_OTHER_FLIGHT = 0x05EF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: extras must be read before initViews builds the adapter from them,
        // and the trips must exist before sendRequestSpotAll walks them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_info);
        getIntentData(getIntent());
        initViews();
        sendRequestSpotAll();
    }

    private void getIntentData(Intent intent) {
        Bundle bd = intent.getExtras();

        if (bd != null) {

            if (bd.containsKey(KEY_LINE)) {
                mLine = (Line) bd.getSerializable(KEY_LINE);
            }

            if (bd.containsKey(KEY_TYPE)) {
                mInType = bd.getInt(KEY_TYPE, 0);
            }

            // The -1 default is never used, because the key is checked first. A missing key leaves
            // mArrTime at 0, which initViews treats as "no date".
            if (bd.containsKey(KEY_ARR_TIME)) {
                mArrTime = bd.getLong(KEY_ARR_TIME, -1);
            }

            if (bd.containsKey(KEY_TRAFFICROUTE)) {
                mTrafficRoute = (TrafficRoute) bd.getSerializable(KEY_TRAFFICROUTE);
            }

            if (bd.containsKey(KEY_ARR_CITY)) {
                arrCity = (City) bd.getSerializable(KEY_ARR_CITY);
            }

            if (bd.containsKey(KEY_DEP_CITY)) {
                depCity = (City) bd.getSerializable(KEY_DEP_CITY);
            }
            if (bd.containsKey(KEY_GROUP_INDEX)) {
                mGroupIndex = bd.getInt(KEY_GROUP_INDEX);
            }
            if (bd.containsKey(KEY_CHILD_INDEX)) {
                mChildIndex = bd.getInt(KEY_CHILD_INDEX);
            }

            if (bd.containsKey(KEY_GROUP_SIZE)) {
                mGroupSize = bd.getInt(KEY_GROUP_SIZE);
            }
            if (bd.containsKey(KEY_EDIT_ROUTE)) {
                mEditRoute = (Route) bd.getSerializable(KEY_EDIT_ROUTE);
            }

            // This is only reached when extras exist, and it throws if the route extra is missing.
            // Without extras mTrafficTrips stays null and sendRequestSpotAll would fail.
            mTrafficTrips = mTrafficRoute.getTrips();

        }
    }

    private void initViews() {
        trafficDetailsImgNoDate = (ImageView) findViewById(R.id.trafficDetailsImgNoDate);
        mAnimLoadingView = (AnimationLoadingView) findViewById(R.id.trafficDetailsLoadingView);
        mTrafficDetailsListView = (ListView) findViewById(R.id.trafficDetailsList);
        // 返回
        findViewById(R.id.trafficDetailsBack).setOnClickListener(this);

        // The adapter receives the line and the group, child and size indices as they were read,
        // including -1 when they were absent.
        mTrafficDetailsAdapter = new TrafficDetailsAdapter(this, mInType, mLine, mGroupIndex, mGroupSize, mChildIndex);
        mTrafficDetailsListView.setAdapter(mTrafficDetailsAdapter);
        mTrafficDetailsAdapter.setTrafficTrips(mTrafficTrips);
        mTrafficDetailsAdapter.setOnQunaAndMoreFlightListtener(this);
        mTrafficDetailsAdapter.setOnClickSmallTrafficListener(this);

        trafficInfoDepCity = (TextView) findViewById(R.id.trafficInfoDepCity);
        trafficInfoArrCity = (TextView) findViewById(R.id.trafficInfoArrCity);
        trafficDepTime = (TextView) findViewById(R.id.trafficDepTime);
        findViewById(R.id.trafficInfoComplete).setOnClickListener(this);

        if (depCity != null) {
            trafficInfoDepCity.setVisibility(View.VISIBLE);
            // Appending "" turns a null city name into the text "null" instead of passing null to
            // setText.
            trafficInfoDepCity.setText(depCity.getCityName() + "");
        } else {
            trafficInfoDepCity.setVisibility(View.INVISIBLE);
        }

        if (arrCity != null) {
            trafficInfoArrCity.setVisibility(View.VISIBLE);
            trafficInfoArrCity.setText(arrCity.getCityName() + "");
        } else {
            trafficInfoArrCity.setVisibility(View.INVISIBLE);
        }

        if (mArrTime > 0) {
            trafficDepTime.setVisibility(View.VISIBLE);
            trafficDepTime.setText(TimesUtils.getTimeFormat(mArrTime));
        } else {
            trafficDepTime.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getStatPageName() {
        return SATA_NAME;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading view that was shown before a booking or transfer request. Coming back
        // from the started activity therefore clears it.
        mAnimLoadingView.dismiss();
    }

    @Override
    public void onHttpRequestSuccess(int what, int statusCode, Object msg, Object flag) {
        // Each branch is chosen by the flag that was given to the HttpDataTask. Every branch
        // except the bulk spot list also requires a non-empty body.
        String message = (String) msg;
        if (((Integer) flag) == FLIGHT_TICKET_URL && !TextUtils.isEmpty(message)) {
            flightTicketUrl = message;
            Intent intent = new Intent();
            intent.setClass(TrafficInfoActivity.this, BookingTicketActivity.class);
            intent.putExtra("key_url", flightTicketUrl);
            intent.putExtra("bookingType", "正在跳转到  去哪儿");
            startActivity(intent);
            LogUtils.Debug("joinUrl", flightTicketUrl);
        } else if (((Integer) flag) == SPOTS_SMALL && !TextUtils.isEmpty(message)) {
            List<Spot> returnSpotList = returnSpotList(message);
            // returnSpotList always returns two entries. Either one is null when the response
            // lacked the matching station id.
            if (returnSpotList.get(0) != null && returnSpotList.get(1) != null && clickTraffic != null) {
                intentTrafficDetails(returnSpotList.get(0), returnSpotList.get(1), clickTraffic);
            }
        } else if (((Integer) flag) == SPOTS_TRAFFIC_LIST && !TextUtils.isEmpty(message)) {
            List<Spot> returnSpotList = returnSpotList(message);
            // The spots for the row whose flight was replaced. A transfer is requested between the
            // end of that trip and the start of the next one.
            if (returnSpotList.get(0) != null && returnSpotList.get(1) != null) {
                sendRequestToSmallTraffic(returnSpotList.get(0), returnSpotList.get(1));
            }
        } else if (((Integer) flag) == SPOTS_TRAFFIC && !TextUtils.isEmpty(message)) {
            Traffic[] traffic = (Traffic[]) JsonUtils.json2bean(message, Traffic[].class);
            if (traffic != null && traffic.length > 0) {
                // Only the first traffic in the response is used, and it is written into the row
                // at mPosition.
                updateListViewItem(traffic[0]);
            }
        } else if (((Integer) flag) == SPOTS_LIST_All) {
            Spot[] spots = (Spot[]) JsonUtils.json2bean(message, Spot[].class);
            if (spots != null) {
                // Rebuilt from scratch on each response, keyed by POI id. A duplicate id keeps the
                // last spot that appears in the array.
                mSpotList = new HashMap<Long, Spot>();
                for (int i = 0; i < spots.length; i++) {
                    mSpotList.put(spots[i].getPoiId(), spots[i]);
                }
                // Gap filling must finish before the adapter receives the spots, so the rows draw
                // with the transfers already attached.
                updateTrafficTripSmallTraffic();
                mTrafficDetailsAdapter.setSpotsList(mSpotList);
            }
        }
    }

    @Override
    public void onHttpRequestFailed(int what, int statusCode, Object msg, Object flag) {
        // A failed request only hides the loading view. Nothing is retried, and the trip data is
        // left unchanged.
        mAnimLoadingView.dismiss();
    }

    /**
     * Opens the transfer detail page. depSpot is the station where the earlier trip ends, and
     * arrSpot is the station where the following trip starts.
     */
    private void intentTrafficDetails(Spot depSpot, Spot arrSpot, Traffic traffic) {
        Intent inteTraffic = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("selfSpot", depSpot);
        bd.putSerializable("otherSpot", arrSpot);
        bd.putSerializable("otherTraffic", traffic);
        inteTraffic.putExtras(bd);
        inteTraffic.setClass(mContext, WebViewJourneyDetailActivity.class);
        startActivity(inteTraffic);
    }

    /**
     * For each adjacent pair of trips, a trip with no traffic gets one built locally from the end
     * station of that trip to the start station of the next trip. For example, with three trips
     * the pairs are (0,1) and (1,2), so the last trip is never given a transfer. This expects
     * mSpotList to be non-null, which holds because it is only called right after the map is
     * built.
     */
    private void updateTrafficTripSmallTraffic() {
        if (mTrafficTrips != null) {
            for (int i = 0; i < mTrafficTrips.size() - 1; i++) {
                TrafficTrip trafficTrip = mTrafficTrips.get(i);
                TrafficTrip trafficTripNext = mTrafficTrips.get(i + 1);
                if (trafficTrip != null && trafficTripNext != null) {
                    Traffic traffic = trafficTrip.getTraffic();
                    if (traffic == null) {
                        long arrStationId = -1;
                        List<TrafficTripNode> nodes = trafficTrip.getNodes();
                        if (nodes != null && nodes.size() > 0) {
                            // When a trip has nodes, it ends at the arrival station of its last
                            // node. Otherwise the trip's own arrival station is used.
                            TrafficTripNode trafficTripNode = nodes.get(nodes.size() - 1);
                            if (trafficTripNode != null) {
                                arrStationId = trafficTripNode.getArrStationId();
                            }
                        } else {
                            arrStationId = trafficTrip.getArrStationId();
                        }

                        long depStationId = -1;
                        List<TrafficTripNode> nodesNext = trafficTripNext.getNodes();
                        if (nodesNext != null && nodesNext.size() > 0) {
                            // The next trip starts at the departure station of its first node.
                            // Without nodes, its own departure station is used.
                            TrafficTripNode trafficTripNode = nodesNext.get(0);
                            if (trafficTripNode != null) {
                                depStationId = trafficTripNode.getDepStationId();
                            }
                        } else {
                            depStationId = trafficTripNext.getDepStationId();
                        }

                        Spot spotStart = mSpotList.get(arrStationId);
                        Spot spotEnd = mSpotList.get(depStationId);
                        // The transfer is left unset when either station is missing from the
                        // fetched spots, so the row shows no transfer.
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

    private void updateListViewItem(Traffic traffic) {
        if (traffic != null) {
            // Converts the adapter position into a child index of the visible rows. For example,
            // mPosition 5 with first visible position 3 gives child 2.
            int firstVisiblePosition = mTrafficDetailsListView.getFirstVisiblePosition();
            View view = mTrafficDetailsListView.getChildAt(mPosition - firstVisiblePosition);
            // The row is off screen, so only the model is updated. The adapter shows the new
            // traffic when the row is bound again.
            if (view == null) {
                mTrafficTrips.get(mPosition).setTraffic(traffic);
                return;
            }
            TextView smallTrafficDistance = (TextView) view.findViewById(R.id.smallTrafficDistance);
            RelativeLayout smallTrafficLinear = (RelativeLayout) view.findViewById(R.id.smallTrafficLinear);
            smallTrafficLinear.setVisibility(View.VISIBLE);
            TrafficTrip trafficTrip = mTrafficTrips.get(mPosition);
            trafficTrip.setTraffic(traffic);
            // Refreshes only this row's transfer text in place instead of rebinding the whole
            // list.
            TrafficUtils.setTrafficInfo(trafficTrip, smallTrafficDistance, null, mContext);
        }
    }

    /**
     * Picks two spots out of the response: index 0 matches arrStationId, where the current trip
     * ends, and index 1 matches depStationId, where the next trip starts. When both ids are equal,
     * the same spot fills both entries.
     */
    private List<Spot> returnSpotList(String msg) {
        List<Spot> spotsList = new ArrayList<Spot>();
        Spot[] spots = (Spot[]) JsonUtils.json2bean(msg, Spot[].class);
        Spot selfSpot = null;
        Spot otherSpot = null;
        for (int i = 0; i < spots.length; i++) {
            if (spots[i].getPoiId() == arrStationId) {
                selfSpot = spots[i];
            }
            if (spots[i].getPoiId() == depStationId) {
                otherSpot = spots[i];
            }
        }
        spotsList.add(selfSpot);
        spotsList.add(otherSpot);
        return spotsList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for the flight picker and only when data came back. A cancelled picker with no
        // data leaves everything unchanged.
        if (data != null && requestCode == REQ_CODE_OTHER_FLIGHT) {
            isReplaceClick = true;
            TrafficTrip trafficTripCode = (TrafficTrip) data.getSerializableExtra(KEY_FLIGHT_TRIP);
            // Puts the chosen trip in place of the row recorded when the picker was opened.
            mTrafficTrips.set(mPosition, trafficTripCode);
            // The replaced trip's traffic is passed to the transfer lookup, and a new transfer is
            // then requested toward the following trip.
            sendRequestSpot(mPosition, SPOTS_TRAFFIC_LIST);
            // Recomputes the route totals from the changed trips. Exist is set to 0 here.
            createTrafficRouteByTrafficTrips(mTrafficTrips, 0);
            mTrafficRoute.setTrips(mTrafficTrips);
            mTrafficDetailsAdapter.setFlightIsReplace(isReplaceClick);
            mTrafficDetailsAdapter.setTrafficTrips(mTrafficTrips);
        }
    }

    /**
     * Rebuilds the summary of mTrafficRoute from its trips: the origin comes from the first trip,
     * the destination from the last, and distance and fee are sums over all trips. For example,
     * trips with distances 500 and 300 give a route distance of 800. An empty or null list leaves
     * the route untouched.
     */
    private void createTrafficRouteByTrafficTrips(List<TrafficTrip> trafficTrips, int exist) {
        if (trafficTrips == null || trafficTrips.isEmpty()) {
            return;
        }
        TrafficTrip firstTrip = trafficTrips.get(0);
        TrafficTrip lastTrip = trafficTrips.get(trafficTrips.size() - 1);
        long depTime = firstTrip.getDepTime();
        long arrTime = lastTrip.getArrTime();
        // The timezones are multiplied by 1000 before they are passed in, so they are treated as
        // seconds and converted to milliseconds for the delta.
        long deltaTime = TimeUtil.getDeltaTime(depTime, firstTrip.getDepTimezone() * 1000L, arrTime, lastTrip.getArrTimezone() * 1000L);
        int count = trafficTrips.size();
        long distance = 0;
        long fee = 0;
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
        mTrafficRoute.setType(1);
        mTrafficRoute.setTransportation(firstTrip.getTransportation());
        // A route code is copied only when there is exactly one trip with transportation 1010. In
        // every other case the existing code is kept.
        if (trafficTrips.size() == 1 && firstTrip.getTransportation() == 1010) {
            mTrafficRoute.setCode(firstTrip.getCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.trafficDetailsBack:
            finish();
            break;
        case R.id.trafficInfoComplete:
            // With no replacement there is nothing to save, and the screen closes without setting
            // a result.
            if (isReplaceClick) {
                // Wraps the edited route into a one-route journey. TripManager edits the group and
                // child indices that were given in the extras.
                mJourney = new Journey();
                List<Route> routes = new ArrayList<Route>();
                routes.add(mEditRoute);
                mJourney.setRoutes(routes);
                TripManager tm = new TripManager();
                tm.setJourney(mJourney, null);
                tm.setEditedIndex(mGroupIndex, mChildIndex);

                // Both placeholder spots share a single Category of airport type. They go to
                // replaceAirPort together with the rebuilt route.
                Spot depSpot = new Spot();
                Spot arrSpot = new Spot();
                Category categoty = new Category();
                categoty.setType(Category.TYPE_AIRPORT);
                depSpot.setCategory(categoty);
                arrSpot.setCategory(categoty);

                // The outcome arrives through the OnAirReplaceListener callbacks on this activity.
                // Success and failure both lead to replaced().
                tm.replaceAirPort(mContext, this, mTrafficRoute, depSpot, arrSpot);

            } else {
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns the rebuilt TrafficRoute to the caller under KEY_FLIGHT_TRIP with RESULT_OK, then
     * closes the screen.
     */
    private void handleIntent() {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable(KEY_FLIGHT_TRIP, mTrafficRoute);
        intent.putExtras(bd);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void trafficDetailsMoreFlights(int position) {
        // Saved before any check, so onActivityResult later writes the picked flight into this
        // row.
        mPosition = position;
        if (mTrafficTrips != null) {
            TrafficTrip trafficTrip = mTrafficTrips.get(position);
            // The picker needs both cities. Without them no activity is started.
            if (trafficTrip.getArrCity() != null && trafficTrip.getDepCity() != null) {
                Intent it = new Intent();
                Bundle b = new Bundle();
                // The arrival time is put straight onto the intent. The bundle added later only
                // adds its own keys, so this value is kept.
                it.putExtra(KEY_ARR_TIME, mArrTime);
                b.putString(KEY_CODE, trafficTrip.getCode()); // 获取航班code；
                b.putSerializable(KEY_ARR_CITY, trafficTrip.getArrCity());
                b.putSerializable(KEY_DEP_CITY, trafficTrip.getDepCity());

                if (mLine == null) {// 没有行程时去通用的查看其他机票页面；
                    it.setClass(this, ChoiceOtherFlightsActivityCommon.class);
                } else {// 航班在行程的机酒中时，带上行程数据。

                    // A trip that is inside the line's plane-and-hotel part goes to the data-aware
                    // picker, which also receives the line, indices and cities. Any other trip
                    // goes to the common picker.
                    boolean inPlaneHotels = LineUtils.isTrafficTripInPlaneHotels(trafficTrip, mLine, mGroupIndex, mGroupSize);
                    if (!inPlaneHotels) {
                        it.setClass(this, ChoiceOtherFlightsActivityCommon.class);
                    } else {
                        it.setClass(this, ChoiceOtherFlightsActivityHasData.class);
                        b.putSerializable("_keyCurrentTrafficTrip", trafficTrip);
                        b.putSerializable(KEY_LINE, mLine);
                        b.putInt(KEY_GROUP_INDEX, mGroupIndex);
                        b.putInt(KEY_GROUP_SIZE, mGroupSize);
                        b.putInt(KEY_CHILD_INDEX, mChildIndex);
                        b.putSerializable(KEY_ARR_CITY, arrCity);
                        b.putSerializable(KEY_DEP_CITY, depCity);
                    }
                }
                it.putExtras(b);
                startActivityForResult(it, REQ_CODE_OTHER_FLIGHT);
            }
        }
    }

    /**
     * 预定机票
     * 
     */
    @Override
    public void trafficDetailsOnQuna(int position) {
        if (mTrafficTrips != null) {
            TrafficTrip trafficTrip = mTrafficTrips.get(position);
            // A trip priced at zero or less is not offered for booking.
            if (trafficTrip.getPrice() > 0) {
                getQunaTicketUrl(trafficTrip);
            }
        }
    }

    private void getQunaTicketUrl(TrafficTrip trafficTrip) {

        City depCity = trafficTrip.getDepCity();
        City arrCity = trafficTrip.getArrCity();

        String code = trafficTrip.getCode();

        // The booking link needs both cities and a flight code. When any of them is missing the
        // request is skipped and no loading view is shown.
        if (depCity != null && arrCity != null && !TextUtils.isEmpty(code)) {

            mAnimLoadingView.show();
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/order/link/flightTrip/qunar/book", TrafficInfoActivity.this, FLIGHT_TICKET_URL);
            task.setOnTaskFinishListener(TrafficInfoActivity.this);
            task.addParam("depCity", depCity.getCityName());// 出发城市
            task.addParam("arrCity", arrCity.getCityName());// 到达城市
            // The departure date is taken from the screen's mArrTime rather than from the trip
            // itself.
            task.addParam("depDate", TimesUtils.getTimeFormat(mArrTime, "yyyy-MM-dd"));// 出发时间
            task.addParam("flightType", "oneWay");// 机票类型（默认传"oneWay"）
            task.addParam("fno", code);
            task.execute();

        }

    }

    @Override
    public void onClickSmall(int position) {
        // Opens the detail page for the transfer that follows this row, fetching the two spots
        // first when they are not cached.
        sendRequestSpot(position, SPOTS_SMALL);
    }

    /**
     * Collects the station ids of every trip into a set, so stations shared by consecutive trips
     * are requested only once. For example, trips A→B and B→C send {A, B, C}. Node stations are
     * used when a trip has nodes, and the trip's own stations otherwise.
     */
    private void sendRequestSpotAll() {
        HashSet<Long> spotIds = new HashSet<Long>();
        for (TrafficTrip t : mTrafficTrips) {
            if (t != null) {
                List<TrafficTripNode> nodes = t.getNodes();
                if (nodes != null && nodes.size() > 0) {
                    if (nodes != null) {
                        for (TrafficTripNode n : nodes) {
                            if (n != null) {
                                long depStationId = n.getDepStationId();
                                long arrStationId = n.getArrStationId();
                                spotIds.add(depStationId);
                                spotIds.add(arrStationId);
                            }
                        }
                    }
                } else {
                    long arrStationId = t.getArrStationId();
                    long depStationId = t.getDepStationId();
                    spotIds.add(arrStationId);
                    spotIds.add(depStationId);
                }
            }
        }

        // When there are no trips, no request is sent, so mSpotList stays null.
        if (spotIds != null && spotIds.size() > 0) {
            HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/thin/ids", mContext, SPOTS_LIST_All);
            task.setOnTaskFinishListener(TrafficInfoActivity.this);
            task.addParam("spotIds", JsonUtils.bean2json(spotIds));
            task.execute();
        }

    }

    /**
     * Finds the stations on either side of the gap after this row and stores them in the shared
     * fields for returnSpotList. The last row has no following trip and does nothing, apart from
     * recording clickTraffic.
     */
    private void sendRequestSpot(int position, Integer flag) {
        TrafficTrip trafficTrip = mTrafficTrips.get(position);
        clickTraffic = trafficTrip.getTraffic();
        if (position + 1 < mTrafficTrips.size()) {
            TrafficTrip trafficTripNext = mTrafficTrips.get(position + 1);

            arrStationId = -1;
            List<TrafficTripNode> nodes = trafficTrip.getNodes();
            if (nodes != null && nodes.size() > 0) {
                TrafficTripNode trafficTripNode = nodes.get(nodes.size() - 1);
                if (trafficTripNode != null) {
                    arrStationId = trafficTripNode.getArrStationId();
                }
            } else {
                arrStationId = trafficTrip.getArrStationId();
            }

            depStationId = -1;
            List<TrafficTripNode> nodesNext = trafficTripNext.getNodes();
            if (nodesNext != null && nodesNext.size() > 0) {
                TrafficTripNode trafficTripNode = nodesNext.get(0);
                if (trafficTripNode != null) {
                    depStationId = trafficTripNode.getDepStationId();
                }
            } else {
                depStationId = trafficTripNext.getDepStationId();
            }

            // Uses the cached spots when both are present and handles the action right away
            // without a request.
            if (mSpotList != null) {
                Spot depSpot = mSpotList.get(arrStationId);
                Spot arrSpot = mSpotList.get(depStationId);
                if (depSpot != null && arrSpot != null) {
                    if (flag == SPOTS_SMALL) {
                        intentTrafficDetails(depSpot, arrSpot, clickTraffic);
                    } else if (flag == SPOTS_TRAFFIC_LIST) {
                        sendRequestToSmallTraffic(depSpot, arrSpot);
                    }
                    return;
                }
            }

            // A value of -1 means the boundary node was null. Then no request is sent.
            if (arrStationId >= 0 && depStationId >= 0) {
                if (flag == SPOTS_SMALL) {
                    // The loading view is shown only for the user-triggered detail action. The
                    // refresh that follows a replacement runs without it.
                    mAnimLoadingView.show();
                }
                List<Long> spotIds = new ArrayList<Long>();
                spotIds.add(arrStationId);
                spotIds.add(depStationId);
                HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spots/thin/ids", mContext, flag);
                task.setOnTaskFinishListener(TrafficInfoActivity.this);
                task.addParam("spotIds", JsonUtils.bean2json(spotIds));
                task.execute();
            }
        }
    }

    /**
     * Posts both spots as a JSON array in order from earlier to later. The response carries flag
     * SPOTS_TRAFFIC and updates the row at mPosition.
     */
    private void sendRequestToSmallTraffic(Spot preSpot, Spot nextSpot) {
        if (preSpot != null && nextSpot != null) {
            Spot[] arraySpot = new Spot[2];
            arraySpot[0] = preSpot;
            arraySpot[1] = nextSpot;
            if (arraySpot != null && arraySpot.length > 0) {
                String arrayJson = JsonUtils.bean2json(arraySpot);
                if (arrayJson.length() > 0) {
                    HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/traffic/traffics/here/route/spots/cached", mContext, SPOTS_TRAFFIC);
                    task.setOnTaskFinishListener(TrafficInfoActivity.this);
                    task.addParam("jsonSpots", arrayJson);
                    task.execute();
                }
            }
        }
    }

    @Override
    public void onAirPrereplace(int child, int group) {
        // Shows the loading view while TripManager replaces the airports. replaced() hides it
        // again.
        mAnimLoadingView.show();
    }

    @Override
    public void onAirReplaceSuccess(int child, int group) {
        replaced();
    }

    /**
     * Refreshes the route times after replacement and checks the journey for warning POIs. When
     * there are warnings, the user chooses in a dialog whether to save and return or stay and
     * edit. With none, the route is returned at once.
     */
    private void replaced() {
        mAnimLoadingView.dismiss();
        Route route = mJourney.getRoutes().get(0);
        RouteUtils.updateRouteTime(route);

        List<WarnPoiHolder> holders = RouteUtils.statisticWarnPOIList(mJourney, initGroupEditState(mJourney));

        if (holders != null && holders.size() > 0) {
            WarnPoiHolder warnPoiHolder = holders.get(0);
            // The label is written on the first holder only. For example, a group index of 2 gives
            // "Day3".
            warnPoiHolder.setDay("Day" + (mGroupIndex + 1));
            final JourneyWarnDialog journeyWarnDialog = new JourneyWarnDialog(mContext);
            journeyWarnDialog.show();
            journeyWarnDialog.setAdapterData(holders);
            journeyWarnDialog.setOnDialogWarnListener(new JourneyWarnDialog.OnDialogWarnListener() {
                @Override
                public void onSaveJourneyClick() {
                    handleIntent();
                }

                @Override
                public void onUpdateJourneyClick() {
                    // Closing the dialog keeps the screen open, so the user can pick another
                    // flight and complete again.
                    journeyWarnDialog.dismiss();
                }
            });
        } else {
            handleIntent();
        }

    }

    /**
     * Marks every route index of the journey as edited. For the one-route journey built on
     * completion this gives {0: true}.
     */
    private SparseBooleanArray initGroupEditState(Journey journey) {
        SparseBooleanArray groupEditArray = new SparseBooleanArray();
        List<Route> routes = journey.getRoutes();
        for (int i = 0; i < routes.size(); i++) {
            groupEditArray.put(i, true);
        }
        return groupEditArray;
    }
    
    @Override
    public void onAirReplaceFailed(int child, int group) {
       // A failed replacement follows the same path as success, so the route is still checked and
       // returned.
       replaced();
    }
}
