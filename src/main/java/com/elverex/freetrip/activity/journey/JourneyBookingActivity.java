/*
 * Shows the booking page for one trip, rebuilt from a JSON string that the caller must put in the
 * static mJourneyStr before starting this activity. A BookingManager built from the parsed Journey
 * supplies every list shown: flights, hotels, custom lines and recommended hotels are filled at
 * once, while loaders fetch trip goods, recommended lines, spot tickets, day tours and then
 * pickups, each callback merging into the manager's lists and refreshing an adapter. Clicking a
 * flight or hotel first requests a link URL and then opens BookingTicketActivity. A recommended
 * hotel also sets a flag, so that on return onResume shows a popup for choosing cities, and
 * confirming it hands the choice back to the caller as a result and closes the page.
 */
package com.elverex.freetrip.activity.journey;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.RecommendGoodsActivity;
import com.elverex.freetrip.activity.TravelCustomServiceActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.poidetails.HotelPOIDetailsActivity;
import com.elverex.freetrip.adapter.RecommendHotelAdoptAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveBeforeGoodsAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveHotelAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveLineAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReservePickUpTicketAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReservePlaneAdapter;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveRecommendHotelAdapter;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.fragment.JourneyDetailFragment;
import com.elverex.freetrip.object.CityWrapper;
import com.elverex.freetrip.object.HotelTicketSummary;
import com.elverex.freetrip.object.RecommendHotelWrapper;
import com.elverex.freetrip.object.TrafficRouteSummary;
import com.elverex.freetrip.util.CityUtils;
import com.elverex.freetrip.util.JsonUtils;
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
import com.elverex.freetrip.util.push.TrafficHotelLinkUrlLoader;
import com.elverex.freetrip.view.H5ActiveView;
import com.elverex.freetrip.view.TextViewSpan;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Necessary;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.List;
import java.util.Map;

