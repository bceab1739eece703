/*
 * Shows a journey as an expandable catalogue: each route is one day group, and each of its
 * scheduled spots is a child row. setData stores the routes and the highlighted group/child
 * position, then works out for every route the index of its first and last play spot. getChildView
 * uses those indices to hide the connector above the first play row and below the last one. Rows
 * whose category is airport, bus station, train station or wharf, and rows with no spot, are drawn
 * with the row body hidden. setData must run before the list is drawn, because the child methods
 * read routes and the index table without null checks.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文攻略导航适配器
 * 
 */
public class ImageTextNavigateAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    /**
     * Routes of the current journey. This is null until setData is called, and getGroupCount then
     * reports zero groups.
     */
    private List<Route> routes;
    /**
     * Child index inside firstGroupPosition that getChildView highlights as the current location.
     * A row is highlighted only when both values match it.
     */
    private int firstChildPosition;
    private int firstGroupPosition;
    /**
     * One map per route, in route order: key 1 holds the first play-spot index and key 2 the last.
     * Either key is absent when the scan finds no matching row.
     */
    private List<Map<Integer, Integer>> firstLastPlayPOIPosition;// 记录playPOI的首尾位置

    public ImageTextNavigateAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the routes and the highlighted position, and rebuilds the first/last table before
     * notifying. The redraw that notifyDataSetChanged triggers therefore already sees the new
     * table.
     */
    public void setData(Journey journey, int firstChildPosition, int firstGroupPosition) {
        this.firstChildPosition = firstChildPosition;
        this.firstGroupPosition = firstGroupPosition;
        routes = journey.getRoutes();

        getFirstAndLastPlayPOIPosition();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return routes == null ? 0 : routes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // scheduledSpots可以为0
        Route route = routes.get(groupPosition);
        return route == null || route.getScheduledSpots() == null ? 0
                : route.getScheduledSpots().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return routes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the scheduled-spot list directly, so it relies on the caller passing a position
        // that getChildrenCount counted.
        return routes.get(groupPosition).getScheduledSpots().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_text_navigate_groupview, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Group positions are zero-based, so group 0 is labelled 第1天 and group 2 is 第3天.
        groupViewHolder.dayText.setText("第" + (groupPosition + 1) + "天");

        // 城市
        groupViewHolder.routeDateTxtv.setVisibility(View.INVISIBLE);
        // The city label was just hidden so that a recycled header never keeps the previous day's
        // city. It becomes visible again only when RouteUtils yields a city with a non-empty name.
        Route route = routes.get(groupPosition);

        if (route != null) {
            City city = RouteUtils.getRouteCity(route);

            if (city != null && !TextUtils.isEmpty(city.getCityName())) {
                groupViewHolder.routeDateTxtv.setVisibility(View.VISIBLE);
                groupViewHolder.routeDateTxtv.setText(city.getCityName());
            }
        }

        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_text_navigate_childview, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        Route route = routes.get(groupPosition);
        List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
        ScheduledSpot scheduledSpot = scheduledSpots.get(childPosition);
        Spot spot = scheduledSpot.getSpot();

        if (spot != null) {
            // Airport, bus-station, train-station and wharf rows are not navigation entries.
            // hideItemView replaces the whole row body, so no title, connector or highlight is
            // bound for them.
            if (getTrafficPOIType(spot.getCategory().getType())) {
                childViewHolder.hideItemView.setVisibility(View.VISIBLE);
                childViewHolder.imageTextNavitageLinear.setVisibility(View.GONE);
            } else {
                childViewHolder.hideItemView.setVisibility(View.GONE);
                childViewHolder.imageTextNavitageLinear.setVisibility(View.VISIBLE);

                // 文本
                String spotTitle = SpotUtils.getSpotTitle(spot);
                if (!TextUtils.isEmpty(spotTitle)) {
                    childViewHolder.nameText.setVisibility(View.VISIBLE);
                    childViewHolder.nameText.setText(spotTitle);
                } else {
                    childViewHolder.nameText.setVisibility(View.INVISIBLE);
                }

                // 两端尾巴
                childViewHolder.imageTextNavitageViewTop.setVisibility(View.VISIBLE);
                // Both connector ends are reset to visible on every bind because convertView is
                // recycled. The checks below then hide the top end on the day's first play row and
                // the bottom end on its last.
                childViewHolder.imageTextNavitageViewBottom.setVisibility(View.VISIBLE);

                // Example: spots [airport, scene, hotel, train] give first 1 and last 2. The scene
                // row hides its top connector and the hotel row its bottom one, while rows 0 and 3
                // are hub rows and never reach this code.
                Map<Integer, Integer> listPosition = firstLastPlayPOIPosition.get(groupPosition);
                if (listPosition != null) {
                    if (listPosition.get(1) != null) {
                        if (childPosition == listPosition.get(1)) {
                            childViewHolder.imageTextNavitageViewTop.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (listPosition.get(2) != null) {
                        if (childPosition == listPosition.get(2)) {
                            childViewHolder.imageTextNavitageViewBottom
                                    .setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // 定位
                if (firstGroupPosition == groupPosition && firstChildPosition == childPosition) {
                    // Only the row at (firstGroupPosition, firstChildPosition) gets the highlight
                    // colour and icon. Every other row is reset to the grey pair, so recycled
                    // views drop an old highlight.
                    childViewHolder.nameText.setTextColor(Color.parseColor("#e66463"));
                    childViewHolder.navitageIcon.setImageResource(R.drawable.ic_catalog_circle2_03);
                } else {
                    childViewHolder.nameText.setTextColor(Color.parseColor("#999999"));
                    childViewHolder.navitageIcon.setImageResource(R.drawable.ic_catalog_grey_circle2);
                }
            }
        } else {
            // A scheduled spot without a Spot is drawn like a hub row, with its body hidden.
            childViewHolder.hideItemView.setVisibility(View.VISIBLE);
            childViewHolder.imageTextNavitageLinear.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the two text views of a day header, so rebinding a recycled view skips findViewById.
     */
    class GroupViewHolder {
        TextView dayText;
        TextView routeDateTxtv;

        public GroupViewHolder(View itemView) {
            dayText = (TextView) itemView.findViewById(R.id.routesSelectDayTxtv);
            routeDateTxtv = (TextView) itemView.findViewById(R.id.routeDateTxtv);
        }
    }

    /**
     * Caches a child row's title, marker icon, the connector stubs above and below the marker, the
     * placeholder shown for hidden rows, and the container of the visible row.
     */
    class ChildViewHolder {
        TextView nameText;
        ImageView navitageIcon;
        View imageTextNavitageViewTop;
        View imageTextNavitageViewBottom;
        View hideItemView;
        View imageTextNavitageLinear;

        public ChildViewHolder(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.imageTextNavitageText);
            navitageIcon = (ImageView) itemView.findViewById(R.id.imageTextNavitageIcon);
            imageTextNavitageViewTop = itemView.findViewById(R.id.imageTextNavitageViewTop);
            imageTextNavitageViewBottom = itemView.findViewById(R.id.imageTextNavitageViewBottom);
            hideItemView = itemView.findViewById(R.id.imageTextNavitageHideItemView);
            imageTextNavitageLinear = itemView.findViewById(R.id.imageTextNavitageLinear);
        }
    }

    /**
     * 是否为不显示导航项的POI类型
     */
    private boolean getTrafficPOIType(int type) {
        // Returns true only for the four categories listed. Every other value, including an
        // unknown type, yields false.
        boolean flag = false;
        switch (type) {
            case Category.TYPE_AIRPORT:
            case Category.TYPE_BUS_STATION:
            case Category.TYPE_TRAIN_STATION:
            case Category.TYPE_WHARF:
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * 是否为游玩点类型
     */
    private boolean getPlayPOIType(int type) {
        // Scene, hotel, restaurant, shopping and entertainment count as play spots. Only these
        // types decide where the connector line starts and ends.
        boolean flag = false;
        switch (type) {
            case Category.TYPE_SCENE:
            case Category.TYPE_HOTEL:
            case Category.TYPE_RESTAURANT:
            case Category.TYPE_SHOPPING:
            case Category.TYPE_ENTERTAINMENT:
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * 获取首尾playPOI标识
     */
    private void getFirstAndLastPlayPOIPosition() {
        // Rebuilt from scratch on each setData call so that its indices stay aligned with routes.
        firstLastPlayPOIPosition = new ArrayList<Map<Integer, Integer>>(routes.size());

        // route
        for (int i = 0; i < routes.size(); i++) {
            Route route = routes.get(i);
            List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();

            Map<Integer, Integer> maps = new HashMap<Integer, Integer>(2);

            // The forward scan picks the first spot whose category is a play type. If there is
            // none, it falls back to the last index, provided that entry has a spot. Entries with
            // a null spot are skipped entirely.
            for (int j = 0; j < scheduledSpots.size(); j++) {
                if (scheduledSpots.get(j).getSpot() != null) {
                    int type = scheduledSpots.get(j).getSpot().getCategory().getType();

                    if (getPlayPOIType(type) || j == scheduledSpots.size() - 1) {
                        maps.put(1, j);// 首
                        break;
                    }
                }
            }

            // The backward scan mirrors the forward one: the last play spot becomes the end, with
            // index 0 as the fallback. Example: [airport, train] has no play spot, so first
            // becomes 1 and last becomes 0.
            for (int j = scheduledSpots.size() - 1; j >= 0; j--) {
                if (scheduledSpots.get(j).getSpot() != null) {
                    int type = scheduledSpots.get(j).getSpot().getCategory().getType();

                    if (getPlayPOIType(type) || j == 0) {
                        maps.put(2, j);// 尾
                        break;
                    }
                }
            }

            // Added even when empty, which keeps the list index equal to the route index for
            // getChildView's lookup.
            firstLastPlayPOIPosition.add(maps);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself selectable, including hub rows whose body is hidden.
        return true;
    }
}
