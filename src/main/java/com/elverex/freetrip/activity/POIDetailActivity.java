/*
 * Shows the details of one point of interest handed over in the launching intent: header images, a
 * theme pager, basic info rows, nearby spots, and for hotels a price, a star row, a booking button
 * and up to two comments. onCreate reads the spot and reuses a cached database copy when it
 * carries resources; otherwise it asks the server for them. findViews then binds the widgets
 * before initData fills them and fires the nearby request, plus the comment and booking requests
 * for hotels. Every HTTP reply returns through onFinish, which branches on the Integer flag given
 * to each task and writes into the views initData prepared. Location updates are observed only
 * between onResume and onPause, keeping mPosition current for the map button.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.map.PoiDetailMapActivity;
import com.elverex.freetrip.activity.pois.PoisBaseActivity;
import com.elverex.freetrip.adapter.FootImageAdapter;
import com.elverex.freetrip.adapter.POIDetailsNearbySeeAdapter;
import com.elverex.freetrip.adapter.PoiDetailPageAdapter;
import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.model.DBSpot;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.util.ArrayUtils;
import com.elverex.freetrip.util.BitmapUtils;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.elverex.freetrip.view.AnimatTextView;
import com.elverex.freetrip.view.HeadItemFloatingTop;
import com.elverex.freetrip.view.ScrollViewScrollListener;
import com.elverex.freetrip.view.image.HeadImage;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.res.Resource;
import com.up.freetrip.domain.sns.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * poi详情页面
 */