public class JourneyBookingActivity extends NTActivity implements JourneyReservePlaneAdapter.OnClickPlaneReserve, JourneyReserveHotelAdapter.OnClickHotelReserve
        , View.OnClickListener, BeforeGoodsLoader.OnRequestBeforeGoodsListener, SpotTicketLoader.OnRequestSpotTickerListener
        , PickUpLoader.OnRequestPickupListener, RecommendDayTourLoader.OnRequestDayTourListener
        , RecommendLineLoader.OnRequestLineListener, RecommendHotelLoader.OnFinishRequestHotelListener
        , JourneyReserveRecommendHotelAdapter.OnClickRecommendHotelListener
        , TrafficHotelLinkUrlLoader.onFinishUrlListener {
    /**
     * Returned by getStatPageName as this page's name for statistics.
     */
    private static final String STAT_NAME = "\u884c\u7a0b\u9884\u8ba2";

    /**
     * Created in findView once a journey is parsed and nulled in onDestroy; the loader callbacks
     * check it for null so results arriving after destruction are dropped.
     */
    private BookingManager mBookingManager;
    /**
     * City wrappers of the recommended hotel clicked last; they fill the popup list, and their
     * count is compared with the checked cities when the popup is confirmed.
     */
    private List<CityWrapper> mCityWrappers; //关于酒店的城市信息
    public Journey mJourney;
    /**
     * Static hand-off slot: it must be set before launch, is passed on through the static fields
     * of TravelCustomServiceActivity and RecommendGoodsActivity, and is cleared in onDestroy, so a
     * relaunch without setting it again shows an empty page.
     */
    public static String mJourneyStr;

    protected View mBuyToRemindLinear; //即刻购买
    protected TextViewSpan mBuyRemindTime; //参加时间
    protected TextViewSpan mBuyRemindStart; //导语
    protected TextViewSpan mBuyRemindMessageBody; //内容
    protected View mBuyToRemindFather;
    protected View mBeforeBuyLinear;
    protected View mBeforeRecommendLinear; //建议部位可见
    /**
     * Shown while a link URL is requested and dismissed in both URL callbacks and in onResume.
     */
    private AnimationLoadingView ntAnimationDialog;

    private JourneyReservePlaneAdapter mPlaneAdapter;
    private JourneyReserveHotelAdapter mHotelAdapter;

    private JourneyReserveLineAdapter mLineAdapter;
    /**
     * Filled at once from getMakeLineList, while mLineAdapter gets the recommended lines only when
     * RecommendLineLoader answers.
     */
    protected JourneyReserveLineAdapter mMakeLineAdapter;
    private JourneyReserveBeforeGoodsAdapter mBeforeGoodsAdapter;
    private JourneyReserveRecommendHotelAdapter mRecommendHotelAdapter;

    /**
     * Tickets, pickups and day tours are all merged into the single list that
     * BookingManager.getPickUpDayTourTickerList returns.
     */
    private JourneyReservePickUpTicketAdapter mPickUpTicketAdapter; //景点门票接送机 ，日包

    private RecommendHotelAdoptAdapter mRecommendHotelAdoptAdapter;
    /**
     * Exists only after createPopuWindowCityList has run; the popup's own buttons are the only
     * things that dismiss it here.
     */
    private PopupWindow mPopuWindow;

    /**
     * Spot picked in the last recommended hotel click; the popup and the result intent both read
     * it.
     */
    private Spot mRecommendHotelSpot;
    /**
     * Set when a recommended hotel URL arrives and cleared when the popup is built, so the popup
     * appears once, on the first resume after the link activity returns.
     */
    private boolean isShowPopuWindow = false;
    /**
     * Anchor view the popup uses to find the window it is shown in.
     */
    private View mBookingTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_journey_booking);
        findView();
    }

    /**
     * When there is no journey nothing below runs, so views, adapters and the manager stay null
     * and the page stays blank. initViews has to come first, since the other three steps write
     * into the views and adapters it creates.
     */
    protected void findView() {
        if (!TextUtils.isEmpty(mJourneyStr))
            mJourney = JsonUtils.json2bean(mJourneyStr, Journey.class);
        if (mJourney != null) {
            mBookingManager = new BookingManager();
            mBookingManager.setJourney(mJourney);
            initViews();
            showBuyToRemind();
            sendRequest();
            setPlaneHotelData();
        }
    }

    /**
     * Binds the views, hides both content sections and attaches an adapter to each list; the
     * adapters stay empty until setPlaneHotelData or a loader callback hands them data.
     */
    private void initViews() {
        mBookingTitle = findViewById(R.id.act_booking_title);
        findViewById(R.id.act_booking_tel_banner).setOnClickListener(this);
        findViewById(R.id.booking_finish_image).setOnClickListener(this);
        ntAnimationDialog = (AnimationLoadingView) findViewById(R.id.journeyBookingFragmentLoading);
        H5ActiveView h5view = (H5ActiveView) findViewById(R.id.fragBookingH5Activity);
        //请求H5的服务
        h5view.startAndGetUrl();
        //即刻购买
        mBuyToRemindFather = findViewById(R.id.act_journey_booking_linear);
        mBuyToRemindLinear = findViewById(R.id.act_journey_booking_buy_to_remind);
        mBuyToRemindLinear.setOnClickListener(this);
        mBuyRemindTime = (TextViewSpan) findViewById(R.id.journeyBookingBuyRemindTime);
        mBuyRemindStart = (TextViewSpan) findViewById(R.id.journeyBookingAboutToStart);
        mBuyRemindMessageBody = (TextViewSpan) findViewById(R.id.journeyBookingMessageBody);
        //预订和推荐区域先隐藏
        mBeforeBuyLinear = findViewById(R.id.beforeBuyLinear);
        // Both sections stay hidden until some list turns out non-empty; setPlaneHotelData and the
        // success callbacks are the only places that make them visible again.
        mBeforeBuyLinear.setVisibility(View.GONE);
        mBeforeRecommendLinear = findViewById(R.id.beforeRecommendLinear);
        mBeforeRecommendLinear.setVisibility(View.GONE);
        ListView planeListView = (ListView) findViewById(R.id.planeListView);
        ListView hotelListView = (ListView) findViewById(R.id.hotelListView);
        ListView recommendHotelListView = (ListView) findViewById(R.id.recommendHotelListView);
        ListView makeLineListView = (ListView) findViewById(R.id.makeLineListView);
        ListView recommendLineListView = (ListView) findViewById(R.id.recommendLineListView);
        ListView beforeGoodsListView = (ListView) findViewById(R.id.beforeGoodsListView);
        ExpandableListView ticketPickupListView = (ExpandableListView) findViewById(R.id.ticketPickupListView);
        //防止抢夺焦点
        planeListView.setFocusable(false);
        hotelListView.setFocusable(false);
        recommendHotelListView.setFocusable(false);
        makeLineListView.setFocusable(false);
        recommendLineListView.setFocusable(false);
        beforeGoodsListView.setFocusable(false);
        ticketPickupListView.setFocusable(false);
        //机票
        mPlaneAdapter = new JourneyReservePlaneAdapter(mContext);
        mPlaneAdapter.setOnClickPlaneReserve(this);
        planeListView.setAdapter(mPlaneAdapter);
        //酒店
        mHotelAdapter = new JourneyReserveHotelAdapter(mContext);
        mHotelAdapter.setOnClickHotelReserve(this);
        hotelListView.setAdapter(mHotelAdapter);
        //推荐酒店
        mRecommendHotelAdapter = new JourneyReserveRecommendHotelAdapter(mContext);
        recommendHotelListView.setAdapter(mRecommendHotelAdapter);
        mRecommendHotelAdapter.setOnClickRecommendHotelListener(this);
        // Registering on the shared loader instance routes per-city hotel results to
        // onHttpHotelSuccess, which ignores them once mBookingManager is null.
        RecommendHotelLoader.getInstance().setOnFinishRequestHotelListener(this);
        //选择行程路线
        mMakeLineAdapter = new JourneyReserveLineAdapter(mContext, JourneyReserveLineAdapter.LINE_TYPE_LINK);
        makeLineListView.setAdapter(mMakeLineAdapter);
        //推荐行程路线
        mLineAdapter = new JourneyReserveLineAdapter(mContext, JourneyReserveLineAdapter.LINE_TYPE_MAKE);
        recommendLineListView.setAdapter(mLineAdapter);
        //出行前准备
        mBeforeGoodsAdapter = new JourneyReserveBeforeGoodsAdapter(mContext);
        beforeGoodsListView.setAdapter(mBeforeGoodsAdapter);
        //门票、接送机、日包
        mPickUpTicketAdapter = new JourneyReservePickUpTicketAdapter(mContext, ticketPickupListView);
        ticketPickupListView.setAdapter(mPickUpTicketAdapter);
    }

    /**
     * The block starts hidden, and only the four reminder types make it visible. For
     * TYPE_SHOW_SEVEN_DAY with daysToDeparture of 5, the time text is "5" followed by the show_day
     * string, and the body uses the item_7_4 message. The one-day case uses the fixed
     * show_tomorrow string instead of a count.
     */
    protected void showBuyToRemind() {
        mBuyToRemindFather.setVisibility(View.GONE);
        int buyToRemindType = mBookingManager.getBuyToRemindType();
        int daysToDeparture = TimesUtils.getDepTimeOnBadDay(mBookingManager.getDepDate());
        switch (buyToRemindType) {
            case TimesUtils.TYPE_SHOW_ONE_DAY:
                mBuyToRemindFather.setVisibility(View.VISIBLE);
                mBuyRemindTime.setTextStr(getString(R.string.show_tomorrow), getString(R.string.show_tomorrow));
                mBuyRemindMessageBody.setTextStr(getString(R.string.item_1_message), getString(R.string.item_1_message_span));
                break;
            case TimesUtils.TYPE_SHOW_THREE_DAY:
                mBuyToRemindFather.setVisibility(View.VISIBLE);
                mBuyRemindTime.setTextStr(daysToDeparture + getString(R.string.show_day), daysToDeparture + getString(R.string.show_day));
                mBuyRemindMessageBody.setTextStr(getString(R.string.item_3_2_message), getString(R.string.item_3_2_message_span));
                break;
            case TimesUtils.TYPE_SHOW_SEVEN_DAY:
                mBuyToRemindFather.setVisibility(View.VISIBLE);
                mBuyRemindTime.setTextStr(daysToDeparture + getString(R.string.show_day), daysToDeparture + getString(R.string.show_day));
                mBuyRemindMessageBody.setTextStr(getString(R.string.item_7_4_message), getString(R.string.item_7_4__message_span));
                break;
            case TimesUtils.TYPE_SHOW_FIFTEEN_DAY:
                mBuyToRemindFather.setVisibility(View.VISIBLE);
                mBuyRemindTime.setTextStr(daysToDeparture + getString(R.string.show_day), daysToDeparture + getString(R.string.show_day));
                mBuyRemindMessageBody.setTextStr(getString(R.string.item_15_8_message), getString(R.string.item_15_8_message_span));
                break;
            default:
                mBuyToRemindFather.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts four loaders, each reporting back to this activity. Pickups are not requested here:
     * they are requested from onDayTourSuccess and onDayTourFailed, so they always follow the day
     * tour answer.
     */
    private void sendRequest() {
        //出行前准备
        BeforeGoodsLoader beforeGoodsLoader = new BeforeGoodsLoader(mContext, this);
        beforeGoodsLoader.getBeforeGoodsList(mJourney.getCities());
        //推荐路线
        RecommendLineLoader recommendLineLoader = new RecommendLineLoader(mContext, this);
        recommendLineLoader.sendRecommendLine(mBookingManager.getLineJourney());
        //门票
        SpotTicketLoader spotTicketLoader = new SpotTicketLoader(mContext, this);
        spotTicketLoader.getSpotTicketList(mBookingManager.getSpotTicketPoiId());
        //日包
        RecommendDayTourLoader recommendDayTourLoader = new RecommendDayTourLoader(mContext, this);
        recommendDayTourLoader.sendRequestDayTour(mBookingManager.getSpotDayTourPoiIdList());
    }

    /**
     * Fills the lists that need no network from BookingManager. A non-empty flight, hotel or
     * custom line list reveals the booking section, and a non-empty recommended hotel list reveals
     * the recommendation section. Null or empty lists leave their section as it is.
     */
    private void setPlaneHotelData() {
        //机票
        List<TrafficRouteSummary> planeTicketList = mBookingManager.getPlaneTicket();
        if (planeTicketList != null && planeTicketList.size() > 0) {
            mBeforeBuyLinear.setVisibility(View.VISIBLE);
            mPlaneAdapter.setListData(planeTicketList);
        }
        //酒店
        List<HotelTicketSummary> hotelTicketList = mBookingManager.getHotelTicket();
        if (hotelTicketList != null && hotelTicketList.size() > 0) {
            mBeforeBuyLinear.setVisibility(View.VISIBLE);
            mHotelAdapter.setListData(hotelTicketList);
        }
        //定制路线
        List<Line> makeLineList = mBookingManager.getMakeLineList();
        if (makeLineList != null && makeLineList.size() > 0) {
            mBeforeBuyLinear.setVisibility(View.VISIBLE);
            mMakeLineAdapter.setLineData(makeLineList);
        }
        //推荐酒店
        List<RecommendHotelWrapper> recommendHotelList = mBookingManager.getRecommendHotelList();
        if (recommendHotelList != null && recommendHotelList.size() > 0) {
            mBeforeRecommendLinear.setVisibility(View.VISIBLE);
            mRecommendHotelAdapter.setHotelSpotList(recommendHotelList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ntAnimationDialog != null)
            ntAnimationDialog.dismiss();
        if (isShowPopuWindow)
            createPopuWindowCityList();
    }

    @Override
    public void onDestroy() {
        // Clears the shared state, including the static JSON string; loader callbacks that come
        // later see a null manager and return.
        super.onDestroy();
        mBookingManager = null;
        mJourney = null;
        mCityWrappers = null;
        mRecommendHotelSpot = null;
        mJourneyStr = null;
    }

    /**
     * 点击机票 1、先显示加载的dialog 2、获取去哪儿url，用内置浏览器打开。
     *
     * @param position
     */
    @Override
    public void onClickPlane(int position) {
        // position indexes the same getPlaneTicket list the plane adapter was given. A missing
        // departure city, arrival city or code returns before the dialog is shown; the time is
        // passed on unchecked.
        StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_FLIHGT, mContext);
        List<TrafficRouteSummary> planeTicketList = mBookingManager.getPlaneTicket();
        TrafficRouteSummary summary = planeTicketList.get(position);
        if (summary.getDepCity() == null || summary.getArrCity() == null || summary.getCode() == null)
            return;
        ntAnimationDialog.show();
        //获取去哪儿URL
        TrafficHotelLinkUrlLoader reserveLinkUrlLoader = new TrafficHotelLinkUrlLoader(this);
        // The answer comes back in onUrlSuccess with FLAG_PLAN_TICKET_URL, or in onUrlFailed.
        reserveLinkUrlLoader.sendRequestTrafficLink(mContext, summary.getDepCity(), summary.getArrCity(), summary.getCode(), summary.getTime());
    }

    @Override
    public void onUrlSuccess(String url, Integer flag) {
        ntAnimationDialog.dismiss();
        if (flag == TrafficHotelLinkUrlLoader.FLAG_PLAN_TICKET_URL) {
            intentBookingActivity(url, "\u6b63\u5728\u8df3\u8f6c\u5230  \u53bb\u54ea\u513f");
        } else if (flag == TrafficHotelLinkUrlLoader.FLAG_RECOMMEND_HOTEL_BOOKING_URL) {
            //推荐酒店，url成功回调来创建展示列表的popuwindow。将标记打开
            intentBookingActivity(url, "\u6b63\u5728\u8df3\u8f6c\u5230  Booking");
            isShowPopuWindow = true;
        } else if (TrafficHotelLinkUrlLoader.FLAG_HOTEL_BOOKING_URL == flag) {
            intentBookingActivity(url, "\u6b63\u5728\u8df3\u8f6c\u5230  Booking");
        }
    }

    @Override
    public void onUrlFailed(Integer flag) {
        ntAnimationDialog.dismiss();
    }

    @Override
    public void onClickHotel(int position) {
        List<HotelTicketSummary> hotelTicketList = mBookingManager.getHotelTicket();
        HotelTicketSummary hotelTicketSummary = hotelTicketList.get(position);
        ntAnimationDialog.show();
        TrafficHotelLinkUrlLoader loader = new TrafficHotelLinkUrlLoader(this);
        loader.sendRequestHotelLink(mContext, hotelTicketSummary.getPoiId(),
                hotelTicketSummary.getStartTime(), hotelTicketSummary.getDayCount(), TrafficHotelLinkUrlLoader.FLAG_HOTEL_BOOKING_URL);
    }

    @Override
    public void onClickRecommendHotel(RecommendHotelWrapper wrapper, int position) {
        List<Spot> spots = wrapper.getSpots();
        mRecommendHotelSpot = spots.get(position);
        ntAnimationDialog.show();
        TrafficHotelLinkUrlLoader loader = new TrafficHotelLinkUrlLoader(this);
        //请求Url标记为 FLAG_RECOMMEND_HOTEL_BOOKING_URL
        loader.sendRequestHotelLink(mContext, mRecommendHotelSpot.getPoiId(), wrapper.getDepTime(), wrapper.getDayCount(), TrafficHotelLinkUrlLoader.FLAG_RECOMMEND_HOTEL_BOOKING_URL);
        mCityWrappers = wrapper.getCityWrappers();
    }

    /**
     * The flag is cleared first so the next resume does not rebuild the popup. The list shows the
     * stored city wrappers with the chosen spot, and the window fills the screen of the title's
     * window from offset 0,0.
     */
    protected void createPopuWindowCityList() {
        isShowPopuWindow = false;
        View popuView = LayoutInflater.from(mContext).inflate(R.layout.popu_recommend_hotel_view, null);
        popuView.findViewById(R.id.hotelPopuCancel).setOnClickListener(this);
        popuView.findViewById(R.id.hotelPopuCancelView).setOnClickListener(this);
        popuView.findViewById(R.id.hotelPopuSure).setOnClickListener(this);
        ListView recommendHotelListView = (ListView) popuView.findViewById(R.id.hotelPopuListView);
        mRecommendHotelAdoptAdapter = new RecommendHotelAdoptAdapter(mContext);
        recommendHotelListView.setAdapter(mRecommendHotelAdoptAdapter);
        mRecommendHotelAdoptAdapter.setCityWrappersData(mCityWrappers, mRecommendHotelSpot);
        mPopuWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setTouchable(true);
        mPopuWindow.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(mBookingTitle, Gravity.FILL, 0, 0);
    }

    /**
     * type is the label shown by BookingTicketActivity under the "bookingType" extra; the URL goes
     * under "key_url".
     */
    protected void intentBookingActivity(String url, String type) {
        Intent intent = new Intent();
        intent.setClass(mContext, BookingTicketActivity.class);
        intent.putExtra("bookingType", type);
        intent.putExtra("key_url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_booking_tel_banner:
                intent2sendJourneyService();
                break;
            //返回
            case R.id.booking_finish_image:
                finish();
                break;
            //即刻购买
            case R.id.act_journey_booking_buy_to_remind:
                intentToRecommendGoods();
                break;
            case R.id.hotelPopuCancelView:
            case R.id.hotelPopuCancel:
                mPopuWindow.dismiss();
                break;
            // If there is no spot or no city checked, the page closes without a result. Otherwise
            // the last argument is true only when every city was checked: with 3 wrappers, 3
            // checked gives true and 2 gives false. The intent goes back to the caller with
            // RESP_CODE_ADOPT_HOTEL.
            case R.id.hotelPopuSure: {
                List<CityWrapper> cityWrappers = mRecommendHotelAdoptAdapter.getCheckedCityToAdd();
                mPopuWindow.dismiss();
                if (mRecommendHotelSpot == null || cityWrappers == null || cityWrappers.size() <= 0) {
                    finish();
                    return;
                }
                Intent intent = HotelPOIDetailsActivity.intentToJourneyAllActivity(mContext, cityWrappers, mRecommendHotelSpot, cityWrappers.size() == mCityWrappers.size());
                setResult(JourneyDetailFragment.RESP_CODE_ADOPT_HOTEL, intent);
                finish();
            }
        }
    }

    /**
     * The journey travels through TravelCustomServiceActivity's static field, not through the
     * intent, and the bundle only marks that the page was opened from the journey details.
     */
    private void intent2sendJourneyService() {
        Intent intent = new Intent();
        intent.setClass(mContext, TravelCustomServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("inType", TravelCustomServiceActivity.KEY_IN_JOURNEY_DETAILS);
        TravelCustomServiceActivity.mStrJourney = mJourneyStr;
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same static hand-off as for the custom service page; the intent carries no extras.
     */
    private void intentToRecommendGoods() {
        RecommendGoodsActivity.mJourneyStr = mJourneyStr;
        Intent intent = new Intent();
        intent.setClass(this, RecommendGoodsActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bigmap_right_out);
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onBeforeGoodsStart() {

    }

    @Override
    public void onBeforeGoodsSuccess(Necessary[] necessaries) {
        List<Necessary> beforeGoodsList = ArrayUtil.getArrayList(necessaries);
        if (beforeGoodsList != null && beforeGoodsList.size() > 0) {
            mBeforeBuyLinear.setVisibility(View.VISIBLE);
            mBeforeGoodsAdapter.setListData(beforeGoodsList);
        }
    }

    @Override
    public void onBeforeGoodsFailed() {

    }

    @Override
    public void onSpotTickerStart() {

    }

    /**
     * 整合景点门票的接口
     *
     * @param tickets
     */
    @Override
    public void onSpotTickerSuccess(Map<Long, List<Ticket>> tickets) {
        if (mBookingManager == null)
            return;
        PickUpTicketUtils.mergeTicket(tickets, mBookingManager.getSpotTicketPoiIdList(), mBookingManager.getSpotTitleMap(), mBookingManager.getPickUpDayTourTickerList());
        mPickUpTicketAdapter.setPickupDayTourTickerData(mBookingManager.getPickUpDayTourTickerList());
    }

    @Override
    public void onSpotTickerFailed() {

    }

    @Override
    public void onPickupStart() {

    }

    /**
     * 整合景点接机接口
     *
     * @param pickupList
     */
    @Override
    public void onPickupSuccess(Map<Long, List<PickupService>> pickupList) {
        if (mBookingManager == null)
            return;
        PickUpTicketUtils.addPickUpData(pickupList, mBookingManager.getSpotTicketPoiIdList(), mBookingManager.getPickUpDayTourTickerList());
        mPickUpTicketAdapter.setPickupDayTourTickerData(mBookingManager.getPickUpDayTourTickerList());
    }

    @Override
    public void onPickupFailed() {

    }

    @Override
    public void onDayTourStart() {

    }

    /**
     * 整合景点日包接口
     *
     * @param dayTourList
     */
    @Override
    public void onDayTourSuccess(Map<Integer, List<DayTour>> dayTourList) {
        if (mBookingManager == null)
            return;
        PickUpTicketUtils.addDayTourData(dayTourList, mBookingManager.getPickUpDayTourTickerList(), mBookingManager.getSpotDayTourPoiIdList());
        mPickUpTicketAdapter.setPickupDayTourTickerData(mBookingManager.getPickUpDayTourTickerList());
        //请求接送机方案
        PickUpLoader pickUpLoader = new PickUpLoader(mContext, this);
        pickUpLoader.getPickUpPlanList(mBookingManager.getPickupPoiId());
    }

    @Override
    public void onDayTourFailed() {
        if (mBookingManager == null)
            return;
        //请求接送机方案
        PickUpLoader pickUpLoader = new PickUpLoader(mContext, this);
        pickUpLoader.getPickUpPlanList(mBookingManager.getPickupPoiId());
    }

    @Override
    public void onLineStart() {

    }

    @Override
    public void onLineSuccess(List<Line> lineList) {
        if (mBookingManager == null)
            return;
        List<Line> recommendLineList = mBookingManager.getRecommendLineList();
        List<Line> makeLineList = mBookingManager.getMakeLineList();
        long makeLineId = 0;
        if (null != makeLineList && makeLineList.size() > 0) {
            Line line = makeLineList.get(0);
            makeLineId = line.getItemId();
        }
        for (int i = 0; i < lineList.size(); i++) {
            Line line = lineList.get(i);
            if (line != null && line.getTeams() != null && line.getItemId() != makeLineId)
                recommendLineList.add(line);
        }
        if (recommendLineList.size() > 0) {
            mBeforeRecommendLinear.setVisibility(View.VISIBLE);
            mLineAdapter.setLineData(recommendLineList);
        }
    }

    @Override
    public void onLineFailed() {

    }

    @Override
    public void onHttpHotelSuccess(long cityId, List<Spot> spotList) {
        if (mBookingManager != null) {
            List<RecommendHotelWrapper> recommendHotelList = mBookingManager.getRecommendHotelList();
            RecommendHotelWrapper wrapper = new RecommendHotelWrapper();
            wrapper.setCity(mBookingManager.getCity(cityId));
            wrapper.setDepTime(mBookingManager.getDepData(cityId));
            wrapper.setDayCount(mBookingManager.getPlayCountCity(cityId));
            wrapper.setSpots(spotList);
            wrapper.setCityWrappers(CityUtils.getCityWrapperList(mBookingManager.getJourney(), cityId));
            recommendHotelList.add(wrapper);
            if (recommendHotelList.size() > 0) {
                mBeforeRecommendLinear.setVisibility(View.VISIBLE);
                mRecommendHotelAdapter.setHotelSpotList(recommendHotelList);
            }
        }
    }

    @Override
    public void onHttpHotelFailed(long cityId) {

    }
}
