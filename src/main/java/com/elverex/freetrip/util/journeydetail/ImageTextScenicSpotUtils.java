/*
 * Fills one reused itinerary row view with a scheduled spot: its name, category icon, city,
 * overview text, an image pager with a dot indicator, up to three theme badges, and lunch and
 * dinner restaurant strips. The constructor looks up every view once. After that,
 * setScenicSpotData is called on each bind; it stores the row's positions, spots and listeners in
 * fields, then runs the layout, name and city, image and theme steps in that order. Images come
 * from the ResourceUtils cache or from an HTTP request, and the reply is applied only if its poi
 * id still equals mPoiId. Restaurant lists come from a RestaurantLoader, and its callbacks are
 * applied only when the group and child positions still match. Clicks on the city rows, the
 * overview and the pager are passed to the SpotOnClickListener along with the row's positions.
 */
package com.elverex.freetrip.util.journeydetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.ImageTextPagerAdapter;
import com.elverex.freetrip.adapter.RecommendRestaurantAdapter;
import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.elverex.freetrip.object.SpotWrapper;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.RecommendRestaurantUtils;
import com.elverex.freetrip.util.ResourceUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.listener.RecommendRestaurantClickListener;
import com.elverex.freetrip.util.listener.SpotOnClickListener;
import com.elverex.freetrip.util.loader.RestaurantLoader;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.res.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The instance is its own listener for five things: resource replies, view clicks, pager page
 * changes, restaurant loader results and pager item clicks. Every async callback therefore lands
 * here and must be checked against the row's current state.
 */
