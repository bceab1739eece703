/*
 * Builds the outer vertical pages of a journey's detail view: a front cover, a schedule page, one
 * page per route (one day each) and a bottom cover, so there are as many pages as routes plus
 * three. The constructor works out one JourneyRouteSummary per route: whether the day has traffic,
 * where it falls, a filtered spot list and the list of spots for the map. Each day page passes its
 * summary to an ImageTextPOIDetailPagerAdapter, which drives an inner vertical pager, and to a
 * MapWebView. Every page gets its position as its view id. onClick uses that id to find the
 * visible day's inner pager, and the day-list popup forwards what the user picks to the
 * OnExpandableListViewListener.
 */
package com.elverex.freetrip.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.JourneyRouteSummary;
import com.elverex.freetrip.util.TimesUtils;
import com.elverex.freetrip.util.journeydetail.BottomCoverUtils;
import com.elverex.freetrip.util.journeydetail.FrontCoverUtils;
import com.elverex.freetrip.util.journeydetail.ImageTextBigMapDetailsUtils;
import com.elverex.freetrip.util.journeydetail.JourneyScheduleUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.MapWebView;
import com.elverex.freetrip.view.verticalviewpager.InnerVerticalPager;
import com.elverex.freetrip.view.verticalviewpager.VerticalPager;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情外层分页的适配器：封面、行程安排、每天一页、封底。
 * <p/>
 * 每天的页面里面还包含有 InnerVerticalPager 的上下页面
 */