public class POIDetailActivity extends NTActivity implements OnTaskFinishListener,
        Observer, View.OnClickListener, HeadItemFloatingTop.OnHeadItemFloatTopClickListener,
        AdapterView.OnItemClickListener, ScrollViewScrollListener.ScrollViewListener {

    /**
     * 进入poi详情页，判断是否从poi列表进入时的标记
     */
    public static final String FLAG_HEADER = "comeFromPois";
    /**
     * 传入POI对象
     */
    public static final String P_POI_0BJ = "poiObj";
    /**
     * Stat 统计界面名称
     */
    private static final String STAT_NAME = "POI详情";
    /**
     * hotelBooking
     */
    private static final Integer HOTLE_BOOKING = 824;
    /**
     * spot 图片
     */
    private static final Integer SPOT_RSOURCE = 8240;
    /**
     * 附近景点
     */
    private static final Integer TYPE_NEARBYSEE = 916;
    /*
     * 酒店评论
     */
    private static final Integer HOTEL_COMMENT = 917;

    /**
     * Base info 类型之间的label区分
     */
    public static final String[] LABEL_BASIC_INFO = new String[]{
            "基本信息",
            "酒店信息",
            "餐厅信息",
            "机场信息"
    };
    /**
     * Device position used as the start point on the map screen. It is read once in onCreate and
     * later replaced by update whenever the location singleton reports a non-null position.
     */
    private Position mPosition;
    private ImageView mPoiHeadNoLoading;
    /**
     * Adapter for the nearby grid. It is created empty in findViews and only gets data from a
     * successful nearby reply in onFinish.
     */
    private POIDetailsNearbySeeAdapter mGridViewNearbyImagesAdapter;
    //相应广告链接
    private String bookingUrl = "";
    /**
     * Themes that pass the filter in initData. They back the pager, and their count sets the wrap
     * target of the previous button. The list starts empty, so the size checks never meet null.
     */
    private List<Theme> themes = new ArrayList<>();
    //获取景点的id
    private long mPoiId;
    //经度
    private double mLongitude;
    //纬度
    private double mLatitude;
    //坐标系类型
    private int mCoordinate;
    //半径
    private float mRadius;
    /**
     * Category type of the shown spot; it falls back to scene when the spot has no category. It
     * picks the placeholder header image, whether special images apply, the basic-info title and
     * the category sent with the nearby request.
     */
    private int categoryType;
    /**
     * Row that receives one star image per whole star. findViews empties it so that
     * hotelGradeLinear starts from nothing.
     */
    private ViewGroup hotelGradePoiDetail;
    private ViewPager mPager;
    private View baseInfoLayout;
    private GridView mGridViewNearbyImages;
    //tv name
    private TextView mLocaltitle;//当地title
    /**
     * These hotel comment views stay null until findViewHotel runs, which happens only when a
     * non-empty comment reply reaches onFinish. Code that touches them earlier finds no view.
     */
    private TextView mHotelGradeOne;//评论等级1
    private TextView mHotelGradeTwo;
    private TextView mHotelNameOne;//评论名字1
    private TextView mHotelNameTwo;
    private TextView mHotelBadOne;//不好1
    private TextView mHotelBadTwo;
    private TextView mHotelGoodOne;//好1
    private TextView mHotelGoodTwo;
    private TextView mHotelSumGrade;//综合分数
    private TextView mConsumption;//人均消费
    private TextView mOpentime;//开放时间
    private TextView mPhone;//电话
    private TextView mWebsite;//网站
    private TextView mAddress;//地址
    private AnimatTextView mAnimatTextView;//简介
    private TextView mTips;
    private TextView mBaseinfoTitle;//基本信息标题
    private View imgPagerNext;
    private View imgPagerPre;
    private RatingBar mRatingBar;
    /**
     * 更多附近景点
     */
    private TextView nearbySeeMore;
    private LinearLayout mLayoutGrade;//酒店评论分数
    private LinearLayout mLayoutSpecialImage;
    private LinearLayout mLayoutOverview;
    private LinearLayout mLayoutTipOrServer;
    //附近景点layout
    private LinearLayout mLayoutNearbyImage;
    //特色图片网格
    private GridView mGridSpecialImages;
    //客户评价
    private LinearLayout mClientEvaluate;
    private View mHotelGoodAndBadViewOne;//好不好
    private View mHotelGoodAndBadViewTwo;
    //头部图片
    private HeadImage mHeadImage;
    //头部导航
    private HeadItemFloatingTop mHeadItemTop;
    //booking
    private View LayoutHotelPrice;
    private TextView tvHotelPrice;
    /**
     * Assigned only by a successful nearby reply. onItemClick indexes it by grid position, which
     * lines up because the adapter receives this same list.
     */
    private List<Spot> spotsNearbyList;
    private View poiDetailsViewBottom;
    private RelativeLayout poiDetailsTop;

    //LinearLayout
    private LinearLayout layout_poi_hotelGradeOne;
    private LinearLayout layout_poi_hotelGradeTwo;
    private LinearLayout layout_poi_goodOne;//好linear1
    private LinearLayout layout_poi_badOne;//不好linear1
    private LinearLayout layout_poi_goodTwo;
    private LinearLayout layout_poi_badTwo;
    /**
     * Spot being shown. It starts as the intent's copy and may be swapped for the cached database
     * copy. A resource reply later sets its resources and saves it back to the database.
     */
    private Spot mSpot;
    /**
     * 去booking网站预定按钮
     */
    private View layoutBooking;
    /**
     * 头部透明黑色渐变蒙板
     */
    private View poiDetailHeadShade;
    /**
     * Any basic-info row that becomes visible in initData sets this flag. The address row does not
     * set it, so a spot with only an address leaves the whole block hidden.
     */
    private boolean isBaseInfoLayoutShow;
    /**
     * Created only for restaurants. onFinish tests it for null to decide whether freshly fetched
     * resources should refill the special-image grid.
     */
    private FootImageAdapter mAdapter;
    /**
     * 判断景点是不是从poilist进入，如果是，则隐藏附近景点更多
     */
    public static String RESULT_FLAG = null;

    /**
     * All work happens inside getIntentSpot, which reads the spot and then binds the views and
     * fills them, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);
        // Takes the last known position at once, so the map button has a start point even before
        // any location update arrives.
        mPosition = UPLocationUtils.getInstance().getPositionImmediate();
        getIntentSpot(getIntent());
    }

    /**
     * 接收传递Intent
     *
     * @param intent
     */
    private void getIntentSpot(Intent intent) {
        // With a null intent nothing is read, but findViews and initData still run. initData then
        // does nothing because mSpot stays null.
        if (intent != null) {
            // RESULT_FLAG is static, so every instance of this activity shares it. Each new
            // instance overwrites it, and an intent without the extra sets it back to null.
            RESULT_FLAG = intent.getStringExtra(FLAG_HEADER);
            // The intent must carry extras holding a Spot under P_POI_0BJ, because its id,
            // position and radius are read right away.
            mSpot = (Spot) intent.getExtras().getSerializable(P_POI_0BJ);
            mPoiId = mSpot.getPoiId();

            // Coordinates, coordinate system and radius are copied into fields because
            // sendNearbySeeSeeRequest builds its parameters from them later.
            Position position = mSpot.getPosition();
            mLongitude = position.getLongitude();
            mLatitude = position.getLatitude();
            mCoordinate = position.getCoordinateSystem();
            mRadius = mSpot.getRadius();

            // Looks up a cached copy stored under the same poi id by an earlier resource reply.
            DBSpot dbSpot = Model.load(DBSpot.class, mSpot.getPoiId());

            if (dbSpot != null) {
                //加入缓存的参数判断，若为第一次则取网络，若为第二次，则去取数据库数据
                Spot spot = (Spot) JsonUtils.json2bean(dbSpot.json, Spot.class);
                // The cached copy wins only when it has at least one resource. Otherwise the
                // intent's spot stays and its resources are requested; the reply is handled under
                // SPOT_RSOURCE in onFinish.
                if (spot != null && spot.getResources() != null && spot.getResources().size() != 0) {
                    mSpot = spot;
                } else {
                    /* 获取图片 */
                    sendRequest();
                }
            } else {
                /* 获取图片 */
                sendRequest();
            }
        }
        // The resource request above is sent before the views are bound. Its reply handler writes
        // to the header image and the grid, so it depends on arriving after findViews and initData
        // have run.
        findViews();
        initData();
    }

    private void findViews() {
        poiDetailsViewBottom = findViewById(R.id.poiDetailsViewBottom);
        poiDetailsTop = (RelativeLayout) findViewById(R.id.poiDetailsTop);
        poiDetailHeadShade = findViewById(R.id.poiDetailHeadShade);
        // The scroll view reports every offset to onScrollChanged, which fades the top bar in as
        // the page scrolls.
        ScrollViewScrollListener scrollListener = (ScrollViewScrollListener) findViewById(R.id.poi_detail_ScrollView);
        scrollListener.setScrollViewListener(this);
        //booking
        layoutBooking = findViewById(R.id.actPoiDeteilBooking);
        layoutBooking.setOnClickListener(this);
        hotelGradePoiDetail = (ViewGroup) findViewById(R.id.hotelGradePoiDetail);
        // Cleared so that the star images added by hotelGradeLinear are the only children.
        hotelGradePoiDetail.removeAllViews();
        mPager = (ViewPager) findViewById(R.id.poi_detail_pager);
        baseInfoLayout = findViewById(R.id.layout_poi_baseinfo);
        LayoutHotelPrice = findViewById(R.id.poiDetailLayoutHotelPrice);
        tvHotelPrice = (TextView) findViewById(R.id.poiDetailTvHotelPrice);
        mPoiHeadNoLoading = (ImageView) findViewById(R.id.poiHeadNoLoading);
        mHeadImage = (HeadImage) findViewById(R.id.poiHeadImage);
        mHeadItemTop = (HeadItemFloatingTop) findViewById(R.id.poiDetailHead);
        mLocaltitle = (TextView) findViewById(R.id.txt_poi_localtitle);
        mConsumption = (TextView) findViewById(R.id.txt_poi_consumption);
        mPhone = (TextView) findViewById(R.id.txt_poi_phone);
        mWebsite = (TextView) findViewById(R.id.txt_poi_website);
        // A tap opens the spot's website through onClick.
        mWebsite.setOnClickListener(this);
        mOpentime = (TextView) findViewById(R.id.txt_poi_opentime);
        mAddress = (TextView) findViewById(R.id.txt_poi_address);
        mAnimatTextView = (AnimatTextView) findViewById(R.id.txt_poi_overview);
        mTips = (TextView) findViewById(R.id.txt_poi_tips);
        mBaseinfoTitle = (TextView) findViewById(R.id.txt_poi_baseinfoTitle);
        mLayoutSpecialImage = (LinearLayout) findViewById(R.id.layout_poi_specialImage);
        mLayoutOverview = (LinearLayout) findViewById(R.id.layout_poi_overview);
        mLayoutTipOrServer = (LinearLayout) findViewById(R.id.layout_poi_tipOrServer);
        // 网格图片
        mGridSpecialImages = (GridView) findViewById(R.id.specialImages);
        imgPagerPre = findViewById(R.id.poi_detail_pager_pre);
        imgPagerPre.setOnClickListener(this);
        imgPagerNext = findViewById(R.id.poi_detail_pager_next);
        imgPagerNext.setOnClickListener(this);
        // The map button opens PoiDetailMapActivity with the device position and this spot.
        findViewById(R.id.poiDetailGoMap).setOnClickListener(this);
        //附近景点
        mLayoutNearbyImage = (LinearLayout) findViewById(R.id.layout_poi_nearbyImage);
        // Hidden until a nearby reply holding at least one spot makes it visible.
        mLayoutNearbyImage.setVisibility(View.GONE);
        mGridViewNearbyImages = (GridView) findViewById(R.id.nearbyImages);
        mGridViewNearbyImages.setOnItemClickListener(this);
        nearbySeeMore = (TextView) findViewById(R.id.nearbySeeMore);
        nearbySeeMore.setOnClickListener(this);
        mGridViewNearbyImagesAdapter = new POIDetailsNearbySeeAdapter(this);
        mGridViewNearbyImages.setAdapter(mGridViewNearbyImagesAdapter);
        //客户评价
        mClientEvaluate = (LinearLayout) findViewById(R.id.layout_poi_ClientEvaluate);
        // Hidden until a comment reply with at least one comment makes it visible.
        mClientEvaluate.setVisibility(View.GONE);
    }

    /**
     * 当景点为酒店时，显示的信息
     */
    private void findViewHotel() {
        // 酒店评分评分
        mHotelSumGrade = (TextView) findViewById(R.id.text_poi_hotel_SumGrade);
        mLayoutGrade = (LinearLayout) findViewById(R.id.layout_hotel_sumGrade);
        // 评论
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
        // The "all comments" link is wired here, not in findViews, so it only responds after a
        // comment reply has bound the hotel views.
        findViewById(R.id.text_poi_hotel_allComment).setOnClickListener(POIDetailActivity.this);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {

        // Everything below reads mSpot. Without a spot, the layout keeps its XML defaults and no
        // further requests are sent.
        if (mSpot != null) {
            Category category = mSpot.getCategory();
            if (category != null) {
                categoryType = category.getType();
            } else {
                categoryType = Category.TYPE_SCENE;
            }
            // The placeholder image depends on the category. It stays visible only when no header
            // image URL is found.
            mPoiHeadNoLoading.setImageResource(BitmapUtils.getBitmapRes(categoryType));
            float star = mSpot.getStar();
            // The star value is cut to an int, so 3.5 shows three stars. Zero or a negative value
            // hides the row.
            if (star > 0) {
                hotelGradeLinear((int) star);
            } else {
                hotelGradePoiDetail.setVisibility(View.GONE);
            }

            List<Theme> allThemes = mSpot.getThemes();
            if (allThemes != null && allThemes.size() > 0) {
                for (Theme t : allThemes) {
                    int type = t.getType();
                    // A theme is kept only when its type is not 1002 and it has both a name and an
                    // over URL. Themes that fail any of these checks are dropped.
                    if (type != 1002 && !TextUtils.isEmpty(t.getThemeName())
                            && !TextUtils.isEmpty(t.getOverUrl())) {
                        themes.add(t);
                    }
                }
            }
            // With no themes, the whole pager block is hidden. With exactly one, the arrows are
            // hidden because there is nowhere to move.
            if (themes == null || themes.size() < 1) {
                findViewById(R.id.poi_detail_ll_pager).setVisibility(View.GONE);
            } else {
                if (themes.size() == 1) {
                    imgPagerNext.setVisibility(View.GONE);
                    imgPagerPre.setVisibility(View.GONE);
                }
                mPager.setAdapter(new PoiDetailPageAdapter(themes, this));
                if (themes.size() > 1) {
                    // Paging starts mid-range, with room to
                    // move both ways. ViewPager clamps the index to the adapter's count, so this
                    // only lands mid-way when the adapter reports more pages than that.
                    mPager.setCurrentItem(Integer.MAX_VALUE / 2);
                }
            }
            // Only hotels show the bottom bar and send the comment and booking requests. The
            // replies later fill the comment block and reveal the booking button.
            if (category != null && category.getType() == Category.TYPE_HOTEL) {
                //设置booking按钮所在父布局的底部可见
                poiDetailsViewBottom.setVisibility(View.VISIBLE);
                /* 获取酒店评论 */
                sendHotelCommentRequest();
                /* 获取booking链接 */
                sendHotelBookingRequest();
                float consumption = mSpot.getConsumption();
                City city = mSpot.getCity();
                if (city != null) {
                    float rateValue = RateUtils.getRateValueByCityId(city
                            .getCityId());
                    // The shown price is consumption divided by the city's rate, cut to an int.
                    // For example, 500 with a rate of 5.0 shows 100. A result below 1 hides the
                    // price.
                    int rmbConsumption = (int) (consumption / rateValue);
                    if (rmbConsumption > 0) {
                        LayoutHotelPrice.setVisibility(View.VISIBLE);
                        tvHotelPrice.setText("" + rmbConsumption);
                    } else {
                        LayoutHotelPrice.setVisibility(View.GONE);
                    }
                } else {
                    LayoutHotelPrice.setVisibility(View.GONE);
                }
            } else {
                //设置booking按钮所在父布局的底部不可见
                poiDetailsViewBottom.setVisibility(View.GONE);
            }
            // 判断英文名是否为空
            if (mSpot.getEnglishTitle() != null && !TextUtils.isEmpty(mSpot.getEnglishTitle())) {
                // With an English title, the header shows it as a second line under the spot
                // title; otherwise only the title is shown.
                mHeadItemTop.setMiddleTextAndBack(
                        SpotUtils.getSpotTitle(mSpot), String.valueOf(mSpot.getEnglishTitle()));
            } else {
                mHeadItemTop.setMiddleAndBack(SpotUtils.getSpotTitle(mSpot));
            }
            mHeadItemTop.setOnHeadItemClickListener(this);
            // Any non-null RESULT_FLAG hides the link to more nearby spots, so it is hidden
            // whenever the activity was opened with the FLAG_HEADER extra.
            if (RESULT_FLAG != null) {
                nearbySeeMore.setVisibility(View.GONE);
            } else {
                nearbySeeMore.setVisibility(View.VISIBLE);
            }
            //获取顶部的背景图片
            String[] arr = getBackgourdRes(mSpot.getResources());
            if (arr != null && arr.length > 0) {
                mHeadImage.setVisibility(View.VISIBLE);
                mPoiHeadNoLoading.setVisibility(View.GONE);

                // HeadImage receives the URL array as returned, including any null slots after the
                // last URL.
                mHeadImage.init(this, arr, categoryType);
            } else {
                mHeadImage.setVisibility(View.GONE);
                mPoiHeadNoLoading.setVisibility(View.VISIBLE);
            }
            //特色图片布局
            if (categoryType == Category.TYPE_RESTAURANT) {
                mAdapter = new FootImageAdapter(this);
                mGridSpecialImages.setAdapter(mAdapter);

                List<Resource> ress = getItemRes(mSpot.getResources());
                // The grid shows two images per row, so rows is count/2 rounded up. For example, 5
                // images give 5/2 + 5%2 = 3 rows. getItemRes caps the count at six, so there are
                // at most three rows.
                if (ress != null && ress.size() > 0) {
                    //计算高度
                    int rows = ress.size() / 2 + ress.size() % 2;
                    //设置高度
                    layoutGridView(rows);

                    mAdapter.setResource(ress);
                    mLayoutSpecialImage.setVisibility(View.VISIBLE);
                } else {
                    mLayoutSpecialImage.setVisibility(View.GONE);
                }
            } else {
                mLayoutSpecialImage.setVisibility(View.GONE);
            }
            // 基本信息Local title
            if (!TextUtils.isEmpty(mSpot.getLocalTitle())) {
                isBaseInfoLayoutShow = true;
                findViewById(R.id.layout_localtitle).setVisibility(View.VISIBLE);
                mLocaltitle.setText("当地名称:" + mSpot.getLocalTitle());
            } else {
                findViewById(R.id.layout_localtitle).setVisibility(View.GONE);
            }
            //基本信息openTime
            if (mSpot.getBusinessHours() != null
                    && mSpot.getBusinessHours().getOpenTime() > 0
                    && mSpot.getBusinessHours().getCloseTime() > 0) {
                // Opening hours show only when both the open and close times are positive.
                // TimesUtils formats each, and they are joined as "open - close" after the label.
                findViewById(R.id.layout_opentime).setVisibility(View.VISIBLE);
                String open = TimesUtils.getTime(mSpot.getBusinessHours()
                        .getOpenTime());
                String close = TimesUtils.getTime(mSpot.getBusinessHours()
                        .getCloseTime());
                mOpentime.setText(getResources().getString(R.string.poi_time)
                        + open + " - " + close);
                mOpentime.setVisibility(View.VISIBLE);
                isBaseInfoLayoutShow = true;
            } else {
                findViewById(R.id.layout_opentime).setVisibility(View.GONE);
            }
            //基本信息人均消费
            String prefixConsumption = getResources().getString(R.string.poi_consumption);
            if (category != null && category.getType() == Category.TYPE_RESTAURANT) {
                prefixConsumption = getResources().getString(R.string.poi_average_consumption);
            }
            if (category != null && category.getType() == Category.TYPE_HOTEL) {
                prefixConsumption = getResources().getString(R.string.poi_low_price);
            }
            int consumption = SpotUtils.getConsumption(mSpot);
            if (consumption > 0 && categoryType != Category.TYPE_HOTEL) {
                findViewById(R.id.layout_consumption).setVisibility(View.VISIBLE);
                City city = mSpot.getCity();
                // The currency name comes from the spot's city. With no city, the number is shown
                // without a unit.
                String rateName = "";
                if (city != null) {
                    rateName = RateUtils.getRateNameByCityId(city.getCityId());
                }
                String s = consumption > 0 ? consumption + rateName : "免费";
                ViewUtils.str2XmlView(prefixConsumption + s, mConsumption);
                isBaseInfoLayoutShow = true;

            } else {
                findViewById(R.id.layout_consumption).setVisibility(View.GONE);
            }
            //基本信息地址
            Position postionObj = mSpot.getPosition();
            // The address is written whenever its view exists, but it does not count toward
            // showing the basic-info block.
            if (mAddress != null) {
                ViewUtils.str2XmlView(postionObj.getAddress(),
                        mAddress, "");
            }
            //基本信息电话
            if (!TextUtils.isEmpty(mSpot.getPhone())) {
                isBaseInfoLayoutShow = true;
                ViewUtils.str2XmlView(mSpot.getPhone(), mPhone,
                        getResources().getString(R.string.poi_phone));
                findViewById(R.id.layout_telephone).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_telephone).setVisibility(View.GONE);
            }
            //基本信息网站
            if (!TextUtils.isEmpty(mSpot.getWebSite()) && categoryType != Category.TYPE_HOTEL) {
                isBaseInfoLayoutShow = true;
                ViewUtils.str2XmlView(mSpot.getWebSite(), mWebsite,
                        getResources().getString(R.string.poi_website));
                findViewById(R.id.layout_website).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layout_website).setVisibility(View.GONE);
            }
            // 基本信息摘要Tips
            if (mSpot.getTips() == null || mSpot.getTips().length() == 0) {
                mLayoutTipOrServer.setVisibility(View.GONE);
            } else {
                mTips.setText(mSpot.getTips());
            }
            // 基本信息简介Overview
            String overview = mSpot.getOverview();
            // The overview is passed through StringUtils.formatTextViewString before display. A
            // null or empty overview hides its section.
            if (overview == null || overview.length() == 0) {
                mLayoutOverview.setVisibility(View.GONE);
            } else {
                overview = StringUtils.formatTextViewString(overview);
                mAnimatTextView.setText(overview);
            }
            //基本信息标题Title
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
            }
            // The block is shown only when at least one row above set the flag. The nearby request
            // is sent after it, and its reply fills the grid.
            if (isBaseInfoLayoutShow) {
                baseInfoLayout.setVisibility(View.VISIBLE);
            } else {
                baseInfoLayout.setVisibility(View.GONE);
            }
            //获取附近景点
            sendNearbySeeSeeRequest();
        }
    }

    /**
     * 设置高度
     *
     * @param rows 行数
     */
    private void layoutGridView(int rows) {
        // Grid height in pixels is rows × 100dp plus (rows − 1) × 10dp of gaps. For example, 3
        // rows give 300 + 20 = 320dp. The grid is set to full width at that fixed height.
        int gapV = DensityUtils.dip2px(mContext, 10);
        int itemHeight = DensityUtils.dip2px(mContext, 100);
        int viewHeight = itemHeight * rows + (rows - 1) * gapV;
        ViewGroup.LayoutParams params = mGridSpecialImages.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = viewHeight;
        }
        mGridSpecialImages.setLayoutParams(params);
    }

    /**
     * Adds count star images, 12dp square, to the hotel grade row. The dots array only holds them
     * while the loop runs.
     */
    private void hotelGradeLinear(int count) {
        ImageView[] dots = new ImageView[count];
        for (int i = 0; i < dots.length; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(mContext, 12), DensityUtils.dip2px(mContext, 12));
            imageView.setLayoutParams(lp);
            dots[i] = imageView;
            dots[i].setBackgroundResource(R.drawable.ic_star_white1);
            hotelGradePoiDetail.addView(imageView);
        }
    }

    /**
     * 获取头部背景图片
     *
     * @param list
     * @return
     */
    private String[] getBackgourdRes(List<Resource> list) {
        // Returns up to seven cover URLs of resources whose type is 1001, in list order, or null
        // when none has a non-empty URL. The loop stops once j passes 6.
        if (list == null || list.size() == 0) {
            return null;
        }
        // The array keeps list.size() slots. Any slots after the last URL found stay null, so its
        // length can exceed the number of images.
        String[] imageUrls = new String[list.size()];
        int j = 0;
        for (int i = 0; i < list.size(); i++) {
            Resource resource = list.get(i);
            if (resource != null && resource.getType() == 1001) {
                String imageurl = SpotUtils.getResCoverUrl(resource);
                if (imageurl != null && imageurl.length() != 0) {
                    imageUrls[j] = imageurl;
                    j++;
                    if (j > 6) {
                        break;
                    }
                }
            }
        }
        if (j == 0) {
            return null;
        }
        return imageUrls;
    }

    /**
     * 特色图片请求数据
     *
     * @param list
     * @return
     */
    private List<Resource> getItemRes(List<Resource> list) {
        // Collects at most six resources of type 1006, in list order. It returns an empty list,
        // not null, when none match, and callers treat empty like null.
        if (list == null || list.size() == 0) {
            return null;
        }
        List<Resource> lists = new ArrayList<Resource>();
        int index = 0;
        for (Resource resource : list) {
            if (resource.getType() == 1006) {
                index++;
                lists.add(resource);
                if (index >= 6) {
                    break;
                }
            }
        }
        return lists;
    }

    /**
     * 获取酒店评论
     */
    private void sendHotelCommentRequest() {
        // Asks for the first two comments of this spot. The reply returns to onFinish under
        // HOTEL_COMMENT and fills at most two comment slots.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
                "/comment/comments/spotId", mContext, HOTEL_COMMENT);
        task.addParam("spotId", mPoiId);
        task.addParam("start", 0);
        task.addParam("count", 2);
        task.setOnTaskFinishListener(this);
        task.execute();
    }

    /**
     * booking
     */
    private void sendHotelBookingRequest() {
        // Asks for the booking link of this spot. The reply returns under HOTLE_BOOKING and
        // decides the URL behind the booking button.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/order/link/hotel/booking/book",
                mContext, HOTLE_BOOKING);
        task.setOnTaskFinishListener(this);
        task.addParam("spotId", mPoiId);
        task.execute();
    }

    /**
     * 附近景点
     */
    private void sendNearbySeeSeeRequest() {
        String url = "/spot/spots/thin/location/category/coordinate";
        // The radius is added only when a spot is present. That always holds for the call from
        // initData, which runs inside its own mSpot check.
        boolean falgFrom = false;
        if (mSpot != null) {
            falgFrom = true;
        }
        // This task takes the activity in its constructor rather than through
        // setOnTaskFinishListener. Its reply is handled under TYPE_NEARBYSEE in onFinish.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, this, url,
                FreeTripApp.getInstance(), TYPE_NEARBYSEE);
        //为了保证附近景点接口参数categoryType有效 其他类型全取2000  只查询景点 以后修改的话需要注意
        switch (categoryType) {
            case Category.TYPE_SCENE:
            case Category.TYPE_HOTEL:
            case Category.TYPE_RESTAURANT:
            case Category.TYPE_SHOPPING:
            case Category.TYPE_ENTERTAINMENT:
                task.addParam("categoryType", Category.TYPE_SCENE);
                break;
            // Airports ask for shopping places instead. Any category not listed sends no
            // categoryType parameter at all.
            case Category.TYPE_AIRPORT:
                task.addParam("categoryType", Category.TYPE_SHOPPING);
                break;
            default:
                break;
        }
        task.addParam("start", 0);
        // At most six nearby spots are requested, and the shown spot itself is excluded by id.
        task.addParam("count", 6);
        task.addParam("excludeSpotId", mPoiId);
        task.addParam("longitude", mLongitude);
        task.addParam("latitude", mLatitude);
        task.addParam("coordinateSystem", mCoordinate);
        if (falgFrom) {
            task.addParam("radius", mRadius);
        }
        task.execute();
    }

    /**
     * 景点详情页轮播图片和文字介绍资源
     */
    private void sendRequest() {
        // Fetches header and text resources for the spot. The reply is handled under SPOT_RSOURCE,
        // and the fetched spot is cached for later visits.
        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET,
                "/spot/spot/resource", mContext, SPOT_RSOURCE);
        task.setOnTaskFinishListener(this);
        task.addParam("spotId", mPoiId);
        task.execute();
    }

    @Override
    public void onFinish(Object what, int code, Object message, Object flag) {
        // Only replies whose status reads "success" are handled. The flag carries the Integer
        // given to the task. == between two Integer objects compares identity, and values such as
        // 824 lie outside the small boxed-value cache, so a branch matches only when the task
        // hands back the same constant object.
        if ("success".equals(what.toString())) {
            String msg = (String) message;
            if (SPOT_RSOURCE == (Integer) flag) {// /spot/spot/resource
                if (msg != null || msg != "") {
                    Resource[] resArray = (Resource[]) JsonUtils.json2bean(msg,
                            Resource[].class);
                    if (resArray != null && resArray.length != 0) {
                        List<Resource> resources = new ArrayList<Resource>();
                        for (int i = 0; i < resArray.length; i++) {
                            resources.add(resArray[i]);
                        }
                        // Replaces the spot's resources with the fetched ones before the header
                        // and grid are rebuilt from them.
                        mSpot.setResources(resources);
                        //头部图片
                        String[] arrayRes = getBackgourdRes(mSpot.getResources());
                        if (arrayRes != null && arrayRes.length > 0) {
                            mHeadImage.setVisibility(View.VISIBLE);
                            mPoiHeadNoLoading.setVisibility(View.GONE);

                            mHeadImage.init(this, arrayRes, categoryType);
                        } else {
                            mHeadImage.setVisibility(View.GONE);
                            mPoiHeadNoLoading.setVisibility(View.VISIBLE);
                        }

                        //特色图片
                        if (mAdapter != null) {
                            List<Resource> ress = getItemRes(mSpot.getResources());
                            if (ress != null && ress.size() > 0) {
                                //计算高度
                                int rows = ress.size() / 2 + ress.size() % 2;
                                //设置高度
                                layoutGridView(rows);

                                mAdapter.setResource(ress);
                                mLayoutSpecialImage.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutSpecialImage.setVisibility(View.GONE);
                            }
                        } else {
                            mLayoutSpecialImage.setVisibility(View.GONE);
                        }
                        // Saving the spot together with its resources is what lets getIntentSpot
                        // use the cached copy, and skip this request, on the next visit.
                        DBSpot spotDB = new DBSpot(mSpot);
                        spotDB.save();
                    }
                }
            } else if (HOTLE_BOOKING == (Integer) flag) {//booking
                // An empty reply falls back to a fixed URL, so the booking button is shown in
                // either case.
                if (!TextUtils.isEmpty(msg)) {
                    bookingUrl = msg;
                } else {
                    bookingUrl = "http://www.booking.com/";
                }
                layoutBooking.setVisibility(View.VISIBLE);
            } else if (TYPE_NEARBYSEE == (Integer) flag) {//附近景点
                // An empty reply changes nothing, so the section stays hidden as findViews left
                // it.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    Spot[] arrSpot = (Spot[]) JsonUtils
                            .json2bean(msg, Spot[].class);
                    if (arrSpot != null && arrSpot.length > 0) {
                        spotsNearbyList = ArrayUtils.getArrayList(arrSpot);
                        mLayoutNearbyImage.setVisibility(View.VISIBLE);
                        // The adapter receives the shown spot along with the list of nearby spots.
                        mGridViewNearbyImagesAdapter.setPOIDetailsNearbyData(spotsNearbyList, mSpot);
                    } else {
                        mLayoutNearbyImage.setVisibility(View.GONE);
                    }
                }
            } else if (HOTEL_COMMENT == (Integer) flag) {//酒店评论
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    // The hotel views are bound here, and only when the reply is not empty; the
                    // setters below depend on this binding.
                    findViewHotel();
                    Comment[] comment = (Comment[]) JsonUtils.json2bean(msg, Comment[].class);
                    if (comment != null && comment.length > 0) {
                        // The overall score row shows the spot's point only when it is positive;
                        // otherwise that row alone is hidden.
                        mClientEvaluate.setVisibility(View.VISIBLE);
                        //评分
                        if (mSpot.getPoint() > 0) {
                            mLayoutGrade.setVisibility(View.VISIBLE);
                            mHotelSumGrade.setText(String.valueOf(mSpot.getPoint()));

                        } else {
                            mLayoutGrade.setVisibility(View.GONE);
                        }
                        setHotelCommentData(comment);
                    } else {
                        mClientEvaluate.setVisibility(View.GONE);
                    }
                } else {
                    mClientEvaluate.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setHotelCommentData(Comment[] comment) {
        // One comment hides the second slot. Two or more fill both slots, and any further comments
        // are ignored. onFinish never passes an empty array.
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
     * 获取commont number
     *
     * @param comment
     * @param hotelGrade
     * @param hotelName
     * @param hotelGood
     * @param hotelBad
     * @param layout_poi_good
     * @param layout_poi_bad
     * @param hotelGoodAndBadView
     */
    private void getCommentNumberData(Comment comment, TextView hotelGrade, TextView hotelName, TextView hotelGood, TextView hotelBad, LinearLayout layout_poi_good, LinearLayout layout_poi_bad, View hotelGoodAndBadView) {
        // A score of zero or less makes the grade invisible but keeps its space, so the layout
        // does not shift.
        if (comment.getScore() > 0) {
            hotelGrade.setVisibility(View.VISIBLE);
            hotelGrade.setText("" + comment.getScore());
        } else {
            hotelGrade.setVisibility(View.INVISIBLE);
        }
        if (comment.getAccountAlias() != null) {
            if (comment.getAccountAlias().length() > 0) {
                hotelName.setVisibility(View.VISIBLE);
                hotelName.setText(comment.getAccountAlias());
            } else {
                hotelName.setVisibility(View.INVISIBLE);
            }
        } else {
            hotelName.setVisibility(View.INVISIBLE);
        }
        String positive = comment.getPositive();
        String negative = comment.getNegative();

        // When both texts are present, both rows and the divider are shown. When only one is
        // present, only that row is shown. When both are empty, none of these views is touched, so
        // they keep their earlier visibility.
        if (positive != null && !TextUtils.isEmpty(positive) && negative != null && !TextUtils.isEmpty(negative)) {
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
        // Observes location while the screen is visible. onPause removes the observer before
        // pausing the updates.
        UPLocationUtils.getInstance().addObserver(this);
        UPLocationUtils.getInstance().resume();
    }

    @Override
    public void onPause() {
        UPLocationUtils.getInstance().deleteObserver(this);
        UPLocationUtils.getInstance().pause();
        super.onPause();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only maps coming from the location singleton are read. Only a non-null "position" entry
        // replaces mPosition, so the last known position is kept otherwise.
        if (observable instanceof UPLocationUtils) {
            if (data instanceof HashMap) {
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Position> hashmap = (HashMap<String, Position>) data;
                    if (hashmap != null) {
                        if (hashmap.get("position") != null) {
                            mPosition = hashmap.get("position");
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poiDetailGoMap:                      //跳转到地图
                // Builds a marker spot with id -1 that holds the device position, which may be
                // null. It passes that spot and the shown spot to the map screen under "selfSpot"
                // and "otherSpot".
                Intent intentGoMap = new Intent();
                Bundle bd = new Bundle();
                Spot spot = new Spot();
                spot.setPoiId(-1);
                if (mPosition != null) {
                    spot.setPosition(mPosition);
                } else {
                    spot.setPosition(null);
                }
                spot.setPosition(mPosition);
                bd.putSerializable("selfSpot", spot);
                bd.putSerializable("otherSpot", mSpot);
                intentGoMap.putExtras(bd);
                intentGoMap.setClass(POIDetailActivity.this, PoiDetailMapActivity.class);
                startActivity(intentGoMap);
                break;
            case R.id.poi_detail_pager_pre:
            case R.id.poi_detail_pager_next:
                // 前一个 下一个
                int position = mPager.getCurrentItem();
                if (v.getId() == R.id.poi_detail_pager_next) {
                    position++;
                } else {
                    position--;
                    if (position < 0) {
                        position = themes.size();
                    }
                }
                mPager.setCurrentItem(position, true);
                break;
            case R.id.txt_poi_website:                      //跳转到网页
                // Opens the website in BookingTicketActivity under the "key_url" extra.
                String webSite = mSpot.getWebSite();
                Intent intentWeb = new Intent(POIDetailActivity.this, BookingTicketActivity.class);
                intentWeb.putExtra("key_url", webSite);
                startActivity(intentWeb);
                break;

            case R.id.text_poi_hotel_allComment:                    //所有评论
                Intent intentComment = new Intent();
                // Passes the whole spot to the comment list under "spotId_Comment".
                intentComment.putExtra("spotId_Comment", mSpot);
                intentComment.setClass(POIDetailActivity.this, HotelCommentActivity.class);
                startActivity(intentComment);
                break;

            case R.id.nearbySeeMore:             //更多附近景点

                // Acts only when RESULT_FLAG is not exactly FLAG_HEADER. initData already hides
                // this link for any non-null flag.
                if (!FLAG_HEADER.equals(RESULT_FLAG)) {
                    Intent intentMore = new Intent();
                    Bundle bdMore = new Bundle();
                    bdMore.putSerializable("PoiObj", mSpot);
                    intentMore.putExtras(bdMore);
                    intentMore.setClass(POIDetailActivity.this, PoisBaseActivity.class);
                    POIDetailActivity.this.startActivity(intentMore);
                }
                break;
            case R.id.actPoiDeteilBooking:              //跳转到booking

                // Uses the URL set by the booking reply. The button only becomes visible once that
                // reply has set bookingUrl.
                Intent intent = new Intent(POIDetailActivity.this, BookingTicketActivity.class);
                intent.putExtra("bookingType", "正在跳转到  Booking");
                intent.putExtra("key_url", bookingUrl);
                POIDetailActivity.this.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * HeadItemFloatingTop监听回调
     */
    @Override
    public void onClickFloatTopLeft() {
        // The floating header's left item acts as the back button.
        onBackPressed();
    }

    /**
     * 设置顶部滑动的效果
     */
    @Override
    public void onScrollChanged(ScrollViewScrollListener scrollView, int x, int y, int oldx, int oldy) {
        // The offset is converted to dp so that the thresholds act the same on every screen
        // density.
        int px2dip = DensityUtils.px2dip(mContext, y);

        // Below 110dp, the top bar is fully transparent and the dark shade stays visible.
        if (px2dip < 110) {
            poiDetailsTop.setBackgroundColor(Color.parseColor("#00e87272"));
            poiDetailHeadShade.setVisibility(View.VISIBLE);

        }
        if (px2dip >= 110 && px2dip <= 180) {
            // 滑动越多，背景越不透明
            String s = Integer.toHexString((px2dip - 110) * 255 / 70);
            // Across the 110–180dp band, alpha ramps as (px2dip − 110) × 255 / 70. For example,
            // 145dp gives 35 × 255 / 70 = 127, which is hex 7f. Single hex digits are zero-padded
            // so the colour string keeps eight digits.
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
            // Past 180dp, the shade is dropped and the bar becomes fully opaque.
            poiDetailHeadShade.setVisibility(View.GONE);
            poiDetailsTop.setBackgroundColor(Color.parseColor("#ffe87272"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped nearby spot in a new instance of this activity and finishes this one,
        // so back skips past it. The new intent has no FLAG_HEADER extra, which resets the shared
        // RESULT_FLAG to null.
        Spot spot = spotsNearbyList.get(position);
        Intent intentMore = new Intent();
        Bundle bdMore = new Bundle();
        bdMore.putSerializable(POIDetailActivity.P_POI_0BJ, spot);
        intentMore.putExtras(bdMore);
        intentMore.setClass(POIDetailActivity.this, POIDetailActivity.class);
        POIDetailActivity.this.startActivity(intentMore);
        finish();
    }
}
