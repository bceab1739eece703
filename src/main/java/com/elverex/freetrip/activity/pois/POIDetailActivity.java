/*
 * Shows the detail page for one point of interest (a spot, hotel, restaurant, airport and so on)
 * passed in through the launching Intent, and fills its sections from the spot itself, a local
 * database cache and several HTTP requests. onCreate reads the spot, either takes the cached copy
 * or asks for its resources, binds views, and then initData lays out the static sections and
 * starts the category-specific requests. Every request reports back through onHttpRequestSuccess,
 * which uses the request flag to pick the section to fill. Tickets, day tours, airport pickups and
 * the hotel booking/activity entry all go into the shared list mOriginWrappers, and
 * splitTicketList renders that list as one collapsible discount section. Location updates arrive
 * through the Observer callback between onResume and onPause and feed the map button.
 */
package com.elverex.freetrip.activity.pois;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.BookingTicketActivity;
import com.elverex.freetrip.activity.HotelCommentActivity;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.activity.map.PoiDetailMapActivity;
import com.elverex.freetrip.activity.map.WebViewJourneyDetailActivity;
import com.elverex.freetrip.activity.share.SharePOIActivity;
import com.elverex.freetrip.adapter.FootImageAdapter;
import com.elverex.freetrip.adapter.POIDetailsNearbySeeAdapter;
import com.elverex.freetrip.adapter.PoiDetailPageAdapter;
import com.elverex.freetrip.adapter.ScenicSpotTicketAdpater;
import com.elverex.freetrip.core.util.ArrayUtil;
import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.model.DBSpot;
import com.elverex.freetrip.http.HttpConnection.HttpMethod;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.BookingActive;
import com.elverex.freetrip.object.DiscountWrapper;
import com.elverex.freetrip.util.BitmapUtils;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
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
import com.elverex.freetrip.util.loader.H5ActivityLoader.OnUrlLoadFinishListener;
import com.elverex.freetrip.util.loader.TicketListLoaderUtils;
import com.elverex.freetrip.util.loader.TicketListLoaderUtils.OnTicketListListener;
import com.elverex.freetrip.view.AnimatTextView;
import com.elverex.freetrip.view.ScrollViewScrollListener;
import com.elverex.freetrip.view.ScrollViewScrollListener.ScrollViewListener;
import com.elverex.freetrip.view.headeritem.HeadItemFloatingTop;
import com.elverex.freetrip.view.headeritem.HeadItemFloatingTop.OnHeadItemFloatTopClickListener;
import com.elverex.freetrip.view.listview.ListViewNoScroll;
import com.elverex.freetrip.view.loadingview.AnimationLoadingView;
import com.elverex.freetrip.view.pager.HeadImage;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class POIDetailActivity extends NTActivity implements OnTaskFinishListener, Observer, OnClickListener, OnHeadItemFloatTopClickListener, OnItemClickListener, ScrollViewListener,
		OnUrlLoadFinishListener, OnTicketListListener {
	/**
	 * Request flag for the route lookup between the previous scheduled spot and this one;
	 * onHttpRequestSuccess matches it to route the response into handleTrafficInfoShow.
	 */
	protected static final int FLAG_GET_TRAFFIC_BY_SPOT = 31112;
	/**
	 * Intent extra key whose string value is copied into RESULT_FLAG; when it is present, the "see
	 * more nearby" link is hidden.
	 */
	public static final String FLAG_HEADER = "comeFromPois";
	/**
	 * Intent extra holding the departure time in milliseconds; it is used as the hotel check-in
	 * date and defaults to the current time when absent.
	 */
	public static final String KEY_DATA_TIME = "dataTime";
	/**
	 * Intent extra that allows the hotel booking and activity requests; it defaults to true.
	 */
	public static final String KEY_IS_CAN_BOOKING = "isCanBooking";

	public static final String KEY_SOURCE = "keySource";
	public static final int KEY_SOURCE_LINE_HELP = 1;
	public static final int KEY_SOURCE_JOURNEY_DETAILS = 2;

	/**
	 * Bundle key for the serialized Spot shown on this page; it is required, because getIntentSpot
	 * dereferences the spot without a null check.
	 */
	public static final String P_POI_0BJ = "poiObj";
	/**
	 * Bundle key for the optional previous ScheduledSpot; when present, the page shows the route
	 * from that spot to this one.
	 */
	public static final String P_POI_OBJ_PRE = "_preSchedulePoiObj";

	private static final String STAT_NAME = "poi详情";
	/**
	 * Request flags for the hotel booking link, spot resources, nearby spots, hotel comments,
	 * airport pickups and day tours. onHttpRequestSuccess compares the returned flag against each
	 * of them to choose the handler.
	 */
	private static final Integer HOTLE_BOOKING = 824;
	private static final Integer SPOT_RSOURCE = 8240;
	private static final Integer TYPE_NEARBYSEE = 916;
	private static final Integer HOTEL_COMMENT = 917;
	private static final Integer FLAG_AIR_STATION = 918;
	private static final Integer FLAG_DAY_TOUR = 919;
	/**
	 * Section titles for the basic-info block, indexed 0 to 3 for scene-like, hotel, restaurant
	 * and airport categories by the switch in initData.
	 */
	public static final String[] LABEL_BASIC_INFO = new String[] { "基本信息", "酒店信息", "餐厅信息", "机场信息" };
	/**
	 * Static, so every instance shares it: it holds the FLAG_HEADER extra from whichever instance
	 * last ran getIntentSpot, including null when that Intent lacked the extra.
	 */
	public static String RESULT_FLAG = null;

	protected HeadImage mHeadImage;
	protected ImageView mPoiHeadNoLoading;
	protected HeadItemFloatingTop mHeadItemTop;
	protected TextView mLocaltitle;
	protected TextView mConsumption;

	protected TextView mPhone;
	protected TextView mWebsite;
	protected TextView mOpentime;

	protected TextView mAddress;
	protected AnimatTextView mAnimatTextView;
	protected TextView mTips;

	protected GridView mGridSpecialImages;
	protected FootImageAdapter mAdapter;
	protected GridView mGridViewNearbyImages;
	protected POIDetailsNearbySeeAdapter mGridViewNearbyImagesAdapter;
	protected LinearLayout mLayoutNearbyImage;
	protected LinearLayout mLayoutTicketDiscount;
	protected View mlayoutMoreTicket;
	protected CheckBox mDiscountCb;
	/**
	 * True while the discount list is expanded; splitTicketList shows only the first three entries
	 * while it is false.
	 */
	protected boolean mIsTicketsOpen;
	protected ScenicSpotTicketAdpater mTicketAdapter;
	protected ListViewNoScroll mTicketPickupListView;

	/**
	 * Previous stop in a schedule, or null; handleTrafficEvent hides the route row when it is
	 * null.
	 */
	protected ScheduledSpot mPreScheduleSpot;
	protected Spot mSpot;

	protected RelativeLayout poiDetailsTop;
	protected View poiDetailHeadShade;

	protected View poiDetailsViewBottom;
	protected TextView nearbySeeMore;
	/**
	 * One shared entry that carries both the hotel booking URL and the activity URL; it is created
	 * lazily by initBookingAndActiveObject whichever response arrives first.
	 */
	protected DiscountWrapper bookingAndActive;
	protected String bookingUrl = "";
	/**
	 * Activity link delivered by H5ActivityLoader through onFinish.
	 */
	protected String mHActivityUrl;

	/**
	 * Id, coordinates and radius copied from the Intent spot before any cached copy replaces
	 * mSpot; they are used later as request parameters.
	 */
	protected long mPoiId;
	protected double mLongitude;
	protected double mLatitude;
	protected int mCoordinate;
	protected float mRadius;
	protected int categoryType;

	/**
	 * Guards mOriginWrappers in the ticket, pickup and day-tour callbacks so that adding entries
	 * and re-rendering happen together.
	 */
	protected Object mLock = new Object();

	/**
	 * Nearby spots returned by the nearby request; grid item clicks index into this list by
	 * position.
	 */
	protected List<Spot> spotsNearbyList;
	/**
	 * Themes that pass the filter in initData; the pager adapter and the previous-button wrap use
	 * this list.
	 */
	protected List<Theme> themes = new ArrayList<Theme>();// 播放的界面的数据
	protected TextView mTxtTrafficInfo;
	protected Spot mPreSpot;
	/**
	 * First route returned for previous spot to this spot; it stays null until that response
	 * arrives, and the traffic click handlers do nothing until then.
	 */
	protected Traffic mTraffic;
	protected View imgPagerPre;
	protected View imgPagerNext;
	protected ViewPager mPager;
	protected AnimationLoadingView mLoadingView;
	/**
	 * Set to true whenever any basic-info row becomes visible; at the end of initData it decides
	 * whether the whole basic-info block is shown.
	 */
	protected boolean isBaseInfoLayoutShow;
	/**
	 * All discount entries in arrival order: tickets, pickups, day tours and at most one
	 * booking/activity entry. Appends happen in whatever order the responses complete.
	 */
	protected List<DiscountWrapper> mOriginWrappers = new ArrayList<DiscountWrapper>();// 所有折扣数据
	/**
	 * Tags passed to initBookingAndActiveObject to say which URL has just arrived.
	 */
	private int type_active = 1;
	private int type_booking = 2;

	protected LinearLayout layout_poi_badOne;
	protected LinearLayout layout_poi_badTwo;
	protected LinearLayout layout_poi_goodOne;
	protected LinearLayout layout_poi_goodTwo;

	protected LinearLayout layout_poi_hotelGradeOne;
	protected LinearLayout layout_poi_hotelGradeTwo;
	protected TextView mHotelGoodOne;
	protected TextView mHotelBadOne;
	protected TextView mHotelGoodTwo;
	protected TextView mHotelBadTwo;
	protected View mHotelGoodAndBadViewOne;
	protected View mHotelGoodAndBadViewTwo;
	protected TextView mHotelSumGrade;
	protected TextView mHotelNameOne;
	protected TextView mHotelGradeTwo;
	protected TextView mHotelNameTwo;
	protected TextView mHotelGradeOne;

	protected View mHorizontalLayout;
	/**
	 * True while the ask-road overlay is shown; onKeyDown uses it so that Back closes the overlay
	 * instead of the activity.
	 */
	protected boolean isAskRoadOpen;
	protected TextView mBtnAdoptPoiToJourney;
	protected LinearLayout mClientEvaluate;

	protected LinearLayout mLayoutOverview;
	protected LinearLayout mLayoutTipOrServer;
	protected LinearLayout mLayoutGrade;
	protected View layoutHotelStar;
	protected TextView mFoodPoint;
	protected TextView mBaseinfoTitle;

	/**
	 * Latest device position: it starts from the location utility's immediate value in onCreate
	 * and is refreshed by update. The map button does nothing while it is null.
	 */
	protected Position mPosition;

	protected LinearLayout mLayoutSpecialImage;// 特产图片大图界面
	protected View baseInfoLayout;
	/**
	 * Departure time from the Intent, used as the hotel check-in time.
	 */
	protected long mDepData;
	protected boolean mIsCanBooking;
	protected RatingBar mHotelStar;

	/**
	 * Reads the location before parsing the Intent so that mPosition is available as soon as the
	 * views are bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_detail);

		mPosition = UPLocationUtils.getInstance().getPositionImmediate();
		LogUtils.Debug(TAG, "onCreate ... poiDetail");
		getIntentSpot(getIntent());
	}

	/**
	 * Pulls the spot out of the Intent, decides between the cached copy and a network fetch, then
	 * binds views and fills them. When the Intent is non-null it must carry extras and a spot
	 * under P_POI_0BJ, otherwise the dereferences below throw.
	 */
	protected void getIntentSpot(Intent intent) {
		if (intent != null) {

			RESULT_FLAG = intent.getStringExtra(FLAG_HEADER);
			// The fallback to now means that a hotel opened without a date is booked from the
			// current moment.
			mDepData = intent.getLongExtra(KEY_DATA_TIME, System.currentTimeMillis());
			mIsCanBooking = intent.getBooleanExtra(KEY_IS_CAN_BOOKING, true);
			Bundle bdl = intent.getExtras();
			mSpot = (Spot) bdl.getSerializable(P_POI_0BJ);
			mPreScheduleSpot = (ScheduledSpot) bdl.getSerializable(P_POI_OBJ_PRE);
			// Id and coordinates are copied from the Intent spot before the cache check, so they
			// stay those of the passed spot even when mSpot is swapped for the cached copy.
			mPoiId = mSpot.getPoiId();
			Position position = mSpot.getPosition();
			mLongitude = position.getLongitude();
			mLatitude = position.getLatitude();
			mCoordinate = position.getCoordinateSystem();
			mRadius = mSpot.getRadius();
			// The cache is keyed by poi id. A cached spot is used only when it has at least one
			// resource; otherwise, or on a cache miss, the resources are requested and the
			// response handler saves the spot back to the cache.
			DBSpot dbSpot = Model.load(DBSpot.class, mSpot.getPoiId());
			if (dbSpot != null) {
				Spot spot = (Spot) JsonUtils.json2bean(dbSpot.json, Spot.class);
				if (spot != null && (spot.getResources() != null && spot.getResources().size() != 0)) {
					mSpot = spot;
				} else {
					sendRequest();
				}
			} else {
				sendRequest();
			}

		}
		// Runs even when the Intent is null; in that case mSpot stays unset and initData skips all
		// of its work.
		findViews();
		initData();
	}

	/**
	 * Binds the views and click listeners common to every category. Sections that depend on data
	 * (nearby, comments, discounts, publish button) start hidden and are shown only by the
	 * response handlers.
	 */
	private void findViews() {
		if (mSpot != null) {
			// Shows the spot cover image as the page background before the detailed resources are
			// known.
			ImageView background = (ImageView) findViewById(R.id.virtualView);
			ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(mSpot.getCoverUrl()), background, FreeTripApp.getInstance().getSaveDisplayer());
		}

		mLoadingView = (AnimationLoadingView) findViewById(R.id.poiDetailLoading);
		mBtnAdoptPoiToJourney = (TextView) findViewById(R.id.poiDetailBtnAdopt);
		mBtnAdoptPoiToJourney.setVisibility(View.GONE);

		findViewById(R.id.onClickRoad).setOnClickListener(this);
		findViewById(R.id.onShareClick).setOnClickListener(this);
		findViewById(R.id.onClickRoadViewExit).setOnClickListener(this);
		findViewById(R.id.askRoadLayout).setOnClickListener(this);

		layoutHotelStar = (View) findViewById(R.id.layout_HotelStar);
		mHotelStar = (RatingBar) findViewById(R.id.poiDetailHotelStarRating);
		poiDetailsViewBottom = (View) findViewById(R.id.poiDetailsViewBottom);
		poiDetailsTop = (RelativeLayout) findViewById(R.id.poiDetailsTop);
		poiDetailHeadShade = (View) findViewById(R.id.poiDetailHeadShade);

		ScrollViewScrollListener scrollListener = (ScrollViewScrollListener) findViewById(R.id.poi_detail_ScrollView);
		scrollListener.setScrollViewListener(this);
		mPager = (ViewPager) findViewById(R.id.poi_detail_pager);
		baseInfoLayout = (View) findViewById(R.id.layout_poi_baseinfo);
		mPoiHeadNoLoading = (ImageView) findViewById(R.id.poiHeadNoLoading);

		mHeadImage = (HeadImage) findViewById(R.id.poiHeadImage);

		mHeadItemTop = (HeadItemFloatingTop) findViewById(R.id.poiDetailHead);

		mLocaltitle = (TextView) findViewById(R.id.txt_poi_localtitle);
		mConsumption = (TextView) findViewById(R.id.txt_poi_consumption);

		mPhone = (TextView) findViewById(R.id.txt_poi_phone);
		mWebsite = (TextView) findViewById(R.id.txt_poi_website);
		mWebsite.setOnClickListener(this);
		mOpentime = (TextView) findViewById(R.id.txt_poi_opentime);
		mFoodPoint = (TextView) findViewById(R.id.txt_poi_foodPoint);

		mAddress = (TextView) findViewById(R.id.txt_poi_address);

		mAnimatTextView = (AnimatTextView) findViewById(R.id.txt_poi_overview);

		mTips = (TextView) findViewById(R.id.txt_poi_tips);
		mBaseinfoTitle = (TextView) findViewById(R.id.txt_poi_baseinfoTitle);

		mLayoutSpecialImage = (LinearLayout) findViewById(R.id.layout_poi_specialImage);
		mLayoutOverview = (LinearLayout) findViewById(R.id.layout_poi_overview);
		mLayoutTipOrServer = (LinearLayout) findViewById(R.id.layout_poi_tipOrServer);

		mGridSpecialImages = (GridView) findViewById(R.id.specialImages);

		imgPagerPre = findViewById(R.id.poi_detail_pager_pre);
		imgPagerPre.setOnClickListener(this);
		imgPagerNext = findViewById(R.id.poi_detail_pager_next);
		imgPagerNext.setOnClickListener(this);

		findViewById(R.id.poiDetailGoMap).setOnClickListener(this);

		mLayoutNearbyImage = (LinearLayout) findViewById(R.id.layout_poi_nearbyImage);
		mLayoutNearbyImage.setVisibility(View.GONE);
		mGridViewNearbyImages = (GridView) findViewById(R.id.nearbyImages);
		mGridViewNearbyImages.setOnItemClickListener(this);
		nearbySeeMore = (TextView) findViewById(R.id.nearbySeeMore);
		nearbySeeMore.setOnClickListener(this);

		mGridViewNearbyImagesAdapter = new POIDetailsNearbySeeAdapter(this);
		mGridViewNearbyImages.setAdapter(mGridViewNearbyImagesAdapter);

		mClientEvaluate = (LinearLayout) findViewById(R.id.layout_poi_ClientEvaluate);
		mClientEvaluate.setVisibility(View.GONE); // default set hide if no
		// comments for poi

		mLayoutTicketDiscount = (LinearLayout) findViewById(R.id.layout_poi_ticketDiscount);
		mLayoutTicketDiscount.setVisibility(View.GONE);
		mlayoutMoreTicket = findViewById(R.id.poiDetailLayoutTicketMore);
		mlayoutMoreTicket.setOnClickListener(this);
		mDiscountCb = (CheckBox) findViewById(R.id.poiDetailDiscountCb);
		mDiscountCb.setOnClickListener(this);
		mTicketPickupListView = (ListViewNoScroll) findViewById(R.id.poiDetailPickupTicket);
		mTicketPickupListView.setOnItemClickListener(this);
		// The ticket adapter is attached once and fed later by splitTicketList each time
		// mOriginWrappers changes.
		mTicketAdapter = new ScenicSpotTicketAdpater(mContext);
		mTicketPickupListView.setAdapter(mTicketAdapter);

	}

	/**
	 * Binds the hotel comment views; it runs only when a non-empty comment response arrives, so
	 * these fields stay null for other categories.
	 */
	private void findViewHotel() {
		mHotelSumGrade = (TextView) findViewById(R.id.text_poi_hotel_SumGrade);
		mLayoutGrade = (LinearLayout) findViewById(R.id.layout_hotel_sumGrade);

		mHotelGradeOne = (TextView) findViewById(R.id.txt_poi_hotel_gradeOne);
		mHotelNameOne = (TextView) findViewById(R.id.txt_poi_hotel_nameOne);
		mHotelGoodOne = (TextView) findViewById(R.id.txt_poi_hotel_goodOne);
		mHotelBadOne = (TextView) findViewById(R.id.txt_poi_hotel_badOne);
		mHotelGoodAndBadViewOne = findViewById(R.id.txt_poi_hotel_ViewOne);

		mHotelGradeTwo = (TextView) findViewById(R.id.txt_poi_hotel_gradeTwo);
		mHotelNameTwo = (TextView) findViewById(R.id.txt_poi_hotel_nameTwo);
		mHotelGoodTwo = (TextView) findViewById(R.id.txt_poi_hotel_goodTwo);
		mHotelBadTwo = (TextView) findViewById(R.id.txt_poi_hotel_badTwo);
		mHotelGoodAndBadViewTwo = findViewById(R.id.txt_poi_hotel_ViewTwo);

		layout_poi_badOne = (LinearLayout) findViewById(R.id.layout_poi_badOne);
		layout_poi_badTwo = (LinearLayout) findViewById(R.id.layout_poi_badTwo);
		layout_poi_goodOne = (LinearLayout) findViewById(R.id.layout_poi_goodOne);
		layout_poi_goodTwo = (LinearLayout) findViewById(R.id.layout_poi_goodTwo);
		layout_poi_hotelGradeOne = (LinearLayout) findViewById(R.id.layout_poi_hotelGradeOne);
		layout_poi_hotelGradeTwo = (LinearLayout) findViewById(R.id.layout_poi_hotelGradeTwo);
		findViewById(R.id.text_poi_hotel_allComment).setOnClickListener(this);
	}

	/**
	 * Fills every static section from mSpot and starts the asynchronous requests that depend on id
	 * and category. Most rows are shown or hidden one by one, and isBaseInfoLayoutShow collects
	 * whether any basic-info row ended up visible.
	 */
	private void initData() {
		if (mSpot != null) {
			handleTrafficEvent();
			Category category = mSpot.getCategory();
			if (category != null) {
				// A spot without a category is treated as a scene, so it gets the scene title, the
				// scene nearby query and the scene ask-road background.
				categoryType = category.getType();
			} else {
				categoryType = Category.TYPE_SCENE;
			}

			// Tickets and day tours are requested only for positive ids; both feed mOriginWrappers
			// through splitTicketList.
			if (mPoiId > 0) {
				TicketListLoaderUtils loaderTickets = new TicketListLoaderUtils(mContext, this);
				loaderTickets.sendRequestTicketList(mPoiId);
			}

			if (mPoiId > 0) {
				sendRequestDayTour();
			}

			if (categoryType == Category.TYPE_AIRPORT) {
				sendRequestForAirStation();
			}

			// Category-specific placeholder image, shown when no header image URLs are found.
			mPoiHeadNoLoading.setImageResource(BitmapUtils.getBitmapRes(categoryType));
			List<Theme> allThemes = mSpot.getThemes();

			if (allThemes != null && allThemes.size() > 0) {
				for (Theme t : allThemes) {
					int type = t.getType();
					// Themes of type 1002 are skipped, as are themes without a name or cover URL;
					// the rest feed the pager.
					if (type == 1002 || TextUtils.isEmpty(t.getThemeName()) || TextUtils.isEmpty(t.getOverUrl())) {
						continue;
					} else {
						themes.add(t);
					}
				}
			}

			// The pager block is hidden when no theme survives the filter; with exactly one theme
			// the arrow buttons are hidden.
			if (themes == null || themes.size() < 1) {
				findViewById(R.id.poi_detail_ll_pager).setVisibility(View.GONE);
			} else {
				if (themes.size() == 1) {
					imgPagerNext.setVisibility(View.GONE);
					imgPagerPre.setVisibility(View.GONE);

				}
				mPager.setAdapter(new PoiDetailPageAdapter(themes, this));
				// With several themes the pager starts at Integer.MAX_VALUE / 2, which is
				// 1073741823.
				if (themes.size() > 1) {
					mPager.setCurrentItem(Integer.MAX_VALUE / 2);
				}
			}

			// Hotels always request their first two comments. The booking link and the activity
			// link are requested only when booking is allowed, and both end up in the shared
			// booking/activity entry.
			if (category != null && category.getType() == Category.TYPE_HOTEL) {

				sendHotelCommentRequest();

				if (mIsCanBooking) {
					sendHotelBookingRequest();
					new H5ActivityLoader().load(mContext, this);
				} // 请求booking网址

			}
			// Shows the English title under the main title when there is one; otherwise only the
			// main title is shown.
			if (mSpot.getEnglishTitle() != null && !TextUtils.isEmpty(mSpot.getEnglishTitle())) {
				mHeadItemTop.setMiddleTextAndBack(SpotUtils.getSpotTitle(mSpot), String.valueOf(mSpot.getEnglishTitle()));
			} else {
				mHeadItemTop.setMiddleAndBack(SpotUtils.getSpotTitle(mSpot));
			}

			mHeadItemTop.setOnHeadItemClickListener(this);

			// The nearby "more" link is hidden whenever the launching Intent carried FLAG_HEADER.
			if (RESULT_FLAG != null) {
				nearbySeeMore.setVisibility(View.GONE);

			} else {
				nearbySeeMore.setVisibility(View.VISIBLE);
			}

			// Up to seven header image URLs; unused slots stay null, which is why arr[0] is
			// checked.
			String[] arr = getBackgourdRes(mSpot.getResources());

			if (arr != null && arr.length > 0 && arr[0] != null) {
				mHeadImage.setVisibility(View.VISIBLE);
				mPoiHeadNoLoading.setVisibility(View.GONE);
				mHeadImage.init(this, arr, categoryType);
			} else {
				mHeadImage.setVisibility(View.GONE);
				mPoiHeadNoLoading.setVisibility(View.VISIBLE);
			}
			// Only restaurants get the special-image grid; they are also the only category for
			// which mAdapter is created, which the resource response handler relies on.
			if (categoryType == Category.TYPE_RESTAURANT) {
				mAdapter = new FootImageAdapter(this);
				mGridSpecialImages.setAdapter(mAdapter);
				List<Resource> ress = getItemRes(mSpot.getResources());
				if (ress != null && ress.size() > 0) {
					// Two images per row, rounded up: five images give 5/2 + 5%2 = 3 rows.
					int rows = ress.size() / 2 + ress.size() % 2;
					layoutGridView(rows);
					mAdapter.setResource(ress);
					mLayoutSpecialImage.setVisibility(View.VISIBLE);

				} else {
					mLayoutSpecialImage.setVisibility(View.GONE);
				}
			} else {
				mLayoutSpecialImage.setVisibility(View.GONE);
			}

			// The star rating row applies to hotels with a positive star value; the star value is
			// truncated to an int on a 0–5 scale, so 4.5 shows 4.
			float star = mSpot.getStar();
			if (star > 0 && categoryType == Category.TYPE_HOTEL) {
				layoutHotelStar.setVisibility(View.VISIBLE);
				isBaseInfoLayoutShow = true;
				mHotelStar.setMax(5);
				mHotelStar.setProgress((int) star);
			} else {
				layoutHotelStar.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(mSpot.getLocalTitle())) {
				isBaseInfoLayoutShow = true;
				findViewById(R.id.layout_localtitle).setVisibility(View.VISIBLE);
				mLocaltitle.setText("当地名称:" + mSpot.getLocalTitle());
			} else {
				findViewById(R.id.layout_localtitle).setVisibility(View.GONE);
			}

			// Opening hours are shown for non-hotels only, and only when both open and close times
			// are positive.
			if (categoryType != Category.TYPE_HOTEL && mSpot.getBusinessHours() != null && mSpot.getBusinessHours().getOpenTime() > 0
					&& mSpot.getBusinessHours().getCloseTime() > 0) {
				findViewById(R.id.layout_opentime).setVisibility(View.VISIBLE);
				String open = TimesUtils.getTime(mSpot.getBusinessHours().getOpenTime());
				String close = TimesUtils.getTime(mSpot.getBusinessHours().getCloseTime());
				mOpentime.setText(getResources().getString(R.string.poi_time) + open + " - " + close);
				mOpentime.setVisibility(View.VISIBLE);
				isBaseInfoLayoutShow = true;
			} else {
				findViewById(R.id.layout_opentime).setVisibility(View.GONE);

			}

			// The suggested visit time is shown except for hotels and transport hubs (airport,
			// bus, train, wharf, subway), and only when the formatted string is non-empty.
			String strTime = TimesUtils.getStringOfTime(SpotUtils.getProposalTime(mSpot));

			if (!TextUtils.isEmpty(strTime) && categoryType != Category.TYPE_HOTEL && categoryType != Category.TYPE_AIRPORT
					&& categoryType != Category.TYPE_BUS_STATION && categoryType != Category.TYPE_TRAIN_STATION
					&& categoryType != Category.TYPE_WHARF && categoryType != Category.TYPE_SUBWAY_STATION) {
				findViewById(R.id.layout_detiltime).setVisibility(View.VISIBLE);
				TextView tvProposalTime = (TextView) findViewById(R.id.txt_poi_dealTime);
				tvProposalTime.setText("建议游玩时间: " + strTime);
				isBaseInfoLayoutShow = true;
			}
			// The consumption label prefix depends on category: restaurants use the average-price
			// label and hotels the lowest-price label. Hotels never reach the consumption row
			// below, though.
			String prefixConsumption = getResources().getString(R.string.poi_consumption);
			if (category != null && category.getType() == Category.TYPE_RESTAURANT) {
				prefixConsumption = getResources().getString(R.string.poi_average_consumption);
			}
			if (category != null && category.getType() == Category.TYPE_HOTEL) {
				prefixConsumption = getResources().getString(R.string.poi_low_price);
			}
			int consumption = SpotUtils.getConsumption(mSpot);

			// A positive amount is shown with comma grouping followed by the currency name looked
			// up from the city id; with no city the currency suffix is empty.
			if (consumption > 0 && categoryType != Category.TYPE_HOTEL) {
				findViewById(R.id.layout_consumption).setVisibility(View.VISIBLE);
				City city = mSpot.getCity();
				String rateName = "";
				if (city != null) {
					rateName = RateUtils.getRateNameByCityId(city.getCityId());
				}
				String strConsumption;
				if (consumption > 0) {
					String strConsumption1 = StringUtils.getStringCommaSeparator(consumption);
					strConsumption = strConsumption1 + rateName;
				} else {
					strConsumption = "免费";
				}
				ViewUtils.str2XmlView(prefixConsumption + strConsumption, mConsumption);
				isBaseInfoLayoutShow = true;
			} else { // 隐藏消费布局
				findViewById(R.id.layout_consumption).setVisibility(View.GONE);
			}

			// The address is written without checking the position for null and does not count
			// toward isBaseInfoLayoutShow.
			Position postionObj = mSpot.getPosition();
			if (mAddress != null) {
				ViewUtils.str2XmlView(postionObj.getAddress(), mAddress, "");
			}

			if (!TextUtils.isEmpty(mSpot.getPhone())) {
				isBaseInfoLayoutShow = true;
				ViewUtils.str2XmlView(mSpot.getPhone(), mPhone, this.getResources().getString(R.string.poi_phone));
				findViewById(R.id.layout_telephone).setVisibility(View.VISIBLE);

			} else {
				findViewById(R.id.layout_telephone).setVisibility(View.GONE);
			}

			String webSite = mSpot.getWebSite();
			// Websites are hidden for hotels. Longer ones are cut to their first 70 characters
			// plus "...", so a 100-character URL shows as 73 characters, while a click still opens
			// the full URL.
			if (!TextUtils.isEmpty(webSite) && !(categoryType == Category.TYPE_HOTEL)) {// 酒店不显示网址
				isBaseInfoLayoutShow = true;
				if (webSite.length() > 70) {
					webSite = webSite.substring(0, 70);
					webSite = webSite + "...";
				}
				mWebsite.setText(webSite);
				findViewById(R.id.layout_website).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_website).setVisibility(View.GONE);
			}

			// Empty tips hide the whole tips section; an empty overview hides the overview
			// section.
			if (mSpot.getTips() != null && mSpot.getTips().length() != 0) {
				mTips.setText(mSpot.getTips());
			} else {
				mLayoutTipOrServer.setVisibility(View.GONE);
			}

			final String overview = mSpot.getOverview();

			if (overview != null && overview.length() != 0) {

				String overView2 = StringUtils.formatTextViewString(overview);
				mAnimatTextView.setText(overView2);

			} else {
				mLayoutOverview.setVisibility(View.GONE);
			}
			// Categories outside these cases keep whatever title the layout defines.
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
			// The restaurant score row appears only when the formatted score string is non-empty.
			if (categoryType == Category.TYPE_RESTAURANT) {

				float point = mSpot.getPoint();
				String hotelPoint = StringUtils.getHotelPoint(point);
				if (!TextUtils.isEmpty(hotelPoint)) {
					mFoodPoint.setText("餐厅评分: " + hotelPoint);
					isBaseInfoLayoutShow = true;
					findViewById(R.id.layout_foodPoint).setVisibility(View.VISIBLE);

				}
			}
			// Runs after every row check above, because any one of them may have set the flag.
			if (isBaseInfoLayoutShow) {
				baseInfoLayout.setVisibility(View.VISIBLE);
			} else {
				baseInfoLayout.setVisibility(View.GONE);
			}
			// The nearby request is started last, after categoryType has been resolved, because
			// its query category depends on it.
			sendNearbySeeSeeRequest();
		}
	}

	/**
	 * Binds the previous-stop row. Without a previous scheduled spot the row is hidden and no
	 * route is requested.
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
	 * Posts the previous spot and this spot, serialized as one JSON array in that order, to the
	 * cached route endpoint.
	 */
	private void getTrafficInfo() {
		Spot[] arraySpot = { mPreSpot, mSpot };
		if (arraySpot != null && arraySpot.length > 0) {
			String arrayJson = JsonUtils.bean2json(arraySpot);
			if (arrayJson.length() > 0) {
				HttpDataTask task = new HttpDataTask(HttpMethod.POST, "/traffic/traffics/here/route/spots/cached", mContext, FLAG_GET_TRAFFIC_BY_SPOT);
				task.setOnTaskFinishListener(this);
				task.addParam("jsonSpots", arrayJson);
				task.execute();
			}
		}
	}

	/**
	 * Asks for all airport pickup services for this spot; a count of -1 is sent with start 0, as
	 * the day-tour request below also does.
	 */
	private void sendRequestForAirStation() {
		HttpDataTask task = new HttpDataTask(HttpMethod.GET, "/pickup/pickups/spot", mContext, FLAG_AIR_STATION);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		task.addParam("start", 0);
		task.addParam("count", -1);
		task.execute();
	}

	private void sendRequestDayTour() {
		HttpDataTask task = new HttpDataTask(HttpMethod.GET, "/daytour/daytours/spot", mContext, FLAG_DAY_TOUR);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		task.addParam("start", 0);
		task.addParam("count", -1);
		task.execute();
	}

	/**
	 * Sizes the grid to fit every row without scrolling inside the page. For example, 3 rows give
	 * 100dp·3 + 10dp·2 = 320dp, converted to pixels.
	 */
	private void layoutGridView(int rows) {
		int gapV = DensityUtils.dip2px(mContext, 10); // 10为vertical_space
		int itemHeight = DensityUtils.dip2px(mContext, 100); // 100为gridItemHeight
		int viewHeight = itemHeight * rows + gapV * (rows - 1);

		LayoutParams params = mGridSpecialImages.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
		} else {
			params.width = LayoutParams.MATCH_PARENT;
			params.height = viewHeight;
		}

		mGridSpecialImages.setLayoutParams(params);
	}

	/**
	 * Collects cover URLs of type 1001 resources, skipping null resources and empty URLs. The
	 * array is sized to the full list but filled from the front; the early return happens once
	 * seven URLs are stored.
	 */
	private String[] getBackgourdRes(List<Resource> list) {
		if (list == null || list.size() == 0) {
			return null;
		} else {
			int j = 0;
			String[] imageUrls = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Resource resource = list.get(i);
				if (resource != null && resource.getType() == 1001) {
					String imageurl = SpotUtils.getResCoverUrl(resource);
					if (imageurl != null && imageurl.length() != 0) {
						imageUrls[j] = imageurl;
						j++;
						if (j > 6) {
							return imageUrls;
						}
					}
				}
			}
			return imageUrls;
		}
	}

	/**
	 * Picks resources of type 1006 for the restaurant image grid and stops once six are collected.
	 */
	private List<Resource> getItemRes(List<Resource> list) {
		if (list == null || list.size() == 0) {
			return null;
		} else {
			List<Resource> lists = new ArrayList<Resource>();
			int index = 0;
			for (Resource resource : list) {
				if (resource.getType() == 1006) {
					index++;
					lists.add(resource);
					if (index >= 6) {
						return lists;
					}
				}
			}
			return lists;

		}
	}

	/**
	 * Asks for two comments, which matches the two comment rows filled by setHotelCommentData.
	 */
	private void sendHotelCommentRequest() {
		HttpDataTask task = new HttpDataTask(HttpMethod.GET, "/comment/comments/spotId", mContext, HOTEL_COMMENT);
		task.addParam("spotId", mPoiId);
		task.addParam("start", 0);
		task.addParam("count", 2);
		task.setOnTaskFinishListener(this);
		task.execute();
	}

	/**
	 * The checkout date is the departure time plus 24·3600·1000 = 86,400,000 ms, so this asks for
	 * a one-night stay.
	 */
	private void sendHotelBookingRequest() {
		HttpDataTask task = new HttpDataTask(HttpMethod.GET, "/order/link/hotel/booking/book", mContext, HOTLE_BOOKING);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		task.addParam("checkinDate", mDepData);
		task.addParam("checkoutDate", mDepData + 24 * 3600 * 1000);
		task.execute();

	}

	/**
	 * Asks for up to six nearby spots around this spot's coordinates, excluding the spot itself.
	 * The listener is passed through the constructor here rather than through
	 * setOnTaskFinishListener.
	 */
	private void sendNearbySeeSeeRequest() {

		String url = "/spot/spots/thin/location/category";

		boolean falgFrom = mSpot != null;
		HttpDataTask task = new HttpDataTask(HttpMethod.GET, this, url, FreeTripApp.getInstance(), TYPE_NEARBYSEE);

		// Scene, hotel, restaurant, shopping and entertainment all query nearby scenes, airports
		// query shopping, and other categories send no category parameter.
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
		// Excluding this spot's own id on the server means the returned list needs no local
		// filtering.
		poiIds.add(mPoiId);// 不要自己的请求里 加上自己 这样就不用筛选

		task.addParam("start", 0);
		task.addParam("count", 6);
		task.addParam("excludeSpotIds", JsonUtils.bean2json(poiIds));
		task.addParam("longitude", mLongitude);
		task.addParam("latitude", mLatitude);
		task.addParam("coordinateSystem", mCoordinate);
		task.addParam("sortType", 0);
		// The flag is true whenever this runs from initData, so the radius taken from the Intent
		// spot is sent.
		if (falgFrom) {
			task.addParam("radius", mRadius);
		}
		task.execute();

	}

	/**
	 * Fetches the resources of a spot whose cached copy was missing or had no resources.
	 */
	private void sendRequest() {
		HttpDataTask task = new HttpDataTask(HttpMethod.GET, "/spot/spot/resource", mContext, SPOT_RSOURCE);
		task.setOnTaskFinishListener(this);
		task.addParam("spotId", mPoiId);
		task.execute();
	}

	/**
	 * Single entry point for every successful request; the flag chooses which section to update.
	 * Each branch parses the message string as JSON into the domain type for that request.
	 */
	@Override
	public void onHttpRequestSuccess(int what, int code, Object message, Object flag) {
		String msg = (String) message;
		if (SPOT_RSOURCE == (Integer) flag) {

			if (msg != null || !(msg == "")) {
				Resource[] resArray = (Resource[]) JsonUtils.json2bean(msg, Resource[].class);
				if (resArray != null && !(resArray.length == 0)) {
					List<Resource> resources = new ArrayList<Resource>();
					for (int i = 0; i < resArray.length; i++) {
						resources.add(resArray[i]);
					}
					// Stores the fetched resources on the spot and then redraws the header images,
					// the same way initData does.
					mSpot.setResources(resources);
					String[] arrayRes = getBackgourdRes(mSpot.getResources());
					if (arrayRes != null && arrayRes.length > 0 && arrayRes[0] != null) {
						mHeadImage.setVisibility(View.VISIBLE);
						mPoiHeadNoLoading.setVisibility(View.GONE);
						mHeadImage.init(this, arrayRes, categoryType);

					} else {
						mHeadImage.setVisibility(View.GONE);
						mPoiHeadNoLoading.setVisibility(View.VISIBLE);
					}

					// mAdapter is non-null only for restaurants, so for other categories the
					// special-image section is hidden.
					if (mAdapter != null) {

						List<Resource> ress = getItemRes(mSpot.getResources());
						if (ress != null && ress.size() > 0) {
							int rows = ress.size() / 2 + ress.size() % 2;
							layoutGridView(rows);
							mAdapter.setResource(ress);
							mLayoutSpecialImage.setVisibility(View.VISIBLE);

						} else {
							mLayoutSpecialImage.setVisibility(View.GONE);
						}
					} else {
						mLayoutSpecialImage.setVisibility(View.GONE);
					}
					// Persists the spot with its resources so that the next visit can use the
					// cache instead of fetching again.
					DBSpot spotDB = new DBSpot(mSpot);
					spotDB.save();
				}
			}

		} else if (HOTLE_BOOKING == (Integer) flag) {
			// An empty booking response falls back to a default booking site URL; either way the
			// booking/activity entry is updated.
			if (!TextUtils.isEmpty(msg)) {
				bookingUrl = msg;
			} else {
				bookingUrl = "http://www.booking.com/";
			} // booking的url
			initBookingAndActiveObject(type_booking);// 设置booking 入口信息
		} else if (TYPE_NEARBYSEE == (Integer) flag) {
			// An empty nearby response leaves the nearby section hidden as findViews set it.
			if (null == msg || TextUtils.isEmpty(msg)) {
				return;
			}
			Spot[] arrSpot = (Spot[]) JsonUtils.json2bean(msg, Spot[].class);

			if (arrSpot != null && arrSpot.length > 0) {

				// Keeps the list so that grid clicks can map a position to a spot.
				spotsNearbyList = ArrayUtil.getArrayList(arrSpot);
				mLayoutNearbyImage.setVisibility(View.VISIBLE);
				mGridViewNearbyImagesAdapter.setPOIDetailsNearbyData(spotsNearbyList, mSpot);
			} else {
				mLayoutNearbyImage.setVisibility(View.GONE);
			}
		} else if (HOTEL_COMMENT == (Integer) flag) {
			if (null != msg && !TextUtils.isEmpty(msg)) {
				// Comment views are bound only once a non-empty response arrives. The overall
				// grade row also needs a positive spot point, while the section itself only needs
				// at least one comment.
				findViewHotel();
				Comment[] comment = (Comment[]) JsonUtils.json2bean(msg, Comment[].class);
				if (comment != null && comment.length > 0) {
					mClientEvaluate.setVisibility(View.VISIBLE);
					if (mSpot.getPoint() > 0) {
						mLayoutGrade.setVisibility(View.VISIBLE);
						float point = mSpot.getPoint();
						mHotelSumGrade.setText(StringUtils.getHotelPoint(point));
					} else {
						mLayoutGrade.setVisibility(View.GONE);
					}

					setHotelCommentData(comment);
				} else {
					mClientEvaluate.setVisibility(View.GONE);
				} // default set false
			} else {
				mClientEvaluate.setVisibility(View.GONE);
			} // default set false

		} else if (FLAG_AIR_STATION == (Integer) flag) {
			// Pickups and day tours are converted into discount wrappers and appended to the
			// shared list under mLock, then the section is redrawn.
			synchronized (mLock) {
				if (!TextUtils.isEmpty(msg)) {
					PickupService[] transfers = (PickupService[]) JsonUtils.json2bean(msg, PickupService[].class);
					List<PickupService> listTransfers = JsonUtils.arr2List(transfers);
					if (listTransfers != null && listTransfers.size() > 0) {
						List<DiscountWrapper> fransferWrappers = DiscountWrapper.coverTransfer2Wrapper(listTransfers);
						mOriginWrappers.addAll(fransferWrappers);// 转换数据到总lIst中
						splitTicketList();
					}
				}
			}
		} else if (FLAG_DAY_TOUR == (Integer) flag) {
			synchronized (mLock) {
				if (!TextUtils.isEmpty(msg)) {
					DayTour[] dayTours = (DayTour[]) JsonUtils.json2bean(msg, DayTour[].class);
					List<DayTour> dayTourList = JsonUtils.arr2List(dayTours);
					if (dayTourList != null && dayTourList.size() > 0) {
						List<DiscountWrapper> discountWrappers = DiscountWrapper.coverDayTour2Wrapper(dayTourList);
						mOriginWrappers.addAll(discountWrappers);
						splitTicketList();
					}
				}
			}
		} else if (FLAG_GET_TRAFFIC_BY_SPOT == (Integer) flag) {
			// The route response is parsed without an emptiness check, and handleTrafficInfoShow
			// ignores a null or empty array.
			Traffic[] traffics = (Traffic[]) JsonUtils.json2bean(msg, Traffic[].class);
			handleTrafficInfoShow(traffics);
		}
	}

	/**
	 * Creates the single booking/activity entry on first use, then stores whichever URL has just
	 * arrived: bookingUrl for type_booking, mHActivityUrl for type_active. isAdd keeps the entry
	 * from being appended twice when both responses arrive.
	 */
	private void initBookingAndActiveObject(int type) {
		if (bookingAndActive == null) {
			bookingAndActive = new DiscountWrapper(DiscountWrapper.prority_booking_active);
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
		if (!isAdd()) {
			mOriginWrappers.add(bookingAndActive);
		}
		splitTicketList();
	}

	/**
	 * True once any entry of the booking/activity type is in the list, which happens only through
	 * initBookingAndActiveObject.
	 */
	private boolean isAdd() {
		for (DiscountWrapper wrapper : mOriginWrappers) {
			if (wrapper.getType() == DiscountWrapper.type_booking_active) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the first returned route only; fee and duration are truncated to ints, and a missing
	 * city passes -1 as the city id.
	 */
	private void handleTrafficInfoShow(Traffic[] traffics) {
		if (traffics != null && traffics.length > 0) {
			mTraffic = traffics[0];
			int fee = (int) mTraffic.getFee();
			int time = (int) mTraffic.getDuration();
			int mode = mTraffic.getTransportation();
			float distance = mTraffic.getDistance();
			City city = mSpot.getCity();
			long cityid = -1;
			if (city != null) {
				cityid = city.getCityId();
			}
			String trafficInfo = TrafficUtils.getTrafficString(distance, mode, fee, time, cityid, mContext);
			mTxtTrafficInfo.setText(trafficInfo);
		}
	}

	/**
	 * Failures are only logged, so each section keeps its default, usually hidden, state.
	 */
	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message, Object flag) {
		LogUtils.Error("request failed");
	}

	/**
	 * One comment fills the first row and hides the second; two or more fill both rows from the
	 * first two comments. With zero comments nothing changes, although the caller already excludes
	 * that case.
	 */
	private void setHotelCommentData(Comment[] comment) {
		if (comment.length == 1) {
			layout_poi_hotelGradeTwo.setVisibility(View.GONE);
			layout_poi_hotelGradeOne.setVisibility(View.VISIBLE);
			getCommentNumberData(comment[0], mHotelGradeOne, mHotelNameOne, mHotelGoodOne, mHotelBadOne, layout_poi_goodOne, layout_poi_badOne, mHotelGoodAndBadViewOne);

		} else if (comment.length > 1) {
			layout_poi_hotelGradeTwo.setVisibility(View.VISIBLE);
			layout_poi_hotelGradeOne.setVisibility(View.VISIBLE);

			getCommentNumberData(comment[0], mHotelGradeOne, mHotelNameOne, mHotelGoodOne, mHotelBadOne, layout_poi_goodOne, layout_poi_badOne, mHotelGoodAndBadViewOne);
			getCommentNumberData(comment[1], mHotelGradeTwo, mHotelNameTwo, mHotelGoodTwo, mHotelBadTwo, layout_poi_goodTwo, layout_poi_badTwo, mHotelGoodAndBadViewTwo);
		}

	}

	/**
	 * Fills one comment row. A positive score and a non-empty alias are shown, otherwise they are
	 * made INVISIBLE so the layout keeps its space. Positive and negative text both shown means
	 * the divider is shown too; only one shown hides the other and the divider; neither leaves the
	 * rows untouched.
	 */
	private void getCommentNumberData(Comment comment, TextView hotelGrade, TextView hotelName, TextView hotelGood, TextView hotelBad,
			LinearLayout layout_poi_good, LinearLayout layout_poi_bad, View hotelGoodAndBadView) {

		if (comment.getScore() > 0) {
			hotelGrade.setVisibility(View.VISIBLE);
			hotelGrade.setText(comment.getScore() + "");
		} else {
			hotelGrade.setVisibility(View.INVISIBLE);
		}

		if (comment.getAccountAlias() != null && comment.getAccountAlias().length() > 0) {
			hotelName.setVisibility(View.VISIBLE);
			hotelName.setText(comment.getAccountAlias());
		} else {
			hotelName.setVisibility(View.INVISIBLE);

		}
		String positive = comment.getPositive();
		String negative = comment.getNegative();
		if (positive != null && !TextUtils.isEmpty(positive) && negative != null && !TextUtils.isEmpty(negative)) {
			layout_poi_good.setVisibility(View.VISIBLE);
			layout_poi_bad.setVisibility(View.VISIBLE);
			hotelGoodAndBadView.setVisibility(View.VISIBLE);
			hotelGood.setText(positive + "");
			hotelBad.setText(negative + "");
		} else {
			if (positive != null && !TextUtils.isEmpty(positive)) {
				layout_poi_good.setVisibility(View.VISIBLE);
				layout_poi_bad.setVisibility(View.GONE);
				hotelGoodAndBadView.setVisibility(View.GONE);
				hotelGood.setText(positive + "");
			} else if (negative != null && !TextUtils.isEmpty(negative)) {
				layout_poi_good.setVisibility(View.GONE);
				layout_poi_bad.setVisibility(View.VISIBLE);
				hotelGoodAndBadView.setVisibility(View.GONE);

				hotelBad.setText(negative + "");

			}

		}

	}

	/**
	 * Registers for location updates while visible; onPause removes the observer before pausing
	 * the location utility.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UPLocationUtils.getInstance().addObserver(this);
		UPLocationUtils.getInstance().resume();
	}

	@Override
	public void onPause() {
		UPLocationUtils.getInstance().deleteObserver(this);
		UPLocationUtils.getInstance().pause();
		super.onPause();
	}

	/**
	 * Accepts only position maps from the location utility and keeps the entry under "position"
	 * when it is non-null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof UPLocationUtils && data instanceof HashMap) {
			if (data != null) {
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

	/**
	 * Opens the share screen with the whole spot as an extra.
	 */
	private void onShareClick() {
		Intent intentShare = new Intent();
		intentShare.putExtra("share_key_poi", mSpot);
		intentShare.setClass(this, SharePOIActivity.class);
		startActivity(intentShare);
	}

	/**
	 * Opens the full-screen ask-road overlay with the local, English and main titles and the
	 * address, hiding each line that is empty. mHorizontalLayout has to be assigned before
	 * setBackground, which reads it.
	 */
	private void onClickRoad() {
		mHorizontalLayout = findViewById(R.id.poiDetailRoadHorizontalLayout);
		TextView localTitle = (TextView) findViewById(R.id.poiDetailRoadLocalTitle);
		TextView address = (TextView) findViewById(R.id.poiDetailRoadAddress);
		TextView engtlishTitle = (TextView) findViewById(R.id.poiDetailRoadEnglishTitle);
		View addressLayout = findViewById(R.id.poiDetailRoadLayoutAddress);
		TextView title = (TextView) findViewById(R.id.poiDetailRoadTitle);
		setBackground();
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

	/**
	 * Safe to call before the overlay was ever opened, because the view field may still be null.
	 */
	private void closeAskRoad() {
		isAskRoadOpen = false;
		if (mHorizontalLayout != null)
			mHorizontalLayout.setVisibility(View.GONE);

	}

	/**
	 * While the ask-road overlay is open, Back only closes it; otherwise the key goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK && isAskRoadOpen) {
			closeAskRoad();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Picks the overlay background by category; any unlisted category, including subway, gets the
	 * scenic-spot image.
	 */
	private void setBackground() {
		if (categoryType == Category.TYPE_AIRPORT) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_plane);
		} else if (categoryType == Category.TYPE_RESTAURANT) {

			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_eat);
		} else if (categoryType == Category.TYPE_ENTERTAINMENT) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_entertainment);

		} else if (categoryType == Category.TYPE_HOTEL) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_hotel);
		} else if (categoryType == Category.TYPE_SCENE) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_scenicspot);
		} else if (categoryType == Category.TYPE_SHOPPING) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_shopping);
		} else if (categoryType == Category.TYPE_TRAIN_STATION) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_train);
		} else if (categoryType == Category.TYPE_WHARF) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_ship);
		} else if (categoryType == Category.TYPE_BUS_STATION) {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_bus);
		} else {
			mHorizontalLayout.setBackgroundResource(R.drawable.ic_askway_scenicspot);
		}
	}

	/**
	 * Dispatches every click registered in findViews, handleTrafficEvent and findViewHotel by view
	 * id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onClickRoad:
			onClickRoad();
			break;
		case R.id.poiDetailGoMap:
			if (mPosition != null) {
				Intent intentGoMap = new Intent();
				Bundle bd = new Bundle();
				Spot spot = new Spot();// false location
				spot.setPoiId(-1l);// spot id
				spot.setPosition(mPosition);// set real position;
				spot.setTitle("我的位置");
				bd.putSerializable("selfSpot", spot);
				bd.putSerializable("otherSpot", mSpot);
				intentGoMap.putExtras(bd);
				intentGoMap.setClass(this, PoiDetailMapActivity.class);
				startActivity(intentGoMap);
			}
			break;
		case R.id.poi_detail_pager_pre:
			// Stepping back from item 0 jumps to themes.size(); every other case moves one item
			// back with animation.
			int position = mPager.getCurrentItem();
			if (--position < 0) {
				position = themes.size();
			}
			mPager.setCurrentItem(position, true);
			break;
		case R.id.poi_detail_pager_next:
			mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
			break;
		case R.id.poiDetailLayoutTicketMore:
		case R.id.poiDetailDiscountCb:
			// The "more" row and the checkbox both toggle expansion; the checkbox is set
			// explicitly so that both controls stay in step before the list is redrawn.
			mIsTicketsOpen = !mIsTicketsOpen;
		mDiscountCb.setChecked(mIsTicketsOpen);
			splitTicketList();
			break;
	
		case R.id.txt_poi_website:
			// Opens the untruncated website in the web screen.
			String webSite = mSpot.getWebSite();
			Intent intentWeb = new Intent(this, BookingTicketActivity.class);
			intentWeb.putExtra("key_url", webSite);
			startActivity(intentWeb);
			break;
		case R.id.text_poi_hotel_allComment:

			Intent intentComment = new Intent();
			intentComment.putExtra("spotId_Comment", mSpot);
			intentComment.setClass(this, HotelCommentActivity.class);
			startActivity(intentComment);
			break;

		case R.id.nearbySeeMore:
			if (RESULT_FLAG != FLAG_HEADER) {
				Intent intentMore = new Intent();
				Bundle bdMore = new Bundle();
				bdMore.putSerializable("PoiObj", mSpot);

				// The index type passed on follows the same mapping as the nearby request:
				// airports browse shopping, everything else browses scenes.
				if (mSpot != null && (mSpot.getCategory() != null)) {
					Category category = mSpot.getCategory();
					if (category != null) {
						if (category.getType() == Category.TYPE_AIRPORT) {
							bdMore.putSerializable("keyIndexType", Category.TYPE_SHOPPING);
						} else {
							bdMore.putSerializable("keyIndexType", Category.TYPE_SCENE);
						}
					}
				}
				intentMore.putExtras(bdMore);
				intentMore.setClass(this, POIDetailNearByActivity.class);
				startActivity(intentMore);
			}
			break;
		case R.id.onShareClick:
			onShareClick();
			break;
		case R.id.poiDetailLayoutPrePoi:
		case R.id.poiDetailTrafficDetail:
			// Opens the route detail only after a route has arrived, passing the previous spot,
			// this spot and the route.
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
			break;

		case R.id.onClickRoadViewExit:
			closeAskRoad();
			break;
		default:
			break;

		}
	}

	@Override
	public void onClickFloatTopLeft() {
		onBackPressed();

	}

	/**
	 * Fades the title bar in as the page scrolls. Below 110dp it is fully transparent; from 110 to
	 * 180dp the alpha is (dp − 110)·255/70 in hex; above 180dp it is opaque and the shade is
	 * hidden. For example, 145dp gives 35·255/70 = 127, which is "7f", so the colour is
	 * "#7fe87272".
	 */
	@Override
	public void onScrollChanged(ScrollViewScrollListener scrollView, int x, int y, int oldx, int oldy) {
		int px2dip = DensityUtils.px2dip(mContext, y);
		if (px2dip < 110) {
			poiDetailsTop.setBackgroundColor(Color.parseColor("#00e87272"));
			poiDetailHeadShade.setVisibility(View.VISIBLE);
		}
		if (px2dip >= 110 && px2dip <= 180) {
			String s = Integer.toHexString((px2dip - 110) * 255 / 70);
			// A single hex digit is padded with a leading zero, so an alpha of 0 becomes "00".
			if (s.length() == 1) {
				s = "0" + s;
			}
			if (s.length() > 2) {
				s = "ff";
			}
			poiDetailHeadShade.setVisibility(View.VISIBLE);
			poiDetailsTop.setBackgroundColor(Color.parseColor("#" + s + "e87272"));
		}
		if (px2dip > 180) {
			poiDetailHeadShade.setVisibility(View.GONE);
			poiDetailsTop.setBackgroundColor(Color.parseColor("#ffe87272"));
		}

	}

	/**
	 * Nearby grid clicks open another instance of this page with only the chosen spot. Discount
	 * list clicks hand the item to the matching static handler by wrapper type; booking/activity
	 * entries fall through with no action here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (parent.getId() == R.id.nearbyImages) {
			Spot spot = spotsNearbyList.get(position);
			Intent intentMore = new Intent();
			Bundle bdMore = new Bundle();
			bdMore.putSerializable(P_POI_0BJ, spot);
			intentMore.putExtras(bdMore);
			intentMore.setClass(this, POIDetailActivity.class);
			startActivity(intentMore);
		} else if (parent.getId() == R.id.poiDetailPickupTicket && mTicketAdapter.getCount() > 0) {
			DiscountWrapper wrapper = (DiscountWrapper) mTicketAdapter.getItem(position);
			int type = wrapper.getType();
			if (type == DiscountWrapper.type_ticket) {
				Ticket ticket = wrapper.getTicket();
				ScenicSpotDiscountActivity.onTicketItemClick(mContext, ticket);
			} else if (type == DiscountWrapper.type_transfer) {
				PickupService transfer = wrapper.getTransfer();
				ScenicSpotDiscountActivity.onTransferItemClick(mContext, transfer);
			} else if (type == DiscountWrapper.type_day_tour) {
				DayTour dayTour = wrapper.getDayTour();
				ScenicSpotDiscountActivity.onDayTourItemClick(mContext, dayTour);
			}

		}

	}

	/**
	 * Called by H5ActivityLoader; a null activity leaves the booking/activity entry unchanged.
	 */
	@Override
	public void onFinish(Activity act) {
		if (act != null) {
			mHActivityUrl = act.getLink();
			initBookingAndActiveObject(type_active);
		}

	}

	/**
	 * Appends the loaded tickets to the shared discount list under the same lock as pickups and
	 * day tours.
	 */
	@Override
	public void onTicketListSuccess(List<Ticket> tickets) {
		if (tickets != null && tickets.size() > 0) {
			synchronized (mLock) {
				mOriginWrappers.addAll(DiscountWrapper.coverTicket2Wrapper(tickets));
				splitTicketList();
			}
		}
	}

	/**
	 * Renders mOriginWrappers into the ticket list. Up to three entries are always shown in full
	 * with no "more" row; above three, the "more" row appears, and the list shows the first three
	 * or all of them depending on mIsTicketsOpen. For example, five entries show three collapsed
	 * and five expanded, and an empty list hides the whole section.
	 */
	private void splitTicketList() {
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

	@Override
	public void onTicketListFailed() {
	}

}
