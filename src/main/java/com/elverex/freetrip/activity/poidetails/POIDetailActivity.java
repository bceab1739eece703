/*
 * Shows the detail screen for one spot passed in the launching intent, and for a second spot in
 * the trip when one is given. It fills the header, image pager, basic information, tips and
 * overview from the spot, and fires several asynchronous requests. Most of their results come back
 * through onHttpRequestSuccess, which tells them apart by the flag each task was built with.
 * Tickets, day tours, transfers and the booking/activity entry are merged into the shared
 * mOriginWrappers list. splitTicketList then picks what the ticket list shows. onCreate must run
 * getIntentSpot, findViews and initData in that order, because the map draws mSpot and initData
 * writes into the views found earlier.
 */
package com.elverex.freetrip.activity.poidetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.HotelCommentActivity;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.map.MapAnnotation;
import com.elverex.freetrip.activity.map.PoiDetailMapActivity;
import com.elverex.freetrip.activity.map.WebViewJourneyDetailActivity;
import com.elverex.freetrip.activity.pois.POIDetailNearByPoisActivity;
import com.elverex.freetrip.activity.share.SharePOIActivity;
import com.elverex.freetrip.adapter.FootImageAdapter;
import com.elverex.freetrip.adapter.POIDetailsNearbySeeAdapter;
import com.elverex.freetrip.adapter.PoiDetailPageAdapter;
import com.elverex.freetrip.adapter.PoiDetailsMoreGridViewAdapter;
import com.elverex.freetrip.adapter.ScenicSpotTicketAdpater;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.model.DBSpot;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.BookingActive;
import com.elverex.freetrip.object.DiscountWrapper;
import com.elverex.freetrip.util.BitmapUtils;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.LogUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.elverex.freetrip.util.loader.H5ActivityLoader;
import com.elverex.freetrip.util.loader.TicketListLoaderUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.AnimatTextView;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.ScrollViewScrollListener;
import com.elverex.freetrip.view.headeritem.HeadItemFloatingTop;
import com.elverex.freetrip.view.listview.ListViewNoScroll;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pager.HeadImage;
import com.up.freetrip.domain.activity.Activity;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.PickupService;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.res.Resource;
import com.up.freetrip.domain.sns.Comment;
import com.up.freetrip.domain.traffic.Traffic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements every listener itself, so one instance is the callback target for HTTP tasks,
 * location updates, clicks, header buttons, list and grid items, map markers, scrolling, the
 * activity URL loader and the ticket loader.
 */
