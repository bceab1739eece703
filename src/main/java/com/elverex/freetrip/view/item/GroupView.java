/*
 * A header row for one route of a journey. The constructor inflates the day item layout into this
 * view and stores a holder of its child views as the tag, and init then fills those views for one
 * route. init shows the day label, a city name built from the begin, middle and end cities, and up
 * to three qualifying spot titles. It then switches the images, text color and connector lines
 * between an expanded and a collapsed look, and setEndView last decides whether the end block
 * shows. init reads the tag set in the constructor, so it works only on views built through these
 * constructors.
 */
package com.elverex.freetrip.view.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class GroupView extends LinearLayout {

    public GroupView(Context context) {
        this(context, null);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflater returns this view itself, so mLayout is this
        // GroupView and the layout's children become its children. mLayout must be set here,
        // before getViewHolder reads it.
        mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_journey_day, this, true);
        RouteViewHolder viewHolder = getViewHolder();
        // The holder is kept as the tag so every later init call reuses the views found once here
        // instead of searching the tree again.
        mLayout.setTag(viewHolder);
    }

    /**
     * Looks up each child view once by id; the casts rely on the layout using these widget types
     * for these ids.
     */
    private RouteViewHolder getViewHolder() {
        RouteViewHolder viewHolder = new RouteViewHolder();
        viewHolder.dayTxt = (TextView) mLayout.findViewById(R.id.txtJourneyDetailDay);
        viewHolder.cityTxt = (TextView) mLayout.findViewById(R.id.txtJourneyDetailCity);
        viewHolder.dayPic = (ImageView) mLayout.findViewById(R.id.iv_day_pic);
        viewHolder.suffixLine = mLayout.findViewById(R.id.suffixLine);
        viewHolder.layoutCity = (LinearLayout) mLayout.findViewById(R.id.layoutCity);
        viewHolder.day_top = (LinearLayout) mLayout.findViewById(R.id.day_top);
        viewHolder.imgJourneyAllGroupNav = (ImageView) mLayout
                .findViewById(R.id.imgJourneyAllGroupNav);
        viewHolder.txtJourneyDetailRouteDetail = (TextView) mLayout
                .findViewById(R.id.txtJourneyDetailRouteDetail);
        viewHolder.layoutGroupViewEnd = mLayout.findViewById(R.id.layoutGroupViewEnd);
        viewHolder.lineTop = mLayout.findViewById(R.id.groupViewLineTop);
        viewHolder.lineBottom = mLayout.findViewById(R.id.groupViewLineBottom);
        return viewHolder;
    }

    /**
     * Fills the row for one route. position is the zero-based group index and count the number of
     * groups; with groupExpanded they pick the end block. groupHeight is not read here.
     */
    public void init(Journey journey, Route route, int groupHeight, boolean groupExpanded,
            int position, int count) {
        RouteViewHolder routeViewHolder = (RouteViewHolder) mLayout.getTag();
        routeViewHolder.dayTxt.setText(getDayStr(position));
        // 100 / 101 / 102: start, end and middle city of the route
        final City beginCity = RouteUtils.arrivedCity(route, RouteUtils.BEGIN_CITY, journey);
        // The three cities come from the same helper with different selectors and are combined
        // into one display string below.
        final City endCity = RouteUtils.arrivedCity(route, RouteUtils.END_CITY, journey);
        final City middleCity = RouteUtils.arrivedCity(route, RouteUtils.MIDDLE_CITY,
                journey);
        String cityNameShow = RouteUtils.getGroupCityNameShow(beginCity, middleCity, endCity);
        // An empty combined name hides the city text with INVISIBLE rather than GONE, so the row
        // keeps the space the text would take.
        if (!TextUtils.isEmpty(cityNameShow)) {
            routeViewHolder.cityTxt.setVisibility(View.VISIBLE);
            routeViewHolder.cityTxt.setText(cityNameShow);
        } else {
            routeViewHolder.cityTxt.setVisibility(View.INVISIBLE);
        }
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        // A null or empty spot list hides the detail line the same way as a list with no
        // qualifying titles.
        if(scheduledSpots != null && scheduledSpots.size() > 0){
            String routeDetail = "";
            // titleCount starts at 1 and the loop stops once it passes 3, so at most three titles are
            // listed. For example, qualifying spots A, B, C, D give "A—B—C".
            int titleCount = 1;
            for(int i = 0; i < scheduledSpots.size(); i++){
                if(titleCount > 3){
                    break;
                }
                ScheduledSpot scheduledSpot = scheduledSpots.get(i);
                Spot spot = scheduledSpot.getSpot();
                // Spots that are null, fail check or have an empty title are skipped without using
                // up one of the three places.
                if(spot != null){
                    if(check(spot)){
                        String title = spot.getTitle();
                        if(!TextUtils.isEmpty(title)){
                            routeDetail += title + "—";
                            titleCount++;
                        }
                    }
                }
            }
            // When no title qualifies, the detail text is hidden.
            if(!TextUtils.isEmpty(routeDetail)){
                // Every append ends with the separator, so this drops the trailing one.
                if(routeDetail.endsWith("—")){
                    routeDetail = routeDetail.substring(0,routeDetail.length()-1);
                }
                routeViewHolder.txtJourneyDetailRouteDetail.setVisibility(View.VISIBLE);
                routeViewHolder.txtJourneyDetailRouteDetail.setText(routeDetail);
            } else {
                routeViewHolder.txtJourneyDetailRouteDetail.setVisibility(View.GONE);
            }
        }else{
            routeViewHolder.txtJourneyDetailRouteDetail.setVisibility(View.GONE);
        }
        // Expanded: top nav image, group day background, white day text and both connector lines
        // shown; the collapsed branch swaps each of these.
        if (groupExpanded) {
            routeViewHolder.suffixLine.setVisibility(View.VISIBLE);
            routeViewHolder.imgJourneyAllGroupNav.setImageResource(R.drawable.btn_map_top);
            routeViewHolder.dayPic.setBackgroundResource(R.drawable.shap_group_day_bg);
            routeViewHolder.dayTxt.setTextColor(getResources().getColor(R.color.white));
            routeViewHolder.lineTop.setVisibility(View.VISIBLE);
            routeViewHolder.lineBottom.setVisibility(View.VISIBLE);

        } else {
            if (journey.getRoutes().size() - 1 == route.getSequenceNumber()) {
                routeViewHolder.suffixLine.setVisibility(View.VISIBLE);
            } else {
                routeViewHolder.suffixLine.setVisibility(View.VISIBLE);
            }
            routeViewHolder.imgJourneyAllGroupNav.setImageResource(R.drawable.btn_map_bottom);
            routeViewHolder.dayPic.setBackgroundResource(R.drawable.ic_mapday);
            // The collapsed day text color is parsed from a fixed hex string rather than read from
            // resources.
            routeViewHolder.dayTxt.setTextColor(Color.parseColor("#e87272"));
            routeViewHolder.lineTop.setVisibility(View.GONE);
            routeViewHolder.lineBottom.setVisibility(View.GONE);
        }
        // Runs after the style switch so the end block matches the same expanded state.
        setEndView(routeViewHolder, groupExpanded, count, position);
    }
    // Only spots of category types 2000, 2006 and 2007 are listed in the route detail
    private  boolean check(Spot spot){
        // A null spot or a null category gives false before any type is compared; any type outside
        // the three cases also leaves false.
        boolean result = false;
        if(spot != null){
            Category category = spot.getCategory();
            if(category != null){
                switch (category.getType()) {
                    case Category.TYPE_SCENE:
                    case Category.TYPE_SHOPPING:
                    case Category.TYPE_ENTERTAINMENT:
                        result = true;
                        break;
                }
            }
        }
        return result;
    }
    /**
     * Turns the zero-based index into a one-based label: 0 gives "D1", 2 gives "D3".
     */
    private String getDayStr(int day) {
        return "D" + (day + 1);
    }

    /**
     * Set once in the constructor to the inflated root, which is this view; init reads the holder
     * from its tag.
     */
    private LinearLayout mLayout;

    /**
     * Callback carrying a group's index and whether it is currently expanded.
     */
    public static interface OnGroupViewClickListener {
        void onGroupClick(int groupPosition, boolean groupExpanded);
    }

    /**
     * Caches the child views found in getViewHolder so init can set them without further lookups.
     */
    private class RouteViewHolder {
        TextView dayTxt;
        TextView cityTxt;
        View suffixLine;
        ImageView dayPic;
        LinearLayout layoutCity;
        LinearLayout day_top;
        ImageView imgJourneyAllGroupNav;
        TextView txtJourneyDetailRouteDetail;
        View layoutGroupViewEnd;
        View lineTop;
        View lineBottom;
    }

    private void setEndView(RouteViewHolder routeViewHolder, boolean groupExpanded,
                            int groupNum,
                            int index) {
        // Shows the end block only under the last group while it is collapsed: groupNum 5, index 4
        // and groupExpanded false give VISIBLE; index 3, or an expanded last group, give GONE.
        if (groupNum - 1 == index && !groupExpanded) {
            routeViewHolder.layoutGroupViewEnd.setVisibility(View.VISIBLE);
        } else {
            routeViewHolder.layoutGroupViewEnd.setVisibility(View.GONE);
        }

    }

}