public class FragmentJourneyDetailPagerAdapter extends PagerAdapter implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private Journey mJourney;
    private List<Route> mRoutes;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private List<Theme> mThemes;
    /**
     * Opaque type flag from the caller, passed unchanged to the schedule page and each day's inner
     * adapter.
     */
    private int mInType;
    /**
     * Departure time in milliseconds; page dates are offset from it in whole days.
     */
    private long mDepData;
    private VerticalPager mPager;
    /**
     * Both fields are overwritten each time a day page is built, so they refer to the day page
     * built most recently, not always to the visible one.
     */
    private InnerVerticalPager innerVerticalPager;
    private MapWebView mapWebView;
    private PopupWindow popupWindow;
    /**
     * These values match what getTrafficPosition returns: 1 means the traffic pair is at the start
     * of the day and 2 means it is at the end.
     */
    public static final int FLIGHTINSTART = 1;
    public static final int FLIGHTINEND = 2;

    /**
     * One summary per route in route order; day page position p reads entry p - 2, and the
     * day-select popup shows the whole list.
     */
    private List<JourneyRouteSummary> journeyRouteSummary = null;

    private PopupWindow popupWindowBigmap;
    /**
     * Anchor for the day-select popup; when it is null, that popup is built but never shown.
     */
    private View popuWindowParent;

    /**
     * @param activity 上下文
     * @param pager    外层的 VerticalPager
     * @param journey  要显示的行程
     * @param theme_on 主题列表
     * @param jINType  当前状态选择标志符
     * @param time     出发时间戳
     */
    public FragmentJourneyDetailPagerAdapter(Activity activity, VerticalPager pager, Journey journey, List<Theme> theme_on, int jINType, long time, View popuWindowParent) {
        mInflater = LayoutInflater.from(activity);
        mActivity = activity;

        mJourney = journey;

        mThemes = theme_on;

        mInType = jINType;

        mDepData = time;

        mPager = pager;

        this.popuWindowParent = popuWindowParent;

        // With a null journey or null routes no summary is built, and getCount returns 0, so no
        // day page ever reads the missing list.
        if (mJourney != null) {
            mRoutes = mJourney.getRoutes();
        }
        if (journeyRouteSummary == null && mRoutes != null) {
            journeyToRoutesSummary();
        }

    }

    @Override
    public int getCount() {

        if (mJourney != null && mRoutes != null) {
            // Two leading pages (cover and schedule) plus one trailing page (bottom cover); for
            // example, 4 routes give 7 pages.
            return mRoutes.size() + 3;
        }

        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;

        // Each branch's page controls only its own view; the day pages are the positions from 2 to
        // getCount() - 2.
        if (position == 0) {
            //第一页
            view = mInflater.inflate(R.layout.image_text_front_cover, null);
            FrontCoverUtils coverUtils = new FrontCoverUtils(view, mJourney, mActivity, mThemes, mPager, mDepData);
            coverUtils.init();
            //第二页
        } else if (position == 1) {
            view = mInflater.inflate(R.layout.image_text_journey_schedule, null);
            JourneyScheduleUtils scheduleUtils = new JourneyScheduleUtils(mJourney, mPager, mActivity, view, mThemes, mInType);
            scheduleUtils.init();

            //最后一页
        } else if (position == (getCount() - 1)) {
            view = mInflater.inflate(R.layout.image_text_bottom_cover, null);
            BottomCoverUtils bottomCoverUtils = new BottomCoverUtils(view, mJourney, mDepData, mActivity);
            bottomCoverUtils.init();
        }
        //其他等于中间所有的.
        else {
            view = mInflater.inflate(R.layout.image_text_route_everyday, null);
            view.findViewById(R.id.llDay).setOnClickListener(this);

            innerVerticalPager = (InnerVerticalPager) view.findViewById(R.id.imageTextInnerVerticalPager);

            TextView routeSelectDayTxtv = (TextView) view.findViewById(R.id.routesSelectDayTxtv);
            TextView routeDateTxtv = (TextView) view.findViewById(R.id.routeDateTxtv);
            mapWebView = (MapWebView) view.findViewById(R.id.imageTextMapWebView);

            view.findViewById(R.id.viewImageTextMapWebView).setOnClickListener(this);

            view.findViewById(R.id.btn_nextpage).setOnClickListener(this);

            // Position 2 is day 1, so the day shown is position - 1.
            routeSelectDayTxtv.setText("第" + (position - 1) + "天");
            //根据当前出发日期，计算得到当前这一个页面的主题应该是哪一天
            routeDateTxtv.setText(TimesUtils.getTimeFormat(mDepData + (position - 2) * 24L * 3600 * 1000));

            JourneyRouteSummary jRouteSummary = journeyRouteSummary.get(position - 2);
            boolean haveTraffic = jRouteSummary.getHaveTraffic();
            int trafficPosition = jRouteSummary.getTrafficPosition();

            Route route = jRouteSummary.getRoute();
            Route routeESS = jRouteSummary.getRouteESS();

            ImageTextPOIDetailPagerAdapter imageTextPOIDetailPagerAdapter =
                    new ImageTextPOIDetailPagerAdapter(mActivity, route, routeESS, jRouteSummary.getRouteMap(),
                            haveTraffic, trafficPosition,
                            innerVerticalPager, mapWebView, mDepData, mThemes, mInType);

            // The inner adapter registers itself as the inner pager's page listener, so swiping
            // inner pages redraws spots on this page's mapWebView.
            innerVerticalPager.setAdapter(imageTextPOIDetailPagerAdapter);

            // Draws the day's route from routeMap, the same list the inner adapter uses to pick
            // spots on page changes.
            mapWebView.initMap(jRouteSummary.getRouteMap(), -1);
        }

        // onClick finds the current outer page with mPager.findViewById(currentItem), so this id
        // must equal the position.
        view.setId(position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Runs once, from the constructor, and fills journeyRouteSummary with one entry per route in
     * order.
     */
    private void journeyToRoutesSummary() {
        //---------------------初始化数据 start--------------------------
        journeyRouteSummary = new ArrayList<>();

        for (int i = 0; i < mRoutes.size(); i++) {
            Route route = mRoutes.get(i);

            JourneyRouteSummary jrSummary = new JourneyRouteSummary();

            boolean haveTraffic = isHaveTraffic(route);
            jrSummary.setHaveTraffic(haveTraffic);

            int position = getTrafficPosition(route);
            jrSummary.setTrafficPosition(position);

            jrSummary.setRoute(route);

            List<ScheduledSpot> ss = new ArrayList<ScheduledSpot>();
            ss.clear();
            List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
            //添加类别为 2007、2006、2000、2003 的点
            for (int k = 0; k < scheduledSpots.size(); k++) {
                ScheduledSpot scheduledSpot = scheduledSpots.get(k);
                if (scheduledSpot != null) {
                    Spot spot = scheduledSpot.getSpot();
                    if (spot != null) {
                        if (spot.getCategory() != null) {
                            int type = scheduledSpot.getSpot().getCategory().getType();
                            if (type == Category.TYPE_ENTERTAINMENT || type == Category.TYPE_SHOPPING || type == Category.TYPE_SCENE || type == Category.TYPE_RESTAURANT) {
                                ss.add(scheduledSpot);
                            }
                        }
                    }
                }
            }

            //从后往前找，添加每天最后一个酒店（类别 2001）
            for (int k = scheduledSpots.size() - 1; k >= 0; k--) {
                ScheduledSpot scheduledSpot = scheduledSpots.get(k);
                if (scheduledSpot != null) {
                    Spot spot = scheduledSpot.getSpot();
                    if (spot != null) {
                        if (spot.getCategory() != null) {
                            int type = scheduledSpot.getSpot().getCategory().getType();
                            if (type == Category.TYPE_HOTEL) {
                                ss.add(scheduledSpot);
                                break;
                            }
                        }
                    }
                }
            }

            Route r = new Route();
            r.setScheduledSpots(ss);
            jrSummary.setRouteESS(r);

            List<ScheduledSpot> ssMap = new ArrayList<ScheduledSpot>();
            ssMap.clear();
            // With traffic, the first spot whose type passes isCategoryTypeSpencal is put before
            // the kept stops when position is 1, or after them when position is 2. For example,
            // kept stops [A, B, H] with traffic at the start give [T, A, B, H]. This keeps
            // routeMap aligned one-to-one with the inner pages, where the traffic page comes first
            // or last.
            if(haveTraffic){
                for (int j = 0; j < scheduledSpots.size(); j++) {
                    ScheduledSpot scheduledSpot = scheduledSpots.get(j);
                    if (scheduledSpot != null) {
                        Spot spot = scheduledSpot.getSpot();
                        if (spot != null) {
                            if (spot.getCategory() != null) {
                                int type = scheduledSpot.getSpot().getCategory().getType();
                                if (RouteUtils.isCategoryTypeSpencal(type)) {
                                    if (position == 1) {
                                        ssMap.add(scheduledSpot);
                                        ssMap.addAll(ss);
                                    } else if (position == 2) {
                                        ssMap.addAll(ss);
                                        ssMap.add(scheduledSpot);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }else {
                ssMap.addAll(ss);
            }


            Route rr = new Route();
            rr.setScheduledSpots(ssMap);
            jrSummary.setRouteMap(rr);

            journeyRouteSummary.add(jrSummary);

        }

    }

    /**
     * True when two neighbouring stops with non-null spots both pass isCategoryTypeSpencal; fewer
     * than two stops give false.
     */
    private boolean isHaveTraffic(Route route) {
        boolean haveTraffic = false;
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        if (scheduledSpots.size() > 1) {
            for (int i = 0; i < scheduledSpots.size() - 1; i++) {
                if (scheduledSpots.get(i).getSpot() != null && scheduledSpots.get(i + 1).getSpot() != null) {
                    Spot spot = scheduledSpots.get(i).getSpot();
                    Spot nextSpot = scheduledSpots.get(i + 1).getSpot();
                    if (RouteUtils.isCategoryTypeSpencal(spot.getCategory().getType())
                            && RouteUtils.isCategoryTypeSpencal(nextSpot.getCategory().getType())) {
                        haveTraffic = true;
                        break;
                    }
                }
            }
        }
        return haveTraffic;
    }

    /**
     * Returns 1 when the first two stops both pass isCategoryTypeSpencal and 2 when the last two
     * do. The first-pair check runs first, so it wins when both pairs match. Any other case,
     * including null, empty or one-stop routes, falls back to 1.
     */
    private int getTrafficPosition(Route route) {
        int position = 1;//第一种 交通在开始时期间

        if (route == null || route.getScheduledSpots() == null || route.getScheduledSpots().size() == 0) {
            return position;
        } else {
            List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
            if (scheduledSpots.size() <= 1) {
                return position;
            }

            if (scheduledSpots.get(0).getSpot() != null && scheduledSpots.get(1).getSpot() != null) {
                if (RouteUtils.isCategoryTypeSpencal(scheduledSpots.get(0).getSpot().getCategory().getType())
                        && RouteUtils.isCategoryTypeSpencal(scheduledSpots.get(1).getSpot().getCategory().getType())) {
                    position = 1;
                    return position;
                }
            }

            if (scheduledSpots.get(scheduledSpots.size() - 1).getSpot() != null
                    && scheduledSpots.get(scheduledSpots.size() - 2).getSpot() != null) {
                if (RouteUtils.isCategoryTypeSpencal(scheduledSpots.get(scheduledSpots.size() - 1).getSpot().getCategory().getType())
                        && RouteUtils.isCategoryTypeSpencal(scheduledSpots.get(scheduledSpots.size() - 2).getSpot().getCategory().getType())) {
                    position = 2;
                    return position;
                }

            }
        }
        return position;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewImageTextMapWebView:
                //进入全屏地图
                showPopuWindowBigMapDetails(v);
                break;
            case R.id.llDay:
                showPopuWindowSelectSpot();
                break;
            case R.id.btn_nextpage:
                // Goes to the next inner page, or to the next outer page once the inner pager is
                // on its last page; cover pages have no inner pager, so the outer pager moves on
                // directly.
                InnerVerticalPager pager = (InnerVerticalPager) mPager.findViewById(mPager.getCurrentItem()).findViewById(R.id.imageTextInnerVerticalPager);
                if (pager != null) {
                    int count = pager.getAdapter().getCount();
                    if (pager.getCurrentItem() < count - 1) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    } else {
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                } else {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }

                break;
            // Cancel button inside the day-select popup; popupWindow is set only while that popup
            // has been opened.
            case R.id.popuWindowCanale:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择指定天的popuwindow
     * <p/>
     * 包含一个可折叠的ListView
     */
    private void showPopuWindowSelectSpot() {
        View contentView = null;

        contentView = mInflater.inflate(R.layout.imagetext_navigate_popuwindow, null);
        contentView.findViewById(R.id.popuWindowCanale).setOnClickListener(this);
        ExpandableListView expandableListView = (ExpandableListView) contentView.findViewById(R.id.imageTextExpandLV);
        expandableListView.setGroupIndicator(null);

        ImageTextNavigateAdapter imageTextNavigateAdapter = new ImageTextNavigateAdapter(mActivity, mDepData);
        expandableListView.setAdapter(imageTextNavigateAdapter);
        imageTextNavigateAdapter.setData(journeyRouteSummary);
        for (int i = 0; i < imageTextNavigateAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets touches reach the popup content as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A background drawable lets the focusable PopupWindow be closed by an outside touch or
        // the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popuWindowParent != null) {
            popupWindow.showAsDropDown(popuWindowParent, 0, 0);
        }


        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);

    }

    /**
     * 显示全屏大地图
     */
    private void showPopuWindowBigMapDetails(View view) {
        View contentView = mInflater.inflate(R.layout.imagetext_journey_big_map, null);

        popupWindowBigmap = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ImageTextBigMapDetailsUtils details = new ImageTextBigMapDetailsUtils();
        details.init(mJourney, mPager.getCurrentItem() - 2, contentView, popupWindowBigmap);

        popupWindowBigmap.setTouchable(true);
        popupWindowBigmap.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindowBigmap.setAnimationStyle(R.style.PopupAnimationBottomInOrOut);
        popupWindowBigmap.setBackgroundDrawable(new BitmapDrawable());
        popupWindowBigmap.showAtLocation(view, Gravity.FILL, 0, 0);

    }

    /**
     * Must be set through setOnExpandableListViewListener before any row of the day-select popup
     * is tapped, because the click handlers call it without a null check.
     */
    private OnExpandableListViewListener listener;

    /**
     * Reports a day with childPosition -1 and returns true to consume the click, so tapping a
     * group does not collapse it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        listener.onExpandableListViewListener(groupPosition, -1);
        popupWindow.dismiss();
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        listener.onExpandableListViewListener(groupPosition, childPosition);
        popupWindow.dismiss();
        return false;
    }

    /**
     * Receives the chosen day index and spot index from the popup, with -1 as the spot index when
     * a whole day was picked.
     */
    public interface OnExpandableListViewListener {
        public void onExpandableListViewListener(int position, int childPosition);
    }

    public void setOnExpandableListViewListener(OnExpandableListViewListener listener) {
        this.listener = listener;
    }


}