public class ImageTextScenicSpotUtils implements OnTaskFinishListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, RestaurantLoader.OnFinishRestaurantListener,
        ImageTextPagerAdapter.OnClickViewPagerListener {

    /**
     * The context is used to build adapters, layout managers, dot views and HTTP tasks, and to
     * read strings.
     */
    private Context mContext;
    /**
     * This is the row's root view. Every child view is found under it, so a single instance serves
     * exactly one inflated row.
     */
    private View mView;

    private ImageView mSpotIcon;
    private TextView mSpotName;
    private TextView mSpotIntroduce;

    /**
     * The pager shows the spot's images. Its adapter is fed from mImageUrls, and the dot indicator
     * in mGroup follows its selected page.
     */
    private ViewPager mSpotDetailsViewPager;
    private ImageTextPagerAdapter mImageTextPagerAdapter;
    /**
     * This container holds the dot ImageViews that updateDot builds. It is cleared whenever the
     * image list is rebuilt or a request starts.
     */
    private ViewGroup mGroup;

    /**
     * This panel is shown only for custom or item journeys when none of the spot's themes are
     * among the chosen themes, and it is hidden at the start of every bind.
     */
    private View mWishRecommend;
    private ImageView mSpotWishImageOne;
    private TextView mSpotWishTextOne;
    private ImageView mSpotWishImageTwo;
    private TextView mSpotWishTextTwo;
    private ImageView mSpotWishImageThree;
    private TextView mSpotWishTextThree;

    private View mSpotCityNameLinear;
    private ImageView mSpotTrafficIcon;
    private TextView mSpotCityName;
    /**
     * The dots are rebuilt by updateDot with one per image url and are read by setImageBackground.
     * Their length must match mImageUrls for the page selection to line up.
     */
    private ImageView[] mDots;

    /**
     * This layout is invisible for the last child and visible otherwise. That state is set on bind
     * and again after a restaurant request fails.
     */
    private View mImageTextPlayLayout;

    /**
     * The same image option shows the loading drawable both while loading and on failure. It is
     * used for every theme badge image.
     */
    private CachedImageLoader.DisplayOption mDisplayOption;
    /**
     * The group and child positions identify which row this view shows right now. Restaurant
     * callbacks compare against them to drop results meant for a row this view no longer shows.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * These are the themes the journey was built from, and only spot themes found in this list are
     * shown for custom or item journeys.
     */
    private List<Theme> mThemes;
    /**
     * The scheduled spot before the current one is passed to the pager adapter and to the detail
     * click callbacks along with the current spot.
     */
    private ScheduledSpot mPreScheduleSpot;

    /**
     * The image urls are built by getBackgroundRes, with at most six distinct cover urls. They are
     * reused by the same-poi branch of spotResourcesViewPager and read by onPageSelected.
     */
    private List<String> mImageUrls;
    protected SpotOnClickListener mListener;
    protected TextView time;
    private Spot mSpot;

    private boolean mIsLastChild;
    private Spot mSpotNext;
    private ScheduledSpot mScheduledSpot;
    /**
     * The journey source type is compared with the Journey.SOURCE_* constants to decide which
     * themes to show.
     */
    private int mRealType;
    //lunch restaurant
    protected RecommendRestaurantClickListener mRRListener;
    private TextView mRecommendFoodTitleLunch;
    private TextView mRecommendFoodCityLunch;
    private View mRecommendFoodLinearLunch;
    private View mRecommendFoodCityLinearLunch;
    private RecommendRestaurantAdapter mRestaurantAdapterLunch;
    private LinearLayoutManager mLinearLayoutManagerLunch;
    private View mRecommendFoodBGImageLunch;
    // dinner restaurant
    private TextView mRecommendFoodTitleDinner;
    private TextView mRecommendFoodCityDinner;
    private View mRecommendFoodLinearDinner;
    private View mRecommendFoodCityLinearDinner;
    private RecommendRestaurantAdapter mRestaurantAdapterDinner;
    private View mRecommendFoodBGImageDinner;
    private View mImageTextLunchDinnerLinear;
    private LinearLayoutManager mLinearLayoutManagerDinner;
    /**
     * This is the poi id whose images this view last loaded or requested. It starts at 0 and is
     * the key used to ignore resource replies for a different spot.
     */
    private long mPoiId;

    /**
     * The display option has to be set up before initViews so that theme images loaded later have
     * their loading and failure drawables.
     */
    public ImageTextScenicSpotUtils(View view, Context context) {
        this.mView = view;
        this.mContext = context;
        mDisplayOption = new CachedImageLoader.DisplayOption();
        mDisplayOption.onLoadResId = R.drawable.loading;
        mDisplayOption.failedLoadResId = R.drawable.loading;
        initViews();
    }

    /**
     * The pager gets an adapter that reports item clicks back here, and it registers this object
     * as its page listener so the dots follow the current page. The wish panel starts hidden until
     * spotThemeShow decides.
     */
    public void initViews() {

        mSpotIcon = (ImageView) mView.findViewById(R.id.imageTextSpotIcon);
        mSpotName = (TextView) mView.findViewById(R.id.imageTextSpotName);
        mSpotDetailsViewPager = (ViewPager) mView.findViewById(R.id.imageTextSpotViewPager);
        mImageTextPagerAdapter = new ImageTextPagerAdapter(mContext, this);
        mSpotDetailsViewPager.setAdapter(mImageTextPagerAdapter);
        mGroup = (ViewGroup) mView.findViewById(R.id.imageTextViewPagerDot);
        mSpotDetailsViewPager.addOnPageChangeListener(this);
        mWishRecommend = mView.findViewById(R.id.wishRecommend);
        mWishRecommend.setVisibility(View.GONE);
        mSpotWishImageOne = (ImageView) mView.findViewById(R.id.imageTextSpotWishImageOne);
        mSpotWishTextOne = (TextView) mView.findViewById(R.id.imageTextSpotWishTextOne);
        mSpotWishImageTwo = (ImageView) mView.findViewById(R.id.imageTextSpotWishImageTwo);
        mSpotWishTextTwo = (TextView) mView.findViewById(R.id.imageTextSpotWishTextTwo);
        mSpotWishImageThree = (ImageView) mView.findViewById(R.id.imageTextSpotWishImageThree);
        mSpotWishTextThree = (TextView) mView.findViewById(R.id.imageTextSpotWishTextThree);

        mSpotIntroduce = (TextView) mView.findViewById(R.id.imageTextSoptIntroduce);
        mSpotIntroduce.setOnClickListener(this);

        mSpotCityNameLinear = mView.findViewById(R.id.playPOICityNameLinear);
        mSpotCityNameLinear.setOnClickListener(this);
        mSpotCityName = (TextView) mView.findViewById(R.id.playPOICityName);

        mImageTextPlayLayout = mView.findViewById(R.id.imageTextPlayLayout);

        findViewsDinner();

        time = (TextView) mView.findViewById(R.id.time);

    }
    
    /**
     * The lunch and dinner strips are set up the same way. Each is a horizontal RecyclerView with
     * a fixed size and its own RecommendRestaurantAdapter, and each city row sends clicks to
     * onClick.
     */
    private void findViewsDinner() {
        // lunch restaurant
        mImageTextLunchDinnerLinear = mView.findViewById(R.id.imageTextRecommendFoodLinear);
        mRecommendFoodLinearLunch = mView.findViewById(R.id.recommendFoodLinearLunch);
        mRecommendFoodTitleLunch = (TextView) mView.findViewById(R.id.recommendFoodTitleLunch);
        mRecommendFoodCityLunch = (TextView) mView.findViewById(R.id.recommendFoodCityLunch);
        mRecommendFoodCityLinearLunch = mView.findViewById(R.id.recommendFoodCityLinearLunch);
        mRecommendFoodCityLinearLunch.setOnClickListener(this);
        mView.findViewById(R.id.recommendFoodLineLunch);
        mRecommendFoodBGImageLunch = mView.findViewById(R.id.recommendFoodBGImageLunch);

        RecyclerView restaurantListView = (RecyclerView) mView.findViewById(R.id.recommendFoodLunch);
        mLinearLayoutManagerLunch = new LinearLayoutManager(mContext);
        mLinearLayoutManagerLunch.setOrientation(LinearLayoutManager.HORIZONTAL);
        restaurantListView.setLayoutManager(mLinearLayoutManagerLunch);
        restaurantListView.setHasFixedSize(true);
        mRestaurantAdapterLunch = new RecommendRestaurantAdapter(mContext);
        restaurantListView.setAdapter(mRestaurantAdapterLunch);

        // dinner restaurant
        mRecommendFoodLinearDinner = mView.findViewById(R.id.recommendFoodLinearDinner);
        mRecommendFoodTitleDinner = (TextView) mView.findViewById(R.id.recommendFoodTitleDinner);
        mRecommendFoodCityDinner = (TextView) mView.findViewById(R.id.recommendFoodCityDinner);
        mRecommendFoodCityLinearDinner = mView.findViewById(R.id.recommendFoodCityLinearDinner);
        mRecommendFoodCityLinearDinner.setOnClickListener(this);
        mView.findViewById(R.id.recommendFoodLineDinner);
        mRecommendFoodBGImageDinner = mView.findViewById(R.id.recommendFoodBGImageDinner);

        RecyclerView restaurantListViewDinner = (RecyclerView) mView.findViewById(R.id.imageTextRecommendFoodDinner);
        mLinearLayoutManagerDinner = new LinearLayoutManager(mContext);
        mLinearLayoutManagerDinner.setOrientation(LinearLayoutManager.HORIZONTAL);
        restaurantListViewDinner.setLayoutManager(mLinearLayoutManagerDinner);
        restaurantListViewDinner.setHasFixedSize(true);
        mRestaurantAdapterDinner = new RecommendRestaurantAdapter(mContext);
        restaurantListViewDinner.setAdapter(mRestaurantAdapterDinner);
    }

    /**
     * This is called on every bind of a row and must run after the constructor. The order of the
     * four steps matters because spotResourcesViewPager and spotThemeShow read the mSpot and
     * mSpotNext values set just before them.
     */
    public void setScenicSpotData(ScheduledSpot preScheduleSpot, ScheduledSpot spot, ScheduledSpot nextScheduledSpot,
            List<Theme> themes, int realType, boolean isLastChild, RecommendRestaurantClickListener rrListener,
            int groupPosition, int childPosition, SpotOnClickListener listener) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.mRealType = realType;
        this.mThemes = themes;
        this.mIsLastChild = isLastChild;
        this.mListener = listener;
        this.mRRListener = rrListener;
        // mSpot and mSpotNext are overwritten on every bind; a null spot or next spot clears them.
        this.mScheduledSpot = spot;
        this.mPreScheduleSpot=preScheduleSpot;
        mSpot = mScheduledSpot != null ? mScheduledSpot.getSpot() : null;
        mSpotNext = nextScheduledSpot != null ? nextScheduledSpot.getSpot() : null;
        setShowLayout();
        spotNameAndCity();
        spotResourcesViewPager();
        spotThemeShow();
    }
    /**
     * The lunch and dinner sections are rebuilt from the shared RecommendRestaurantUtils wrappers
     * for this row's positions. Without wrappers, the whole food area is hidden.
     */
    private void setShowLayout() {

        if (mIsLastChild) {
            mImageTextPlayLayout.setVisibility(View.INVISIBLE);
        } else {
            mImageTextPlayLayout.setVisibility(View.VISIBLE);
        }
        List<SpotWrapper> wrappers = RecommendRestaurantUtils.getInstance().getSpotWrapper(groupPosition, childPosition);
        if (wrappers != null) {
            // Both sections are hidden first, and only a wrapper marked 1 (lunch) or 2 (dinner)
            // reveals its section. With a single dinner wrapper, for example, the lunch section
            // stays hidden.
            mImageTextLunchDinnerLinear.setVisibility(View.VISIBLE);
            mRecommendFoodLinearDinner.setVisibility(View.GONE);
            mRecommendFoodLinearLunch.setVisibility(View.GONE);
            for (SpotWrapper sw : wrappers) {
                if (sw.getLunchOrDinner() == 1) {
                    mRecommendFoodLinearLunch.setVisibility(View.VISIBLE);
                    mRecommendFoodTitleLunch.setText(mContext.getString(R.string.choiceness_nooing));
                    mRestaurantAdapterLunch.setRecommendRestaurantClickListener(mRRListener);

                    List<Spot> spots = sw.getSpots();
                    if (spots != null && spots.size() > 0) {
                        // The wrapper already holds spots, so they are shown at once with the
                        // wrapper's customer code and no request is made.
                        setLunchSpotData(sw, sw.getCustomerCode());
                    } else {
                        // The adapter is cleared with a null wrapper and code 0 before the
                        // placeholder is shown. The order matters, because setLunchSpotData hides
                        // the placeholder image.
                        setLunchSpotData(null, 0);
                        mRecommendFoodBGImageLunch.setVisibility(View.VISIBLE);

                        // The loader's result comes back through onHttpRestaurantSuccess or
                        // onHttpRestaurantFailed, carrying this row's positions.
                        sendRequestRecommendRestaurant(sw);
                    }
                } else if (sw.getLunchOrDinner() == 2) {
                    mRecommendFoodLinearDinner.setVisibility(View.VISIBLE);
                    mRecommendFoodTitleDinner.setText(mContext.getString(R.string.choiceness_dinner));
                    mRestaurantAdapterDinner.setRecommendRestaurantClickListener(mRRListener);
                    List<Spot> spots = sw.getSpots();
                    if (spots != null && spots.size() > 0) {
                        setDinnerSpotData(sw, sw.getCustomerCode());
                    } else {
                        setDinnerSpotData(null, 0);
                        mRecommendFoodBGImageDinner.setVisibility(View.VISIBLE);
                        sendRequestRecommendRestaurant(sw);
                    }
                }
            }
        } else {
            mImageTextLunchDinnerLinear.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder image is hidden, the adapter gets the wrapper along with the current and
     * next spot and the row's positions, and the list scrolls back to the start so a reused row
     * does not keep an old scroll offset.
     */
    private void setLunchSpotData(SpotWrapper spotWrapper, int code) {
        mRecommendFoodBGImageLunch.setVisibility(View.GONE);
        mRestaurantAdapterLunch.setRestaurantData(spotWrapper, mSpot, mSpotNext, groupPosition, childPosition, code);
        mLinearLayoutManagerLunch.scrollToPositionWithOffset(0, 0);
    }
    /**
     * This does the same for the dinner strip: the placeholder is hidden, the adapter is refilled
     * and the list returns to its first item.
     */
    private void setDinnerSpotData(SpotWrapper spotWrapper, int code) {
        mRecommendFoodBGImageDinner.setVisibility(View.GONE);
        mRestaurantAdapterDinner.setRestaurantData(spotWrapper, mSpot, mSpotNext, groupPosition, childPosition, code);
        mLinearLayoutManagerDinner.scrollToPositionWithOffset(0, 0);
    }
    /**
     * With no spot, the name is made invisible and all three city rows are hidden, so no leftovers
     * from a previous bind stay on screen.
     */
    private void spotNameAndCity() {
        if (mSpot == null) {
            mSpotName.setVisibility(View.INVISIBLE);
            mSpotCityNameLinear.setVisibility(View.GONE);
            mRecommendFoodCityLinearLunch.setVisibility(View.GONE);
            mRecommendFoodCityLinearDinner.setVisibility(View.GONE);
            return;
        }
        String spotTitle = SpotUtils.getSpotTitle(mSpot);
        if (!TextUtils.isEmpty(spotTitle)) {
            mSpotName.setVisibility(View.VISIBLE);
            mSpotName.setText(spotTitle);
        } else {
            mSpotName.setVisibility(View.INVISIBLE);
        }
        // The icon changes only when the spot has a category. Without one, the icon set by an
        // earlier bind of this view stays.
        if (mSpot.getCategory() != null) {
            setImageTextPOTIconType(mSpot.getCategory().getType());
        }
        // All three city rows are hidden first, and then shown together only when the city name is
        // not empty. The spot row and both food strips then carry the same name.
        mSpotCityNameLinear.setVisibility(View.GONE);
        mRecommendFoodCityLinearLunch.setVisibility(View.GONE);
        mRecommendFoodCityLinearDinner.setVisibility(View.GONE);
        City city = mSpot.getCity();
        if (city != null) {
            String cityName = city.getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                mSpotCityNameLinear.setVisibility(View.VISIBLE);
                mSpotCityName.setText(cityName);
                mRecommendFoodCityLinearLunch.setVisibility(View.VISIBLE);
                mRecommendFoodCityLunch.setText(cityName);
                mRecommendFoodCityLinearDinner.setVisibility(View.VISIBLE);
                mRecommendFoodCityDinner.setText(cityName);
            }
        }

    }

    /**
     * The same-poi check uses mPoiId, which starts at 0. A first bind whose poi id is 0 therefore
     * takes the same-poi branch, where mImageUrls is still null and nothing is shown.
     */
    private void spotResourcesViewPager() {
        if (mSpot == null) {
            mSpotDetailsViewPager.removeAllViews();
            return;
        }
        long poiId=mSpot.getPoiId();
        // Same poi as the last bind: the image list already built is reused once this poi's
        // resources are cached, and no request is made. The overview text is not touched in this
        // branch and keeps what the earlier bind of this poi set.
        if(poiId==mPoiId){ 
            if (mImageUrls != null && ResourceUtils.getResourcesToMap(poiId) != null) {
                mImageTextPagerAdapter.setPageAdapter(mImageUrls,mSpot,mPreScheduleSpot);
                updateDot(mImageUrls);
                mSpotDetailsViewPager.setCurrentItem(0, false);
            }
        }else{
            mPoiId=poiId;
            // The cached resources for the new poi are looked up. On a cache hit the urls are
            // built and shown at once, and on a miss the pager and dots are cleared before a
            // request is sent.
            Resource[] resourceImg = ResourceUtils.getResourcesToMap(mPoiId);

            if (resourceImg != null) {
                // getBackgroundRes always leaves a non-null list here, so the pager is refilled
                // even when no image url was found.
                getBackgroundRes(resourceImg);
                if (mImageUrls != null) {
                    mImageTextPagerAdapter.setPageAdapter(mImageUrls,mSpot,mPreScheduleSpot);
                    updateDot(mImageUrls);
                    // The pager jumps back to page 0 without animation so that it agrees with
                    // updateDot, which marks the first dot as selected.
                    mSpotDetailsViewPager.setCurrentItem(0, false);
                }
            } else {
                mSpotDetailsViewPager.removeAllViews();
                mGroup.removeAllViews();
                sendRequestResource();
            }
            // The overview text is set only when the poi changes. An empty overview hides the text
            // view so that it takes no space.
            if (!TextUtils.isEmpty(mSpot.getOverview())) {
                mSpotIntroduce.setVisibility(View.VISIBLE);
                mSpotIntroduce.setText(mSpot.getOverview());
            } else {
                mSpotIntroduce.setVisibility(View.GONE);
            }
        }      
    }

    /**
     * The poi id is passed to the task as its flag, and onHttpRequestSuccess uses it to tell
     * whether the reply still belongs to the spot shown.
     */
    private void sendRequestResource() {

        HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.GET, "/spot/spot/resource", mContext, mPoiId);
        task.setOnTaskFinishListener(this);
        task.addParam("spotId", mPoiId);
        task.execute();
    }

    /**
     * A new loader is made for each request. It gets the current and next spot, the wrapper, the
     * row's positions and the scheduled spot, and reports back to this object.
     */
    private void sendRequestRecommendRestaurant(SpotWrapper spotWrapper) {
        final RestaurantLoader restaurantLoader = new RestaurantLoader(mContext);
        restaurantLoader.loadRequest(this, mSpot, mSpotNext, spotWrapper, groupPosition, childPosition, mScheduledSpot);
    }

    /**
     * All six badge views and the wish panel are hidden first so that a reused row starts empty. A
     * null spot leaves them that way.
     */
    private void spotThemeShow() {

        mSpotWishTextOne.setVisibility(View.GONE);
        mSpotWishTextTwo.setVisibility(View.GONE);
        mSpotWishTextThree.setVisibility(View.GONE);
        mSpotWishImageOne.setVisibility(View.GONE);
        mSpotWishImageTwo.setVisibility(View.GONE);
        mSpotWishImageThree.setVisibility(View.GONE);
        mWishRecommend.setVisibility(View.GONE);
        if (mSpot == null) {
            return;
        }
        // For custom or item journeys, the spot's themes are filtered against the chosen themes.
        // Null entries and repeats are dropped and the spot's order is kept. For example, spot
        // themes [A, B, A, C] and chosen themes [A, C] give [A, C].
        List<Theme> themes = new ArrayList<Theme>();
        // types 1001 and 1002 only show the spot themes that were also chosen
        if (mRealType == Journey.SOURCE_CUSTOM || mRealType == Journey.SOURCE_ITEM) {
            if (mThemes != null) {
                List<Theme> temps = mSpot.getThemes();
                if (temps != null && temps.size() > 0) {
                    for (Theme t : temps) {
                        if(t!=null){
                            if (mThemes.contains(t) && !themes.contains(t)) {
                                themes.add(t);
                            }
                        }
                    }
                }
            }
            // An empty result, which includes a null mThemes, shows the wish panel in place of the
            // badges.
            if (themes.size() <= 0) {
                mWishRecommend.setVisibility(View.VISIBLE);
            }
        } else if (mRealType == Journey.SOURCE_CLASSIC) {
            // Classic journeys show the spot's own themes unfiltered, and this list may be null.
            // Any other source type keeps the empty list and shows no badges.
            themes = mSpot.getThemes();
        }

        // At most three badges are filled. One theme fills slot one, two themes fill slots one and
        // two, and three or more fill all three slots with the first three themes.
        if (themes != null && themes.size() > 0) {
            if (themes.size() == 1) {
                mSpotWishTextOne.setVisibility(View.VISIBLE);
                mSpotWishImageOne.setVisibility(View.VISIBLE);
                mSpotWishTextOne.setText(themes.get(0).getThemeName());

                ThemeManager.getInstance().displayThemeFGImage(themes.get(0),
                        mSpotWishImageOne, mDisplayOption);
            } else if (themes.size() == 2) {
                mSpotWishTextOne.setVisibility(View.VISIBLE);
                mSpotWishImageOne.setVisibility(View.VISIBLE);
                mSpotWishTextOne.setText(themes.get(0).getThemeName());
                ThemeManager.getInstance().displayThemeFGImage(themes.get(0),
                        mSpotWishImageOne, mDisplayOption);

                mSpotWishTextTwo.setVisibility(View.VISIBLE);
                mSpotWishImageTwo.setVisibility(View.VISIBLE);
                mSpotWishTextTwo.setText(themes.get(1).getThemeName());
                ThemeManager.getInstance().displayThemeFGImage(themes.get(1),
                        mSpotWishImageTwo, mDisplayOption);

            } else {
                mSpotWishTextOne.setVisibility(View.VISIBLE);
                mSpotWishImageOne.setVisibility(View.VISIBLE);
                mSpotWishTextOne.setText(themes.get(0).getThemeName());
                ThemeManager.getInstance().displayThemeFGImage(themes.get(0),
                        mSpotWishImageOne, mDisplayOption);

                mSpotWishTextTwo.setVisibility(View.VISIBLE);
                mSpotWishImageTwo.setVisibility(View.VISIBLE);
                mSpotWishTextTwo.setText(themes.get(1).getThemeName());
                ThemeManager.getInstance().displayThemeFGImage(themes.get(1),
                        mSpotWishImageTwo, mDisplayOption);

                mSpotWishTextThree.setVisibility(View.VISIBLE);
                mSpotWishImageThree.setVisibility(View.VISIBLE);
                mSpotWishTextThree.setText(themes.get(2).getThemeName());
                ThemeManager.getInstance().displayThemeFGImage(themes.get(2),
                        mSpotWishImageThree, mDisplayOption);
            }
        }

    }

    // picks the icon by the spot category type
    private void setImageTextPOTIconType(int type) {
        // Unknown category types fall back to the scenic spot icon, which is the same icon as
        // TYPE_SCENE.
        switch (type) {
            case Category.TYPE_SCENE:
                mSpotIcon.setImageResource(R.drawable.ic_image_text_scenicspot);
                break;
            case Category.TYPE_HOTEL:
                mSpotIcon.setImageResource(R.drawable.ic_image_text_hotel);
                break;
            case Category.TYPE_RESTAURANT:
                mSpotIcon.setImageResource(R.drawable.ic_image_text_eat);
                break;

            case Category.TYPE_SHOPPING:
                mSpotIcon.setImageResource(R.drawable.ic_image_text_shopping);
                break;

            case Category.TYPE_ENTERTAINMENT:
                mSpotIcon.setImageResource(R.drawable.ic_image_text_entertainment);
                break;

            default:
                mSpotIcon.setImageResource(R.drawable.ic_image_text_scenicspot);
                break;

        }
    }

    /**
     * A null or empty array still yields an empty list and never null. The callers rely on this,
     * since they only check for null before refilling the pager.
     */
    private void getBackgroundRes(Resource[] resources) {
        if (resources == null || resources.length == 0) {
            mImageUrls = new ArrayList<String>();
            return;
        }

        // The list is replaced on every call. If no resource is an image with a
        // non-empty cover url, it ends up empty rather than null. A null or empty array also
        // leaves it empty.
        mImageUrls = new ArrayList<String>();
        // j counts distinct urls added, and the loop stops once it exceeds 5. At most six urls are
        // kept: after the sixth add, j is 6 and the loop breaks.
        int j = 0;
        for (Resource resource : resources) {
            // type 1001 marks image resources
            if (resource != null && resource.getType() == 1001) {
                String imageurl = SpotUtils.getResCoverUrl(resource);
                if (!TextUtils.isEmpty(imageurl)) {
                    // Duplicate cover urls are skipped and do not count toward the limit, so each
                    // image appears once in the pager.
                    if (!mImageUrls.contains(imageurl)) {
                        mImageUrls.add(imageurl);
                        j++;
                        if (j > 5) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * rebuild the dot indicator for the given image urls
     */
    private void updateDot(List<String> imageUrls) {

        // With no urls the dots are only removed, and mDots keeps the array from an earlier call.
        if (imageUrls == null || imageUrls.size() <= 0) {

            mGroup.removeAllViews();

        } else {

            mGroup.removeAllViews();

            // Each dot is 6dp square with a 10px margin on every side. The margin is in raw pixels
            // and is not converted from dp.
            mDots = new ImageView[imageUrls.size()];// dots 和查找的资源的个数一致
            for (int i = 0; i < mDots.length; i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(mContext, 6), DensityUtils.dip2px(mContext, 6));
                lp.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(lp);
                mDots[i] = imageView;
                // The first dot gets ic_point_normal, which is the drawable setImageBackground
                // uses for the selected page. This matches the pager being reset to item 0.
                if (i == 0) {
                    mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
                } else {
                    mDots[i].setBackgroundResource(R.drawable.ic_point_press);
                }

                mGroup.addView(imageView);
            }

        }
    }

    /**
     * Clicks come from the spot city row, the overview text and the two food city rows. Each one
     * is forwarded with the row's positions only when a listener is set.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.playPOICityNameLinear:
                if (mListener != null) {
                    mListener.onClickSpotCity(groupPosition, childPosition, mSpot.getPoiId());
                }
                break;
            // The overview click opens the spot details with the current spot and the scheduled
            // spot before it. It does nothing when the row has no spot.
            case R.id.imageTextSoptIntroduce:
                if (mSpot == null) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClickSpotDetails(groupPosition, childPosition, mSpot, mPreScheduleSpot);
                }
                break;

            case R.id.recommendFoodCityLinearLunch:
            case R.id.recommendFoodCityLinearDinner:
                if (mListener != null) {
                    // The food city rows report -1 as the child position, unlike the spot city
                    // row, which passes the real child position.
                    mListener.onClickSpotCity(groupPosition, -1, mSpot.getPoiId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pager item clicks pass the spot and scheduled spot that the adapter reports straight on to
     * the details callback.
     */
    @Override
    public void onClickViewPager(Spot spot, ScheduledSpot scheduledSpot) {
        if (mListener != null) {
            mListener.onClickSpotDetails(groupPosition, childPosition, spot, scheduledSpot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page index is reduced modulo the url count to get a dot index. For example, with 4
        // urls, page 6 selects dot 2.
        setImageBackground(position % mImageUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * according to selection of the viewpager to adjust image background
     */
    private void setImageBackground(int selectItems) {

        // Only the selected dot gets ic_point_normal and every other dot gets ic_point_press, so
        // exactly one dot looks active.
        for (int i = 0; i < mDots.length; i++) {
            if (i == selectItems) {
                mDots[i].setBackgroundResource(R.drawable.ic_point_normal);
            } else {
                mDots[i].setBackgroundResource(R.drawable.ic_point_press);
            }
        }
    }

    @Override
    public void onHttpRequestSuccess(int requestCode, int httpCode, Object message, Object flag) {
        // The reply body is expected to be a JSON string holding an array of resources. An empty
        // body leaves both the view and the cache untouched.
        String msg = (String) message;
        if (!TextUtils.isEmpty(msg)) {
            Resource[] resources = JsonUtils.json2bean(msg, Resource[].class);
            // The flag is the poi id the request was made for. The view is updated only if this
            // row still shows that poi, because it may have been rebound to another spot while the
            // request was running.
            if(((Long) flag).longValue() == mPoiId){
                getBackgroundRes(resources);
                if (mImageUrls != null) {
                    mImageTextPagerAdapter.setPageAdapter(mImageUrls,mSpot,mPreScheduleSpot);
                    updateDot(mImageUrls);
                    mSpotDetailsViewPager.setCurrentItem(0, false);
                }
            }             
            // The result is cached for its poi whether or not it was shown. A later bind of that
            // poi can then use the cache and skip the request.
            ResourceUtils.setResourceToMap(((Long) flag).longValue(), resources);
        }
    }

    @Override
    public void onHttpRequestFailed(int requestCode, int httpCode, Object message, Object flag) {
    }

    /**
     * Restaurant results are applied only to the row they were requested for. The wrapper's lunch
     * or dinner mark picks the strip, and any other mark is ignored.
     */
    @Override
    public void onHttpRestaurantSuccess(SpotWrapper spotWrapper, int code, final int groupPosition,
            final int childPosition) {
        if (groupPosition == this.groupPosition && childPosition == this.childPosition) {
            if (spotWrapper.getLunchOrDinner() == 1) {
                setLunchSpotData(spotWrapper, code);
            } else if (spotWrapper.getLunchOrDinner() == 2) {
                setDinnerSpotData(spotWrapper, code);
            }
        }
    }

    @Override
    public void onHttpRestaurantFailed(int lunchOrDinner, final int groupPosition, final int childPosition) {
        // On a failed load, the matching section is hidden only if this view still shows the
        // requesting row.
        if (groupPosition == this.groupPosition && childPosition == this.childPosition) {
            if (lunchOrDinner == 1) {
                mRecommendFoodLinearLunch.setVisibility(View.GONE);
            } else if (lunchOrDinner == 2) {
                mRecommendFoodLinearDinner.setVisibility(View.GONE);
            }
        }
        // The play layout is reset from mIsLastChild on every failure, even when the positions do
        // not match, so it follows the row this view shows at that moment.
        if (mIsLastChild) {
            mImageTextPlayLayout.setVisibility(View.INVISIBLE);
        } else {
            mImageTextPlayLayout.setVisibility(View.VISIBLE);
        }

    }
}
