/*
 * Feeds an animated expandable list with a trip's routes as groups and each route's scheduled
 * spots as children. setJourneyObj takes the routes from a TripManager and refreshes the list.
 * getGroupView also reads the journey from that manager and calls the group listener, so both must
 * be set before the list draws. Each child view gets its neighbouring spots, the edit and
 * highlight state set through setEditIndex and setChangColorPosition, and a display number from
 * getSpencal that skips hotels and transport stops.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.view.expandableListView.AnimatedExpandableListView;
import com.elverex.freetrip.view.item.ChildView;
import com.elverex.freetrip.view.item.GroupView;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimExpandableListAdapter extends
        AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context mContext;

    private TripManager mTripManger;

    private List<Route> routeList; // 设置的路程

    private List<Theme> mThemes;

    /**
     * Highlight state. It is passed together with mChildRecord to every child view on bind, and
     * setChangColorPosition sets both at once.
     */
    private boolean mChangState = false;

    private int mChildRecord = 0;

    private int mInType;

    /**
     * Not reassigned in this class, so each child view receives 0.
     */
    private int hotelAndAirportCount = 0;

    private GroupView.OnGroupViewClickListener mOnGroupClickListener;
    private ChildView.OnChildViewClickListener mOnChildClickListener;

    /**
     * Both stay -1 until setEditIndex is called, and they are passed as a pair to each child view.
     */
    private int mEditedChild = -1;
    private int mEditedGroup = -1;

    private Map<Integer, Integer> spencalMap;

    public AnimExpandableListAdapter(Context context, List<Theme> themes, int inType) {
        mContext = context;
        mThemes = themes;
        mInType = inType;
    }

    public void setOnChildClickListener(ChildView.OnChildViewClickListener listener) {
        mOnChildClickListener = listener;
    }

    public void setOnGroupClickListener(GroupView.OnGroupViewClickListener listener) {
        mOnGroupClickListener = listener;
    }

    public void setChangColorPosition(int Record, boolean changState) {
        mChildRecord = Record;
        mChangState = changState;
    }

    public void setEditIndex(int child, int group) {
        mEditedChild = child;
        mEditedGroup = group;
    }

    private int mGroupHeight;

    public void setGroupHeight(int height) {
        mGroupHeight = height;
    }

    /**
     * A null manager is stored as is, but routeList keeps its old contents and no refresh is made.
     */
    public void setJourneyObj(TripManager tripManager) {
        // 刷新数据
        mTripManger = tripManager;
        // routeList is replaced even when it is empty, and the list is always told to refresh.
        if (mTripManger != null) {
            routeList = mTripManger.getRoutes();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return routeList == null ? 0 : routeList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return routeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return routeList.get(groupPosition).getScheduledSpots().get(childPosition);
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Runs on every draw of an expanded group, redraws included, so the group listener must be
        // set first or this throws a NullPointerException.
        if (isExpanded) {
            mOnGroupClickListener.onGroupClick(groupPosition, isExpanded);
        }
        Route route = (Route) getGroup(groupPosition);
        RouteUtils.updateSpotSequence(route);
        if (convertView == null) {
            convertView = new GroupView(mContext);
        }
        ((GroupView) convertView).init(mTripManger.getJourney(), route, mGroupHeight, isExpanded,
                groupPosition, getGroupCount());
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        ScheduledSpot scheduledSpot = (ScheduledSpot) getChild(groupPosition, childPosition);
        ScheduledSpot preScheduledSpot = null;
        ScheduledSpot nextScheduledSpot = null;
        // Neighbours are looked up only inside the list, so the last child gets a null next spot
        // and the first child a null previous spot.
        if (!isLastChild) {
            nextScheduledSpot = (ScheduledSpot) getChild(groupPosition, childPosition + 1);
        }
        if (childPosition != 0) {

            preScheduledSpot = (ScheduledSpot) getChild(groupPosition, childPosition - 1);
        }

        if (convertView == null) {
            convertView = new ChildView(mContext);
        }
        ChildView childView = (ChildView) convertView;
        // A recycled ChildView keeps the settings of the row it last showed. Edit state, highlight
        // and both listeners are therefore applied again on every bind.
        childView.setEditIndex(mEditedChild, mEditedGroup);
        childView.setChangColorPosition(this.mChildRecord, this.mChangState);
        childView.setOnChildClickListener(mOnChildClickListener);
        childView.setOnRightButtonsOpenOrClosedListener(onRightButtonsOpenOrClosedListener);
        List<ScheduledSpot> sspots = routeList.get(groupPosition).getScheduledSpots();
        // This falls back to the raw position. Otherwise it uses the numbering built from this
        // group's spots.
        Integer posiNum = childPosition;
        try {
            // The numbering map is rebuilt from the whole group for each child drawn. It has an
            // entry for every index, with 0 for skipped stops.
            Integer num = getSpencal(sspots).get(childPosition);
            if (num != null) {
                posiNum = num;
            }
        } catch (Exception e) {

        }
        childView
                .init(scheduledSpot, groupPosition, sspots.size(), mThemes, childPosition,
                        hotelAndAirportCount, isLastChild, nextScheduledSpot, preScheduledSpot,
                        mInType, posiNum);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        List<ScheduledSpot> scheduledSpots = routeList.get(groupPosition).getScheduledSpots();
        int size = scheduledSpots.size();
        System.out.println("child = " + size);
        // Recomputes this group's numbering into spencalMap each time the list asks for a child
        // count.
        spencalMap = getSpencal(scheduledSpots);

        return routeList == null ? 0 : size;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private ChildView.OnRightButtonsOpenOrClosedListener onRightButtonsOpenOrClosedListener;

    public void setOnRightButtonsOpenOrClosedListener(ChildView.OnRightButtonsOpenOrClosedListener l){
        this.onRightButtonsOpenOrClosedListener = l;
    }


    /**
     * Gives each child index its display number. Stops that are not a hotel, airport, bus, train
     * or subway station or wharf count up from 1. Those skipped stops map to 0 and do not advance
     * the count. A spot or category that is null is counted as a normal stop. Example: scenic
     * spot, hotel, restaurant gives {0:1, 1:0, 2:2}.
     */
    private Map<Integer, Integer> getSpencal(List<ScheduledSpot> scheduledSpots) {
        Map<Integer, Integer> maps = new HashMap<Integer, Integer>();
        int number = 0;
        int k = 0;
        for (k = 0; k < scheduledSpots.size(); k++) {
            Spot spot = scheduledSpots.get(k).getSpot();
            Category category = spot != null ? spot.getCategory() : null;
            if (spot == null || category == null) {
                number++;
                maps.put(k, number);
            } else {
                int type = category.getType();
                // 类型不在以下列表中的才计入序号
                if (type != Category.TYPE_HOTEL && type != Category.TYPE_AIRPORT
                        && type != Category.TYPE_BUS_STATION && type != Category.TYPE_TRAIN_STATION
                        && type != Category.TYPE_WHARF && type != Category.TYPE_SUBWAY_STATION) {
                    number++;
                    maps.put(k, number);
                } else {
                    maps.put(k, 0);
                }
            }
        }
        return maps;
    }
}