public class POIDetailActivity extends NTActivity implements
		OnTaskFinishListener, Observer, View.OnClickListener, HeadItemFloatingTop.OnHeadItemFloatTopClickListener, AdapterView.OnItemClickListener, MapAnnotation.MapAnnotationListener, ScrollViewScrollListener.ScrollViewListener, H5ActivityLoader.OnUrlLoadFinishListener, TicketListLoaderUtils.OnTicketListListener {
	// given parameter
	public static final String P_POI_0BJ = "poiObj";
	/**
	 * Extra key for an optional ScheduledSpot that comes before this one. When it is present, the
	 * traffic row is shown and a route between the two spots is requested.
	 */
	public static final String P_POI_OBJ_PRE = "_preSchedulePoiObj";

	/**
	 * Value of P_VISIBLE_NEARBY_MORE; it is also the default when the extra is missing.
	 */
	public static final int FLAG_VISIBLE_NEARBY_MORE = 1; // 附近浏览更多可见
	/**
	 * With this value the "more nearby" grid is hidden, and intent2POIDetailNearByActivity ignores
	 * clicks on it.
	 */
	public static final int FLAG_GONE_NEARBY_MORE = 2; // 隐藏
	public static final String P_VISIBLE_NEARBY_MORE = "comeFromPois";

	/**
	 * Page name returned by getStatPageName.
	 */
	private static final String STAT_NAME = "poi详情";

	// parameter
	protected Spot mSpot;
	/**
	 * Copied from the intent spot before any cached copy replaces mSpot. It is sent as spotId in
	 * every request, and a value above zero is required before tickets and day tours are
	 * requested.
	 */
	protected long mPoiId;
	protected ScheduledSpot mPreScheduleSpot;
	/**
	 * Set in initData from the spot's category, falling back to Category.TYPE_SCENE when the
	 * category is null. It drives labels, images, which requests are sent and the nearby category
	 * filter.
	 */
	protected int categoryType;
	/**
	 * These boxed Integer flags are only passed to HttpDataTask and matched with equals in
	 * onHttpRequestSuccess, so each one must stay distinct from the others and from
	 * FLAG_GET_TRAFFIC_BY_SPOT.
	 */
	private static final Integer HOTLE_BOOKING = 824;
	private static final Integer SPOT_RSOURCE = 8240;
	private static final Integer TYPE_NEARBYSEE = 916;
	private static final Integer HOTEL_COMMENT = 917;
	private static final Integer FLAG_AIR_STATION = 918;
	private static final Integer FLAG_DAY_TOUR = 919;
	/**
	 * A primitive int, unlike the flags above, so its branch in onHttpRequestSuccess compares by
	 * unboxing the flag with ==.
	 */
	protected static final int FLAG_GET_TRAFFIC_BY_SPOT = 31112;

	/**
	 * Indexed by category in handleBaseInfo: 0 for scene, shopping and entertainment; 1 for hotel;
	 * 2 for restaurant; 3 for airport.
	 */
	public static final String[] LABEL_BASIC_INFO = new String[] { "基本信息",
			"酒店信息", "餐厅信息", "机场信息" };
	/**
	 * Check-in date extra in milliseconds; getIntentSpot uses the current time when it is absent.
	 */
	public static final String KEY_DATA_TIME = "dataTime";
	/**
	 * Booking flag extra; getIntentSpot treats a missing value as true.
	 */
	public static final String KEY_IS_CAN_BOOKING = "isCanBooking";

	// position
	protected Position mPosition;

	// object
	protected Traffic mTraffic;
	/**
	 * Spot taken from mPreScheduleSpot. It is the first element of the traffic request pair and is
	 * passed as selfSpot to the route screen.
	 */
	protected Spot mPreSpot;

	// layout
	protected RelativeLayout poiDetailsTop;// 头不透明度变化的layout
	protected View poiDetailsViewBottom;
	protected HeadItemFloatingTop mHeadItemTop;
	protected HeadImage mHeadImage;
	protected List<Theme> mSpotThemes;
	protected TextView mAddress;
	protected AnimatTextView mAnimatTextView;
	protected TextView mTips;
	protected TextView mBaseinfoTitle;// 基本信息标题
	protected TextView mLocaltitle; // 当地名称
	protected TextView mOpentime; // 开放时间
	protected TextView mConsumption;// 人均消费
	protected TextView mFoodPoint;// 餐馆评分
	protected LinearLayout mClientEvaluate;
	protected TextView mPhone; // 电话
	protected TextView mWebsite; // 网址
	protected TextView mHotelSumGrade;// 评论总分数
	protected RatingBar mHotelStar;
	protected TextView mHotelGradeOne;// 评论分数
	protected TextView mHotelNameOne; // 评论人名
	protected TextView mHotelGoodOne;// 评论好的一条数据
	protected TextView mHotelBadOne;// 评论差的一条数据
	protected TextView mHotelGradeTwo;
	protected TextView mHotelNameTwo;
	protected TextView mHotelGoodTwo;
	protected TextView mHotelBadTwo;
	protected TextView mBtnAdoptPoiToJourney;// 加入到行程中的按钮
	protected View imgPagerNext;
	protected View imgPagerPre;
	protected List<Spot> spotsNearbyList;
	/**
	 * Collects wrappers from up to four sources (tickets, transfers, day tours, booking/activity)
	 * in the order their responses arrive. splitTicketList shows its first three when collapsed.
	 * The booking/activity wrapper is added at most once, guarded by isAdd.
	 */
	protected List<DiscountWrapper> mOriginWrappers = new ArrayList<DiscountWrapper>();// 获得的ticket,transfer,daytour,booking,active集合
	/**
	 * Held while the ticket, transfer and day tour callbacks append to mOriginWrappers. The
	 * booking/activity path appends without it.
	 */
	protected final Object mLock = new Object();// 集合锁

	protected ScenicSpotTicketAdpater mTicketAdapter;//门票、excursion
	protected POIDetailsNearbySeeAdapter mGridViewNearbyImagesAdapter;// 附近可见
	/**
	 * Read from the intent before findViews, because visibleNearbySeeMore and the nearby click
	 * handler both test it.
	 */
	protected int isVisibleNearbyMore = FLAG_VISIBLE_NEARBY_MORE;
	protected FootImageAdapter mAdapter;// 特色图片
	protected double mLongitude; // 经度
	protected double mLatitude; // 纬度
	protected int mCoordinate;// 地图类型标识
	protected float mRadius; // 半径
	protected LinearLayout mLayoutSpecialImage;
	protected View baseInfoLayout;
	/**
	 * Flipped by both the "more" row and the checkbox. While false, splitTicketList passes at most
	 * three wrappers to the adapter.
	 */
	protected boolean mIsTicketsOpen;// 门票、daytour、transfer列表是否展开
	protected View poiDetailHeadShade;

	protected GridView mGridSpecialImages;
	protected LinearLayout mLayoutNearbyImage;
	protected LinearLayout layout_poi_hotelGradeOne;
	protected LinearLayout layout_poi_hotelGradeTwo;

	protected CheckBox mDiscountCb;// 门票、daytour、transfer的文字折叠
	protected ListViewNoScroll mTicketPickupListView;// 门票，daytour，pickups

	// 总评分，评分的人名，好评，差评
	protected LinearLayout layout_poi_goodOne;
	protected LinearLayout layout_poi_badOne;
	protected LinearLayout layout_poi_goodTwo;
	protected LinearLayout layout_poi_badTwo;
	protected LinearLayout mLayoutGrade;
	protected View layoutHotelStar;

	protected LinearLayout mLayoutTipOrServer;
	protected LinearLayout mLayoutOverview;
	protected TextView mTxtTrafficInfo;
	protected LinearLayout mLayoutTicketDiscount;
	protected View mlayoutMoreTicket;
	/**
	 * Used as the check-in date for the hotel booking link; check-out is this value plus one day.
	 */
	protected long mDepData;// 订房间时出发日期

	protected View mHotelGoodAndBadViewOne; // 酒店评论两条之间的分隔线
	protected View mHotelGoodAndBadViewTwo; // 酒店评论两条之间的分隔线

	protected ViewPager mPager;

	// 打开询问路线布局
	protected View mHorizontalLayout; // 询问路线的整个布局
	/**
	 * True only while the ask-road overlay is visible, so onKeyDown can use the back key to close
	 * it instead of leaving the screen.
	 */
	protected boolean isAskRoadOpen;// 是否打开询问路线
	protected String mHActivityUrl;// H5专题url

	protected ImageView mPoiHeadNoLoading;// 当没有图片时显示

	/**
	 * Stays empty until the booking response sets it, before it is copied into the
	 * booking/activity wrapper.
	 */
	protected String bookingUrl = "";// booking url
	protected DiscountWrapper bookingAndActive;// 构造booking-Active 对象属性
	/**
	 * Passed to initBookingAndActiveObject to say which of the two URLs has just arrived.
	 */
	private int type_active = 1;// active 的标识
	private int type_booking = 2;// booking 的标识

	/**
	 * When false, hotels skip both the booking link request and the activity URL load, so no
	 * booking/activity wrapper is ever created.
	 */
	protected boolean mIsCanBooking;// 是否能订房
	protected AnimationLoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViews looks anything up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_detail);
		// Initial position for the map screen. update() later replaces it whenever the location
		// observer reports a new one.
		mPosition = UPLocationUtils.getInstance()
				.getPositionImmediate();
		// Must run before findViews, which draws mSpot on the map, and before initData, which
		// reads mSpot and mPoiId.
		getIntentSpot(getIntent());
		findViews();
		initData();
	}

	/**
	 * Expects the P_POI_0BJ extra to hold a Spot with a non-null position. If the local database
	 * already has a copy of this spot with resources, that copy replaces mSpot; otherwise the
	 * resources are fetched, and the response handler fills them in and saves the spot to the
	 * database.
	 */
	protected void getIntentSpot(Intent intent) {
		if (intent != null) {
			isVisibleNearbyMore = intent.getIntExtra(
					P_VISIBLE_NEARBY_MORE, FLAG_VISIBLE_NEARBY_MORE);
			// 未传入日期时默认为当前时间
			mDepData = intent.getLongExtra(
					KEY_DATA_TIME,
					System.currentTimeMillis());
			mIsCanBooking = intent.getBooleanExtra(
					KEY_IS_CAN_BOOKING, true);
			Bundle bdl = intent.getExtras();
			// The previous spot extra is optional; when it is null, handleTrafficEvent hides the
			// traffic row.
			mSpot = (Spot) bdl.getSerializable(P_POI_0BJ);
			mPreScheduleSpot = (ScheduledSpot) bdl.getSerializable(P_POI_OBJ_PRE);
			// Id, coordinates and radius are read from the intent spot before any cached copy
			// replaces mSpot, so nearby requests always use these values.
			mPoiId = mSpot.getPoiId();
			Position position = mSpot.getPosition();
			mLongitude = position.getLongitude();
			mLatitude = position.getLatitude();
			mCoordinate = position.getCoordinateSystem();
			mRadius = mSpot.getRadius();
			// Looks up the saved copy keyed by the poi id; its json field holds a serialized Spot.
			DBSpot dbSpot = Model.load(
					DBSpot.class, mSpot.getPoiId());
			if (null != dbSpot) {
				Spot spot = JsonUtils.json2bean(dbSpot.json,
						Spot.class);
				// 没有resource信息
				if (spot == null || spot.getResources() == null
						|| spot.getResources().size() == 0) {
					sendRequest();
				} else {
					// The cached spot replaces the intent spot as a whole, so the titles, tips and
					// overview shown come from the cache.
					mSpot = spot;
				}
			} else {
				sendRequest();
			}
		}
	}

	/**
	 * Looks up the views and wires click and item listeners. The map is initialised and drawn
	 * right away from mSpot, and sections that depend on later responses (nearby, comments,
	 * tickets) start hidden.
	 */
	private void findViews() {
		mHeadImage = (HeadImage) findViewById(R.id.poiHeadImage);
		mHeadItemTop = (HeadItemFloatingTop) findViewById(R.id.poiDetailHead);
		mLoadingView = (AnimationLoadingView) findViewById(R.id.poiDetailLoading);

		mBtnAdoptPoiToJourney = (TextView) findViewById(R.id.poiDetailBtnAdopt);
		// The button for adding the spot to the trip is always hidden on this screen.
		mBtnAdoptPoiToJourney.setVisibility(View.GONE);
		// 询问路线
		findViewById(R.id.onClickRoad).setOnClickListener(this);
		// 分享
		findViewById(R.id.onShareClick).setOnClickListener(this);
		findViewById(R.id.onClickRoadViewExit).setOnClickListener(this);
		findViewById(R.id.askRoadLayout).setOnClickListener(this);
		findViewById(R.id.poiDetailsMapLinear).setOnClickListener(this);

		mAddress = (TextView) findViewById(R.id.txt_poi_address);
		// 地图
		MapWebView poiDetailsMap = (MapWebView) findViewById(R.id.poiDetailsMapView);
		poiDetailsMap.setMapAnnotationListener(this);
		poiDetailsMap.initMap();
		// Relies on getIntentSpot having already set mSpot.
		poiDetailsMap.drawMap(mSpot);

		// 基本信息
		baseInfoLayout = findViewById(R.id.layout_poi_baseinfo);

		mBaseinfoTitle = (TextView) findViewById(R.id.txt_poi_baseinfoTitle);
		// 当地名称
		mLocaltitle = (TextView) findViewById(R.id.txt_poi_localtitle);
		layoutHotelStar = findViewById(R.id.layout_HotelStar);
		mHotelStar = (RatingBar) findViewById(R.id.poiDetailHotelStarRating);

		mOpentime = (TextView) findViewById(R.id.txt_poi_opentime);// 营业时间
		mConsumption = (TextView) findViewById(R.id.txt_poi_consumption);// 平均消费
		mFoodPoint = (TextView) findViewById(R.id.txt_poi_foodPoint);// 餐馆评分

		mPhone = (TextView) findViewById(R.id.txt_poi_phone);// 电话
		mWebsite = (TextView) findViewById(R.id.txt_poi_website);// 网址
		mWebsite.setOnClickListener(this);

		// head 的变化动画空间
		poiDetailsViewBottom = findViewById(R.id.poiDetailsViewBottom);
		poiDetailsTop = (RelativeLayout) findViewById(R.id.poiDetailsTop);
		poiDetailHeadShade = findViewById(R.id.poiDetailHeadShade);

		ScrollViewScrollListener scrollView = (ScrollViewScrollListener) findViewById(R.id.poi_detail_ScrollView);
		scrollView.setScrollViewListener(this);
		mPager = (ViewPager) findViewById(R.id.poi_detail_pager);

		mPoiHeadNoLoading = (ImageView) findViewById(R.id.poiHeadNoLoading);
		imgPagerPre = findViewById(R.id.poi_detail_pager_pre);
		imgPagerPre.setOnClickListener(this);
		imgPagerNext = findViewById(R.id.poi_detail_pager_next);
		imgPagerNext.setOnClickListener(this);

		// overview
		mLayoutOverview = (LinearLayout) findViewById(R.id.layout_poi_overview);
		mAnimatTextView = (AnimatTextView) findViewById(R.id.txt_poi_overview);

		// tips
		mLayoutTipOrServer = (LinearLayout) findViewById(R.id.layout_poi_tipOrServer);
		mTips = (TextView) findViewById(R.id.txt_poi_tips);// 温馨提示

		// 特殊图片
		mLayoutSpecialImage = (LinearLayout) findViewById(R.id.layout_poi_specialImage);
		mGridSpecialImages = (GridView) findViewById(R.id.specialImages);

		// 附近其他可见
		mLayoutNearbyImage = (LinearLayout) findViewById(R.id.layout_poi_nearbyImage);
		// Stays hidden until the nearby response returns at least one spot.
		mLayoutNearbyImage.setVisibility(View.GONE);
		GridView gridViewNearbyImages = (GridView) findViewById(R.id.nearbyImages);
		gridViewNearbyImages.setOnItemClickListener(this);
		mGridViewNearbyImagesAdapter = new POIDetailsNearbySeeAdapter(this);
		gridViewNearbyImages.setAdapter(mGridViewNearbyImagesAdapter);
		// Depends on isVisibleNearbyMore, which getIntentSpot has already read.
		visibleNearbySeeMore();

		// 酒店评论
		mClientEvaluate = (LinearLayout) findViewById(R.id.layout_poi_ClientEvaluate);// 客人评论
		// Shown only once the hotel comment response holds at least one comment.
		mClientEvaluate.setVisibility(View.GONE);
		mLayoutTicketDiscount = (LinearLayout) findViewById(R.id.layout_poi_ticketDiscount);// 门票优惠
		// Shown by splitTicketList as soon as mOriginWrappers is non-empty.
		mLayoutTicketDiscount.setVisibility(View.GONE);

		mlayoutMoreTicket = findViewById(R.id.poiDetailLayoutTicketMore);// 查看更多门票
		mlayoutMoreTicket.setOnClickListener(this);

		mDiscountCb = (CheckBox) findViewById(R.id.poiDetailDiscountCb);
		mDiscountCb.setOnClickListener(this);

		// 门票优惠
		mTicketPickupListView = (ListViewNoScroll) findViewById(R.id.poiDetailPickupTicket);
		mTicketPickupListView.setOnItemClickListener(this);
		// Starts empty; every later change to mOriginWrappers reaches it through splitTicketList.
		mTicketAdapter = new ScenicSpotTicketAdpater(mContext);
		mTicketPickupListView.setAdapter(mTicketAdapter);
	}

	/**
	 * 显示 附近可见更多
	 */
	private void visibleNearbySeeMore() {
		// The grid is either hidden or given an adapter that fills its own items through
		// setListDate. A click on the grid at position p opens the nearby list for
		// POIDetailsUtils.getCategoryType(p).
		GridView nearbySeeMore = (GridView) findViewById(R.id.nearbyMoreGridView);
		if(isVisibleNearbyMore == FLAG_GONE_NEARBY_MORE) {
			nearbySeeMore.setVisibility(View.GONE);
		} else {
			nearbySeeMore.setVisibility(View.VISIBLE);
			PoiDetailsMoreGridViewAdapter poiDetailsMoreGridViewAdapter = new PoiDetailsMoreGridViewAdapter(
					mContext);
			nearbySeeMore.setAdapter(poiDetailsMoreGridViewAdapter);
			poiDetailsMoreGridViewAdapter.setListDate();
			nearbySeeMore.setOnItemClickListener(this);
		}
	}

	/**
	 * Looked up only when a non-empty hotel comment response arrives, and looked up again on each
	 * such response, so these fields are null until then.
	 */
	private void findViewHotel() {
		mHotelSumGrade = (TextView) findViewById(R.id.text_poi_hotel_SumGrade);

		mLayoutGrade = (LinearLayout) findViewById(R.id.layout_hotel_sumGrade);// 总评分
		mHotelGradeOne = (TextView) findViewById(R.id.txt_poi_hotel_gradeOne); // 评分
		mHotelNameOne = (TextView) findViewById(R.id.txt_poi_hotel_nameOne);// 评论人名
		mHotelGoodOne = (TextView) findViewById(R.id.txt_poi_hotel_goodOne);// 好评
		mHotelBadOne = (TextView) findViewById(R.id.txt_poi_hotel_badOne);// 差评
		mHotelGoodAndBadViewOne = findViewById(R.id.txt_poi_hotel_ViewOne);

		mHotelGradeTwo = (TextView) findViewById(R.id.txt_poi_hotel_gradeTwo); // 评分
		mHotelNameTwo = (TextView) findViewById(R.id.txt_poi_hotel_nameTwo);// 评论人名
		mHotelGoodTwo = (TextView) findViewById(R.id.txt_poi_hotel_goodTwo);// 好评
		mHotelBadTwo = (TextView) findViewById(R.id.txt_poi_hotel_badTwo);// 差评
		mHotelGoodAndBadViewTwo = findViewById(R.id.txt_poi_hotel_ViewTwo);

		layout_poi_badOne = (LinearLayout) findViewById(R.id.layout_poi_badOne);
		layout_poi_badTwo = (LinearLayout) findViewById(R.id.layout_poi_badTwo);
		layout_poi_goodOne = (LinearLayout) findViewById(R.id.layout_poi_goodOne);
		layout_poi_goodTwo = (LinearLayout) findViewById(R.id.layout_poi_goodTwo);
		layout_poi_hotelGradeOne = (LinearLayout) findViewById(R.id.layout_poi_hotelGradeOne);
		layout_poi_hotelGradeTwo = (LinearLayout) findViewById(R.id.layout_poi_hotelGradeTwo);

		findViewById(R.id.text_poi_hotel_allComment).setOnClickListener(this);
	}

	private void initData() {
		// With no spot, the method returns before touching any view, so nothing is filled and no
		// request is sent.
		if (mSpot == null)
			return;

		// With a non-empty English title the header shows two lines: the spot title from
		// SpotUtils, then the English title. Otherwise it shows one line.
		if (mSpot.getEnglishTitle() != null
				&& !TextUtils.isEmpty(mSpot.getEnglishTitle())) {
			mHeadItemTop.setMiddleTextAndBack(
					SpotUtils.getSpotTitle(mSpot),
					String.valueOf(mSpot.getEnglishTitle()));
		} else {
			mHeadItemTop.setMiddleAndBack(
					SpotUtils.getSpotTitle(mSpot));
		}
		mHeadItemTop.setOnHeadItemClickListener(this);

		// Sets up the previous-spot row and, if there is a previous spot, starts the traffic
		// request.
		handleTrafficEvent();

		Category category = mSpot.getCategory();
		if (category != null)
			categoryType = category.getType();
		else
			categoryType = Category.TYPE_SCENE;
		// A non-positive id skips the ticket and day tour requests; their results would otherwise
		// go to onTicketListSuccess and the FLAG_DAY_TOUR branch.
		if (mPoiId > 0) {
			// 获取门票信息
			TicketListLoaderUtils loaderTickets = new TicketListLoaderUtils(
					mContext, this);
			loaderTickets.sendRequestTicketList(mPoiId);
			// 获取daytour
			sendRequestDayTour();
		}
		// Only airports request transfers; these are added to the same list as the tickets.
		if (categoryType == Category.TYPE_AIRPORT) {
			sendRequestForAirStation();
		}
		// 附近可见
		sendNearbySeeSeeRequest();
		// 如果是酒店发送评论数据请求
		if (categoryType == Category.TYPE_HOTEL) {
			sendHotelCommentRequest();
			// 如果能订房，就去获得booking的url
			if (mIsCanBooking) {
				sendHotelBookingRequest();
				// 同时去获得激活专题url
				new H5ActivityLoader().load(mContext, this);
			}
		}

		// 图片列表
		mSpotThemes = POIDetailsUtils.getPoiThemes(mSpot.getThemes());
		// With no themes the pager row is hidden. With one theme the arrows are hidden. With more
		// than one, the pager starts at Integer.MAX_VALUE / 2 (1073741823), the middle of the
		// index range.
		if (mSpotThemes == null || mSpotThemes.size() < 1) {
			findViewById(R.id.poi_detail_ll_pager).setVisibility(View.GONE);
		} else {
			if (mSpotThemes.size() == 1) {
				imgPagerNext.setVisibility(View.GONE);
				imgPagerPre.setVisibility(View.GONE);
			}
			mPager.setAdapter(new PoiDetailPageAdapter(mSpotThemes, this));
			if (mSpotThemes.size() > 1)
				mPager.setCurrentItem(Integer.MAX_VALUE / 2);
		}

		// The category placeholder is always assigned, but it is only visible when the spot has no
		// background resources.
		mPoiHeadNoLoading.setImageResource(BitmapUtils
				.getBitmapRes(categoryType));

		// The resource response handler repeats this same header choice after it fills in
		// resources that were missing here.
		String[] arr = POIDetailsUtils.getBackgroundRes(mSpot.getResources());

		if (arr != null && arr.length > 0) {
			mHeadImage.setVisibility(View.VISIBLE);
			mPoiHeadNoLoading.setVisibility(View.GONE);
			mHeadImage.init(this, arr, categoryType);
		} else {
			mHeadImage.setVisibility(View.GONE);
			mPoiHeadNoLoading.setVisibility(View.VISIBLE);
		}

		// Only restaurants get mAdapter. The resource response handler relies on a null mAdapter
		// to keep the special image block hidden for other categories.
		if (categoryType == Category.TYPE_RESTAURANT) {
			mAdapter = new FootImageAdapter(this);
			mGridSpecialImages.setAdapter(mAdapter);
			List<Resource> ress = POIDetailsUtils.getItemRes(mSpot
					.getResources());
			if (ress != null && ress.size() > 0) {
				mAdapter.setResource(ress);
				mLayoutSpecialImage.setVisibility(View.VISIBLE);
			} else {
				mLayoutSpecialImage.setVisibility(View.GONE);
			}
		} else {
			mLayoutSpecialImage.setVisibility(View.GONE);
		}

		// 基本信息
		handleBaseInfo();

		// The position is not null-checked here; getIntentSpot has already read coordinates from
		// it.
		Position postionObj = mSpot.getPosition();
		if (mAddress != null) {
			ViewUtils.str2XmlView(postionObj.getAddress(), mAddress, "");
		}

		// 温馨提示
		if (mSpot.getTips() == null || mSpot.getTips().length() == 0) {
			mLayoutTipOrServer.setVisibility(View.GONE);
		} else {
			mTips.setText(mSpot.getTips());
		}

		// 概述
		String overview = mSpot.getOverview();
		if (overview == null || overview.length() == 0) {
			mLayoutOverview.setVisibility(View.GONE);
		} else {
			mAnimatTextView.setText(overview);
		}
	}

	/**
	 * 处理基本信息
	 */
	private void handleBaseInfo() {
		// Each row that ends up visible sets this flag; if no row is shown, the whole basic info
		// block is hidden at the end.
		boolean isBaseInfoLayoutShow = false;

		Category category = mSpot.getCategory();

		// Picks the block title from LABEL_BASIC_INFO by category; other categories keep the
		// layout's title.
		switch (categoryType) {
		case Category.TYPE_SCENE:
		case Category.TYPE_SHOPPING:
		case Category.TYPE_ENTERTAINMENT:
			ViewUtils.str2XmlView(LABEL_BASIC_INFO[0], mBaseinfoTitle);
			break;
		case Category.TYPE_HOTEL:
			ViewUtils.str2XmlView(LABEL_BASIC_INFO[1], mBaseinfoTitle);
			break;
		case Category.TYPE_RESTAURANT:
			ViewUtils.str2XmlView(LABEL_BASIC_INFO[2], mBaseinfoTitle);
			break;
		case Category.TYPE_AIRPORT:
			ViewUtils.str2XmlView(LABEL_BASIC_INFO[3], mBaseinfoTitle);
			break;
		default:
			break;
		}
		// 当地名称
		if (!TextUtils.isEmpty(mSpot.getLocalTitle())) {
			isBaseInfoLayoutShow = true;
			findViewById(R.id.layout_localtitle).setVisibility(View.VISIBLE);
			mLocaltitle.setText("当地名称:" + mSpot.getLocalTitle());
		} else {
			findViewById(R.id.layout_localtitle).setVisibility(View.GONE);
		}

		// 营业时间
		if (categoryType != Category.TYPE_HOTEL
				&& null != mSpot.getBusinessHours()
				&& mSpot.getBusinessHours().getOpenTime() > 0
				&& mSpot.getBusinessHours().getCloseTime() > 0) {
			findViewById(R.id.layout_opentime).setVisibility(View.VISIBLE);
			String open = TimesUtils.getTime(mSpot.getBusinessHours()
					.getOpenTime());
			String close = TimesUtils.getTime(mSpot.getBusinessHours()
					.getCloseTime());
			mOpentime.setText(getResources().getString(R.string.poi_time) + open
					+ " - " + close);
			mOpentime.setVisibility(View.VISIBLE);
			isBaseInfoLayoutShow = true;
		} else {
			findViewById(R.id.layout_opentime).setVisibility(View.GONE);
		}

		// The suggested visit time row is shown only when the formatted time is non-empty and the
		// category counts as a play type. There is no else branch, so otherwise it keeps its
		// layout visibility.
		long proposalTime = SpotUtils.getProposalTime(mSpot);
		String strTime = TimesUtils.getStringOfTime(proposalTime);
		if (!TextUtils.isEmpty(strTime) && RouteUtils.categoryIsPlayType(category)) {
			findViewById(R.id.layout_detiltime).setVisibility(View.VISIBLE);
			TextView tvProposalTime = (TextView) findViewById(R.id.txt_poi_dealTime);// 时间段
			tvProposalTime.setText("建议游玩时间: " + strTime);
			isBaseInfoLayoutShow = true;
		}

		// 平均消费
		String prefixConsumption = getResources().getString(
				R.string.poi_consumption);
		if (category != null
				&& category.getType() == Category.TYPE_RESTAURANT) {
			prefixConsumption = getResources().getString(
					R.string.poi_average_consumption);
		}

		if (category != null
				&& category.getType() == Category.TYPE_HOTEL) {
			prefixConsumption = getResources()
					.getString(R.string.poi_low_price);
		}

		int consumption = SpotUtils.getConsumption(mSpot);
		// The consumption row is skipped for hotels. Otherwise the amount is formatted with
		// StringUtils.getStringCommaSeparator and followed by the currency name for the spot's
		// city, or by nothing when the city is null.
		if (consumption > 0 && categoryType != Category.TYPE_HOTEL) {
			findViewById(R.id.layout_consumption).setVisibility(View.VISIBLE);
			City city = mSpot.getCity();
			String rateName = "";
			if (null != city) {
				rateName = RateUtils.getRateNameByCityId(city
						.getCityId());
			}
			String consumptionStr;
			if (consumption > 0) {
				String strConsumption = StringUtils
						.getStringCommaSeparator(consumption);
				consumptionStr = strConsumption + rateName;
			} else {
				consumptionStr = "免费";
			}
			ViewUtils.str2XmlView(prefixConsumption + consumptionStr,
					mConsumption);
			isBaseInfoLayoutShow = true;
		} else {
			findViewById(R.id.layout_consumption).setVisibility(View.GONE);
		}

		// 电话
		if (!TextUtils.isEmpty(mSpot.getPhone())) {
			isBaseInfoLayoutShow = true;
			ViewUtils.str2XmlView(mSpot.getPhone(), mPhone,
					getResources().getString(R.string.poi_phone));
			findViewById(R.id.layout_telephone).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_telephone).setVisibility(View.GONE);
		}

		// 餐馆评分
		if (categoryType == Category.TYPE_RESTAURANT) {
			float point = mSpot.getPoint();
			String hotelPoint = StringUtils.getHotelPoint(point);
			if (!TextUtils.isEmpty(hotelPoint)) {
				mFoodPoint.setText("餐厅评分: " + hotelPoint);
				isBaseInfoLayoutShow = true;
				findViewById(R.id.layout_foodPoint).setVisibility(View.VISIBLE);
			}
		}

		// 酒店星级
		float star = mSpot.getStar();
		// The star bar is capped at 5 and gets the star value truncated to an int, e.g. 4.5 shows
		// as 4.
		if (star > 0 && categoryType == Category.TYPE_HOTEL) {
			layoutHotelStar.setVisibility(View.VISIBLE);
			isBaseInfoLayoutShow = true;
			mHotelStar.setMax(5);
			mHotelStar.setProgress((int) star);
		} else {
			layoutHotelStar.setVisibility(View.GONE);
		}

		// 网址
		String webSite = mSpot.getWebSite();
		if (!TextUtils.isEmpty(webSite) && categoryType != Category.TYPE_HOTEL) {
			isBaseInfoLayoutShow = true;
			// Only the displayed text is cut: a 100-character URL shows its first 70 characters
			// plus "...". A click still opens the full mSpot.getWebSite().
			if (webSite.length() > 70) {
				webSite = webSite.substring(0, 70);
				webSite = webSite + "...";
			}
			mWebsite.setText(webSite);
			findViewById(R.id.layout_website).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_website).setVisibility(View.GONE);
		}
		if (isBaseInfoLayoutShow) {
			baseInfoLayout.setVisibility(View.VISIBLE);
		} else {
			baseInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires the previous-spot row and the traffic text to intent2Traffic. The row appears only
	 * when a previous scheduled spot was passed in; in that case its title is shown and the route
	 * request is sent.
	 */
	private void handleTrafficEvent() {
		View layoutTraffic = findViewById(R.id.poiDetailLayoutPrePoi);
		layoutTraffic.setOnClickListener(this);
		TextView txtPoiName = (TextView) findViewById(R.id.poiDetailPrePoi);
		mTxtTrafficInfo = (TextView) findViewById(R.id.poiDetailTrafficDetail);
		mTxtTrafficInfo.setOnClickListener(this);

		if (mPreScheduleSpot == null) {
			layoutTraffic.setVisibility(View.GONE);
		} else {
			layoutTraffic.setVisibility(View.VISIBLE);
			mPreSpot = mPreScheduleSpot.getSpot();
			txtPoiName.setText(SpotUtils.getSpotTitle(mPreSpot));
			getTrafficInfo();
		}
	}

	/**
	 * 获得交通状况
	 */
	private void getTrafficInfo() {
		// Sends the pair [previous spot, this spot] as JSON in the jsonSpots parameter.
		// handleTrafficInfoShow uses the first Traffic in the response.
		Spot[] arraySpot = new Spot[] { mPreSpot, mSpot };
		if (arraySpot != null && arraySpot.length > 0) {
			String arrayJson = JsonUtils.bean2json(arraySpot);
			if (arrayJson.length() > 0) {
				HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST,
						"/traffic/traffics/here/route/spots/cached", mContext,
						FLAG_GET_TRAFFIC_BY_SPOT);
				task.setOnTaskFinishListener(this);
				task.addParam("jsonSpots", arrayJson);
				task.execute();
			}
		}
	}

	/**
	 * The transfer list for this spot comes back under FLAG_AIR_STATION.
	 */
	private void sendRequestForAirStation() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/pickup/pickups/spot", mContext, FLAG_AIR_STATION);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		task.addParam("start", 0);
		task.addParam("count", -1);
		task.execute();
	}

	/**
	 * The day tour list for this spot comes back under FLAG_DAY_TOUR.
	 */
	private void sendRequestDayTour() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/daytour/daytours/spot", mContext, FLAG_DAY_TOUR);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		task.addParam("start", 0);
		task.addParam("count", -1);
		task.execute();
	}

	/**
	 * 酒店评论
	 */
	private void sendHotelCommentRequest() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/comment/comments/spotId", mContext, HOTEL_COMMENT);
		task.addParam("spotId", mPoiId);
		task.addParam("start", 0);
		// Asks for two comments, matching the two comment slots that setHotelCommentData can fill.
		task.addParam("count", 2);
		task.setOnTaskFinishListener(this);
		task.execute();
	}

	/**
	 * 酒店订房
	 */
	private void sendHotelBookingRequest() {
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/order/link/hotel/booking/book", mContext, HOTLE_BOOKING);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		//接收选择日期传递的时间
		task.addParam("checkinDate", mDepData);
		// Check-out is one day after check-in: 24 * 60 * 60 * 1000 = 86,400,000 ms.
		task.addParam("checkoutDate", mDepData + 24 * 60 * 60 * 1000);
		task.execute();
	}

	/**
	 * 发送附近可见请求
	 */
	private void sendNearbySeeSeeRequest() {
		String url = "/spot/spots/thin/location/category";
		// True whenever mSpot is set, and only then is the radius sent.
		boolean falgFrom = false;
		if (mSpot != null) {
			falgFrom = true;
		}
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
				mContext, TYPE_NEARBYSEE);

		// Hotels, restaurants, shopping and entertainment all ask for nearby scenes; airports ask
		// for shopping. Other categories send no category filter.
		switch (categoryType) {
		case Category.TYPE_SCENE:
		case Category.TYPE_HOTEL:
		case Category.TYPE_RESTAURANT:
		case Category.TYPE_SHOPPING:
		case Category.TYPE_ENTERTAINMENT:
			task.addParam("categoryType", Category.TYPE_SCENE);
			break;
		case Category.TYPE_AIRPORT:
			task.addParam("categoryType", Category.TYPE_SHOPPING);
			break;
		default:
			break;
		}
		ArrayList<Long> poiIds = new ArrayList<Long>(1);
		poiIds.add(mPoiId);
		task.addParam("start", 0);
		task.addParam("count", 6);
		// Excludes this spot's own id and asks for six results sorted by type 0, centred on the
		// coordinates read from the intent.
		task.addParam("excludeSpotIds", JsonUtils.bean2json(poiIds));
		task.addParam("longitude", mLongitude);
		task.addParam("latitude", mLatitude);
		task.addParam("coordinateSystem", mCoordinate);
		task.addParam("sortType", 0);
		if (falgFrom) {
			task.addParam("radius", mRadius);
		}
		task.execute();
	}

	/**
	 * 向服务器发送请求,获取图片
	 */
	private void sendRequest() {
		// Fetches the spot's resources when the cache had none. The result is handled under
		// SPOT_RSOURCE.
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
				"/spot/spot/resource", mContext, SPOT_RSOURCE);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int what, int code, Object message,
			Object flag) {
		// Every response body is treated as a String. Each branch parses it into the type it
		// expects, and a null or empty body mostly leaves the UI as it was.
		String msg = (String) message;
		// Rebuilds the resource list and repeats initData's header and special image choices. It
		// then saves the updated spot, so the next time this spot is opened getIntentSpot can use
		// the cached copy.
		if (SPOT_RSOURCE.equals((Integer) flag)) {// 获取资源信息
			if (!TextUtils.isEmpty(msg)) {
				Resource[] resArray = JsonUtils.json2bean(msg,
						Resource[].class);
				if (resArray == null || resArray.length == 0) {
				} else {
					List<Resource> resources = new ArrayList<Resource>();
					for (Resource resource : resArray) {
						resources.add(resource);
					}
					mSpot.setResources(resources);
					String[] arrayRes = POIDetailsUtils
							.getBackgroundRes(mSpot.getResources());
					if (arrayRes != null && arrayRes.length > 0) {
						mHeadImage.setVisibility(View.VISIBLE);
						mPoiHeadNoLoading.setVisibility(View.GONE);
						mHeadImage.init(this, arrayRes, categoryType);
					} else {
						mHeadImage.setVisibility(View.GONE);
						mPoiHeadNoLoading.setVisibility(View.VISIBLE);
					}
					if (mAdapter != null) {
						List<Resource> ress = POIDetailsUtils
								.getItemRes(mSpot.getResources());
						if (ress != null && ress.size() > 0) {
							mAdapter.setResource(ress);
							mLayoutSpecialImage.setVisibility(View.VISIBLE);
						} else {
							mLayoutSpecialImage.setVisibility(View.GONE);
						}
					} else {
						mLayoutSpecialImage.setVisibility(View.GONE);
					}
					DBSpot spotDB = new DBSpot(mSpot);
					spotDB.save();
				}
			}
		} else if (HOTLE_BOOKING.equals((Integer) flag)) {//酒店预定 (booking)
			// An empty response falls back to a fixed default booking URL, so the booking entry is
			// still added.
			if (!TextUtils.isEmpty(msg)) {
				bookingUrl = msg;
			} else {
				bookingUrl = "http://www.booking.com/";
			}
			initBookingAndActiveObject(type_booking);
		} else if (TYPE_NEARBYSEE.equals((Integer) flag)) {//附近可见
			if (null == msg || TextUtils.isEmpty(msg)) {
				// 没有数据
			} else {
				Spot[] arrSpot = JsonUtils.json2bean(msg,
						Spot[].class);
				if (arrSpot == null || arrSpot.length <= 0) {
					// 没有返回数据默认隐藏控件
					mLayoutNearbyImage.setVisibility(View.GONE);
				} else {
					// Keeps the list so onItemClick can map a grid position back to the spot it
					// opens.
					spotsNearbyList = ArrayUtil.getArrayList(arrSpot);
					mLayoutNearbyImage.setVisibility(View.VISIBLE);
					mGridViewNearbyImagesAdapter.setPOIDetailsNearbyData(
							spotsNearbyList, mSpot);
				}
			}
		} else if (HOTEL_COMMENT.equals((Integer) flag)) {// 酒店评论
			if (null == msg || TextUtils.isEmpty(msg)) {
				// 没有数据默认隐藏控件
				mClientEvaluate.setVisibility(View.GONE);
			} else {
				// The hotel views are looked up before the comments are parsed, because every
				// branch below may touch them.
				findViewHotel();
				Comment comment[] = JsonUtils
						.json2bean(msg, Comment[].class);
				if (comment == null || comment.length <= 0) {
					// 没有返回数据默认隐藏控件
					mClientEvaluate.setVisibility(View.GONE);
				} else {
					mClientEvaluate.setVisibility(View.VISIBLE);
					// The overall score row appears only for a positive point value, formatted by
					// StringUtils.getHotelPoint.
					if (mSpot.getPoint() > 0) {
						mLayoutGrade.setVisibility(View.VISIBLE);
						float point = mSpot.getPoint();
						mHotelSumGrade.setText(StringUtils.getHotelPoint(point));
					} else {
						mLayoutGrade.setVisibility(View.GONE);
					}
					setHotelCommentData(comment);
				}
			}
		} else if (FLAG_AIR_STATION.equals((Integer) flag)) {//机场
			// Transfers are wrapped and appended under mLock, the same lock the ticket and day
			// tour callbacks use, and then the visible list is recomputed.
			synchronized (mLock) {
				if (!TextUtils.isEmpty(msg)) {
					PickupService[] transfers = JsonUtils.json2bean(msg,PickupService[].class);
					List<PickupService> listTransfers = JsonUtils.arr2List(transfers);
					if (listTransfers != null && listTransfers.size() > 0) {
						// 接送价格进行封装
						List<DiscountWrapper> fransferWrappers = DiscountWrapper.coverTransfer2Wrapper(listTransfers);
						mOriginWrappers.addAll(fransferWrappers);
						splitTicketList();
					}
				}
			}
		} else if (FLAG_DAY_TOUR.equals((Integer) flag)) {//daytour
			// Day tours are handled like transfers: wrapped, appended under the shared lock, then
			// re-split.
			synchronized (mLock) {
				if (!TextUtils.isEmpty(msg)) {
					DayTour[] dayTours = JsonUtils.json2bean(msg,DayTour[].class);
					List<DayTour> dayTourList = JsonUtils.arr2List(dayTours);
					if (dayTourList != null && dayTourList.size() > 0) {
						List<DiscountWrapper> discountWrappers = DiscountWrapper.coverDayTour2Wrapper(dayTourList);
						mOriginWrappers.addAll(discountWrappers);
						splitTicketList();
					}
				}
			}
		} else if (FLAG_GET_TRAFFIC_BY_SPOT == (Integer) flag) {
			Traffic[] traffics = JsonUtils.json2bean(msg,
					Traffic[].class);
			// A body that does not parse gives a null array, which handleTrafficInfoShow ignores.
			handleTrafficInfoShow(traffics);
		}
	}

	/**
	 * 封装booking-active对象
	 * @param type
	 */
	private void initBookingAndActiveObject(int type) {
		// Whichever of the booking response or the activity loader arrives first creates the
		// single wrapper; the second only sets its own URL on it. Example: booking arrives, so the
		// wrapper is created with the booking URL and added. The activity arrives later, so the
		// same wrapper gets the activity URL, is not added again, and the list is re-split.
		if (bookingAndActive == null) {
			bookingAndActive = new DiscountWrapper(
					DiscountWrapper.prority_booking_active);
			bookingAndActive.setType(DiscountWrapper.type_booking_active);
			BookingActive bookingActive = new BookingActive();
			bookingActive.setSpot(mSpot);
			bookingAndActive.setBookingActive(bookingActive);
		}
		if (type == type_booking) {
			bookingAndActive.getBookingActive().setUrlBooking(bookingUrl);
		}
		if (type == type_active) {
			bookingAndActive.getBookingActive().setUrlActive(mHActivityUrl);
		}
		if (isAdd() == false) {
			mOriginWrappers.add(bookingAndActive);
		}
		splitTicketList();
	}

	/**
	 * Reports whether a booking/activity wrapper is already in mOriginWrappers, by scanning for
	 * its type.
	 */
	private boolean isAdd() {
		for (DiscountWrapper wrapper : mOriginWrappers) {
			if (wrapper.getType() == DiscountWrapper.type_booking_active) {
				return true;
			}
		}
		return false;
	}

	private void handleTrafficInfoShow(Traffic[] traffics) {
		// Only the first route is shown. Fee and duration are truncated to int, and the city id is
		// -1 when the spot has no city; TrafficUtils builds the display text from these values.
		if (traffics != null && traffics.length > 0) {
			mTraffic = traffics[0];
			int fee = (int) mTraffic.getFee();
			int time = (int) mTraffic.getDuration();
			int mode = mTraffic.getTransportation();
			float distance = mTraffic.getDistance();
			City city = mSpot.getCity();
			long cityid =-1;
			if(city != null){
				cityid = city.getCityId();
			}
			String trafficInfo = TrafficUtils.getTrafficString(
					distance,  mode, fee, time,
					cityid, mContext);
			mTxtTrafficInfo.setText(trafficInfo);
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		// Failures are only logged; each section keeps the visibility it had before the request.
		LogUtils.Error("request failed");
	}

	private void setHotelCommentData(Comment[] comment) {
		// One comment fills the first slot and hides the second. Two or more fill both slots from
		// the first two. The caller already skips an empty array.
		if (comment.length == 1) {
			layout_poi_hotelGradeTwo.setVisibility(View.GONE);
			layout_poi_hotelGradeOne.setVisibility(View.VISIBLE);
			getCommentNumberData(comment[0], mHotelGradeOne, mHotelNameOne,
					mHotelGoodOne, mHotelBadOne, layout_poi_goodOne,
					layout_poi_badOne, mHotelGoodAndBadViewOne);
		} else if (comment.length > 1) {
			layout_poi_hotelGradeTwo.setVisibility(View.VISIBLE);
			layout_poi_hotelGradeOne.setVisibility(View.VISIBLE);
			getCommentNumberData(comment[0], mHotelGradeOne, mHotelNameOne,
					mHotelGoodOne, mHotelBadOne, layout_poi_goodOne,
					layout_poi_badOne, mHotelGoodAndBadViewOne);
			getCommentNumberData(comment[1], mHotelGradeTwo, mHotelNameTwo,
					mHotelGoodTwo, mHotelBadTwo, layout_poi_goodTwo,
					layout_poi_badTwo, mHotelGoodAndBadViewTwo);
		}
	}

	/**
	 * 把一条评论的评分、评论人名和好评差评填入对应控件
	 */
	private void getCommentNumberData(Comment comment, TextView hotelGrade,
			TextView hotelName, TextView hotelGood, TextView hotelBad,
			LinearLayout layout_poi_good, LinearLayout layout_poi_bad, View hotelGoodAndBadView) {
		// 评分
		if (comment.getScore() > 0) {
			// A non-positive score is made INVISIBLE rather than GONE, so the row keeps its space.
			// The name below is handled the same way.
			hotelGrade.setVisibility(View.VISIBLE);
			hotelGrade.setText("" + comment.getScore());
		} else {
			hotelGrade.setVisibility(View.INVISIBLE);
		}

		// 评论人名
		if (comment.getAccountAlias() != null
				&& comment.getAccountAlias().length() > 0) {
			hotelName.setVisibility(View.VISIBLE);
			hotelName.setText(comment.getAccountAlias());
		} else {
			hotelName.setVisibility(View.INVISIBLE);
		}

		// 好评差评
		String positive = comment.getPositive();
		String negative = comment.getNegative();
		// With both texts present, both rows and the divider are shown. With only one, just that
		// row is shown and the divider is hidden. With neither, the visibilities are left as they
		// were.
		if (positive != null && !TextUtils.isEmpty(positive)
				&& negative != null && !TextUtils.isEmpty(negative)) {
			layout_poi_good.setVisibility(View.VISIBLE);
			layout_poi_bad.setVisibility(View.VISIBLE);
			hotelGoodAndBadView.setVisibility(View.VISIBLE);
			hotelGood.setText("" + positive);
			hotelBad.setText("" + negative);
		} else if (positive != null && !TextUtils.isEmpty(positive)) {
			layout_poi_good.setVisibility(View.VISIBLE);
			layout_poi_bad.setVisibility(View.GONE);
			hotelGoodAndBadView.setVisibility(View.GONE);
			hotelGood.setText("" + positive);
		} else if (negative != null && !TextUtils.isEmpty(negative)) {
			layout_poi_good.setVisibility(View.GONE);
			layout_poi_bad.setVisibility(View.VISIBLE);
			hotelGoodAndBadView.setVisibility(View.GONE);
			hotelBad.setText("" + negative);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The location observer is registered only while the screen is in the foreground; update()
		// is what refreshes mPosition.
		UPLocationUtils.getInstance().addObserver(this);
		UPLocationUtils.getInstance().resume();
	}

	@Override
	public void onPause() {
		// Unregisters before super.onPause so no location update arrives while the screen is
		// paused.
		UPLocationUtils.getInstance().deleteObserver(this);
		UPLocationUtils.getInstance().pause();
		super.onPause();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Accepts only UPLocationUtils updates carrying a HashMap whose "position" entry is
		// non-null; anything else leaves mPosition unchanged.
		if (observable instanceof UPLocationUtils) {
			if (data != null && data instanceof HashMap) {
				HashMap<String, Position> hashmap = (HashMap<String, Position>) data;
				if (hashmap != null && hashmap.get("position") != null) {
					mPosition = hashmap.get("position");
				}
			}
		}
	}

	@Override
	public String getStatPageName() {
		return STAT_NAME;
	}

	private void onShareClick() {
		Intent intentShare = new Intent();
		// The share screen reads the spot from the share_key_poi extra.
		intentShare.putExtra("share_key_poi", mSpot);
		intentShare.setClass(this, SharePOIActivity.class);
		startActivity(intentShare);
	}

	private void onClickRoad() {
		// Fills the ask-road overlay from mSpot and hides any field that is empty. The background
		// comes from POIDetailsUtils by category, and isAskRoadOpen is set so the back key closes
		// the overlay.
		mHorizontalLayout = findViewById(R.id.poiDetailRoadHorizontalLayout);
		TextView localTitle = (TextView) findViewById(R.id.poiDetailRoadLocalTitle);
		TextView address = (TextView) findViewById(R.id.poiDetailRoadAddress);
		TextView engtlishTitle = (TextView) findViewById(R.id.poiDetailRoadEnglishTitle);
		View addressLayout = findViewById(R.id.poiDetailRoadLayoutAddress);
		TextView title = (TextView) findViewById(R.id.poiDetailRoadTitle);
		mHorizontalLayout.setBackgroundResource(POIDetailsUtils
				.getBackgroundResId(categoryType));
		if (mSpot != null) {
			String localT = mSpot.getLocalTitle();
			if (!TextUtils.isEmpty(localT)) {
				localTitle.setText(localT);
			} else {
				localTitle.setVisibility(View.GONE);
			}
			Position postionObj = mSpot.getPosition();
			if (postionObj != null && postionObj.getAddress() != null) {
				address.setText(postionObj.getAddress());
			} else {
				addressLayout.setVisibility(View.GONE);
			}
			String engtlishT = mSpot.getEnglishTitle();

			if (!TextUtils.isEmpty(engtlishT)) {
				engtlishTitle.setText(engtlishT);
			} else {
				engtlishTitle.setVisibility(View.GONE);
			}

			String tT = mSpot.getTitle();
			if (!TextUtils.isEmpty(tT)) {
				title.setText(tT);
			} else {
				title.setVisibility(View.GONE);
			}
		}
		mHorizontalLayout.setVisibility(View.VISIBLE);
		isAskRoadOpen = true;
	}

	// 关闭询问路线布局
	private void closeAskRoad() {
		isAskRoadOpen = false;
		if (mHorizontalLayout != null)
			mHorizontalLayout.setVisibility(View.GONE);
	}

	// 返回键先关闭询问路线布局
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the overlay is open, back closes it and consumes the key; otherwise the normal
		// back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isAskRoadOpen) {
			closeAskRoad();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onShareClick:
			onShareClick();
			break;
		case R.id.txt_poi_website:
			// Opens the full, untruncated website from mSpot in BookingTicketActivity.
			String webSite = mSpot.getWebSite();
			Intent intentWeb = new Intent(this, BookingTicketActivity.class);
			intentWeb.putExtra("key_url", webSite);
			startActivity(intentWeb);
			break;
		case R.id.poi_detail_pager_pre:
		case R.id.poi_detail_pager_next:
			// Next moves forward one page. Previous moves back one, and below zero it jumps to
			// mSpotThemes.size(): with 3 themes, previous from page 0 goes to page 3.
			int position = mPager.getCurrentItem();
			if (v.getId() == R.id.poi_detail_pager_next) {
				position++;
			} else if (--position < 0) {
				position = mSpotThemes.size();
			}
			mPager.setCurrentItem(position, true);
			break;
		case R.id.text_poi_hotel_allComment:
			Intent intentComment = new Intent();
			intentComment.putExtra("spotId_Comment", mSpot);
			intentComment.setClass(this, HotelCommentActivity.class);
			startActivity(intentComment);
			break;
		case R.id.poiDetailsMapLinear:
			intent2PoiDetailsMapActivity();
			break;
		case R.id.onClickRoad:
			onClickRoad();
			break;
		case R.id.poiDetailLayoutTicketMore:
		case R.id.poiDetailDiscountCb:// daytour、transfer的展开
			// Both the "more" row and the checkbox flip the same flag. The checkbox is set to
			// match so either control reflects the state, then the visible list is rebuilt.
			mIsTicketsOpen = !mIsTicketsOpen;
			mDiscountCb.setChecked(mIsTicketsOpen);
			splitTicketList();
			break;
		case R.id.poiDetailLayoutPrePoi:
		case R.id.poiDetailTrafficDetail:
			intent2Traffic();
			break;
		case R.id.onClickRoadViewExit:
			closeAskRoad();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到WebViewJourneyDetailActivity,查看路线详情
	 */
	private void intent2Traffic() {
		// Does nothing until the traffic response has set mTraffic. It then passes both spots and
		// the route to the route detail screen.
		if (mTraffic != null) {
			Intent inteTraffic = new Intent();
			Bundle bdTraffic = new Bundle();
			bdTraffic.putSerializable("selfSpot", mPreSpot);
			bdTraffic.putSerializable("otherSpot", mSpot);
			bdTraffic.putSerializable("otherTraffic", mTraffic);
			inteTraffic.putExtras(bdTraffic);
			inteTraffic.setClass(mContext, WebViewJourneyDetailActivity.class);
			startActivity(inteTraffic);
		}
	}

	/**
	 * 跳转到PoiDetailMapActivity,查看poi在地图上的详细位置
	 */
	private void intent2PoiDetailsMapActivity() {
		// Needs a known position. The user's location is wrapped in a temporary Spot with poi id
		// -1, passed as selfSpot next to this spot.
		if (mPosition != null) {
			Intent intentGoMap = new Intent();
			Bundle bd = new Bundle();
			Spot spot = new Spot();
			spot.setPoiId(-1);
			spot.setPosition(mPosition);
			spot.setTitle("我的位置");
			bd.putSerializable("selfSpot", spot);
			bd.putSerializable("otherSpot", mSpot);
			intentGoMap.putExtras(bd);
			intentGoMap.setClass(this, PoiDetailMapActivity.class);
			startActivity(intentGoMap);
		}
	}

	/******************************* HeadItemFloatingTop 的相关操作 **************************************/

	@Override
	public void onClickFloatTopLeft() {
		onBackPressed();
	}

	@Override
	public void onScrollChanged(ScrollViewScrollListener scrollView, int x,
			int y, int oldx, int oldy) {
		// The scroll offset is converted to dp and compared against the 110 and 180 dp limits.
		int px2dip = DensityUtils.px2dip(mContext, y);
		// 滚动距离小于110dp时头部完全透明
		if (px2dip < 110) {
			poiDetailsTop.setBackgroundColor(Color.parseColor("#00e87272"));
			poiDetailHeadShade.setVisibility(View.VISIBLE);
		}
		// 110dp到180dp之间头部颜色逐渐变为不透明
		if (px2dip >= 110 && px2dip <= 180) {
			// Alpha rises linearly across the 70 dp band: at 145 dp, (35 * 255) / 70 = 127 gives
			// "7f". At 110 dp the result is "0", padded to "00"; at 180 dp it is "ff". The header
			// colour is built from this alpha.
			String s = Integer.toHexString((px2dip - 110) * 255 / 70);
			if (s.length() == 1) {
				s = "0" + s;
			}
			if (s.length() > 2) {
				s = "ff";
			}
			poiDetailHeadShade.setVisibility(View.VISIBLE);
			poiDetailsTop.setBackgroundColor(Color.parseColor("#" + s
					+ "e87272"));
		}
		// 超过180dp时头部完全不透明
		if (px2dip > 180) {
			// Beyond 180 dp the header is fully opaque and the shade view is hidden.
			poiDetailHeadShade.setVisibility(View.GONE);
			poiDetailsTop.setBackgroundColor(Color.parseColor("#ffe87272"));
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// Item clicks are told apart by the parent view's id. The nearby grid is checked in its
		// own if, separate from the ticket/more-nearby chain below.
		int parentId = parent.getId();
		// 附近可见
		if (parentId == R.id.nearbyImages) {
			// Opens another detail screen for the tapped nearby spot. No extras besides the spot
			// are passed, so that screen uses the default flags.
			Spot spot = spotsNearbyList.get(position);
			Intent intentMore = new Intent();
			Bundle bdMore = new Bundle();
			bdMore.putSerializable(P_POI_0BJ, spot);
			intentMore.putExtras(bdMore);
			intentMore.setClass(this, POIDetailActivity.class);
			startActivity(intentMore);
		}
		if (parentId == R.id.poiDetailPickupTicket) {
			if (mTicketAdapter.getCount() > 0) {
				DiscountWrapper wrapper = (DiscountWrapper) mTicketAdapter
						.getItem(position);
				// Tickets, transfers and day tours each open their own detail through
				// ScenicSpotDiscountActivity; a booking/activity entry matches none of these types
				// here.
				int type = wrapper.getType();
				// 点击门票详情
				if (type == DiscountWrapper.type_ticket) {
					Ticket ticket = wrapper.getTicket();
					ScenicSpotDiscountActivity.onTicketItemClick(mContext,
							ticket);
				} else if (type == DiscountWrapper.type_transfer) {// 点击机场详情
					PickupService transfer = wrapper.getTransfer();
					ScenicSpotDiscountActivity.onTransferItemClick(mContext,
							transfer);
				} else if (type == DiscountWrapper.type_day_tour) {// 点击excursion
					DayTour dayTour = wrapper.getDayTour();
					ScenicSpotDiscountActivity.onDayTourItemClick(mContext,
							dayTour);
				}
			}
		} else if (parentId == R.id.nearbyMoreGridView) {// 点击附近可见
			intent2POIDetailNearByActivity(position);
		}
	}

	/**
	 * 跳转到POIDetailNearByPoisActivity
	 * @param position
	 */
	private void intent2POIDetailNearByActivity(int position) {
		// Only opens the nearby list when the more-nearby grid is enabled, passing the category
		// picked for the tapped position.
		if (isVisibleNearbyMore == FLAG_VISIBLE_NEARBY_MORE) {
			Intent intentMore = new Intent();
			Bundle bdMore = new Bundle();
			bdMore.putSerializable("PoiObj", mSpot);
			bdMore.putInt("categoryType",
					POIDetailsUtils.getCategoryType(position));
			intentMore.putExtras(bdMore);
			intentMore.setClass(this, POIDetailNearByPoisActivity.class);
			startActivity(intentMore);
		}
	}

	@Override
	public void onFinish(Activity act) {
		// 如果H5专题的实体不为空，就进行封装到bookingAndActive中
		if (act != null) {
			mHActivityUrl = act.getLink();
			initBookingAndActiveObject(type_active);
		}
	}

	/**
	 * ticket 获取成功后封装.
	 */
	@Override
	public void onTicketListSuccess(List<Ticket> tickets) {
		// An empty or null ticket list changes nothing. Otherwise the tickets are wrapped and
		// appended under the shared lock, then re-split.
		if (tickets != null && tickets.size() > 0) {
			synchronized (mLock) {
				mOriginWrappers.addAll(DiscountWrapper
						.coverTicket2Wrapper(tickets));
				splitTicketList();
			}
		}
	}

	/**
	 * 把集合分成大于3和小于3设置是否真正显示的值
	 */
	private void splitTicketList() {
		// Example: 5 wrappers, collapsed, shows the first 3 and the "more" row; expanded, it shows
		// all 5. With 2 wrappers both show and the "more" row is hidden. With 0 the whole discount
		// block is hidden. The first three are taken in mOriginWrappers order, which is arrival
		// order.
		if (mOriginWrappers != null && mOriginWrappers.size() > 0) {
			mLayoutTicketDiscount.setVisibility(View.VISIBLE);
			List<DiscountWrapper> temp = new ArrayList<DiscountWrapper>();
			if (mOriginWrappers.size() > 3) {
				mlayoutMoreTicket.setVisibility(View.VISIBLE);
				if (!mIsTicketsOpen) {
					for (int i = 0; i < 3; i++) {
						temp.add(mOriginWrappers.get(i));
					}
				} else {
					temp.addAll(mOriginWrappers);
				}
			} else {
				mlayoutMoreTicket.setVisibility(View.GONE);
				temp.addAll(mOriginWrappers);
			}
			mTicketAdapter.setTicketData(temp);
		} else {
			mLayoutTicketDiscount.setVisibility(View.GONE);
			mlayoutMoreTicket.setVisibility(View.GONE);
		}
	}

	/**
	 * On failure the discount section keeps its current state.
	 */
	@Override
	public void onTicketListFailed() {
		// 失败处理,不进行任何ui 操作
	}

	@Override
	public void onInfoBoxClick(long id) {
	}

	@Override
	public void onMarkerClick(long spotid, int index) {
        // Tapping a map marker opens the same map screen as tapping the map row.
        intent2PoiDetailsMapActivity();
	}

	@Override
	public void onMapMove(double lat, double lng, double radius) {

	}
}
