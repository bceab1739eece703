/*
 * Adapts a TripManager's routes to an expandable list, with each route as a group and each of its
 * scheduled spots as a child. setJourneyObj must be called first: until then the counts report
 * zero, and group views read the journey from the stored manager. Every group and child row is
 * built fresh through GroupView and ChildView, which receive the click listeners and group height
 * given through the setters.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.util.route.TripManager;
import com.elverex.freetrip.view.item.ChildView;
import com.elverex.freetrip.view.item.GroupView;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{

    private Context mContext;

    private List<Route> routeList;

    private GroupView.OnGroupViewClickListener mOnGroupClickListener;

    private ChildView.OnChildViewClickListener mOnChildClickListener;

    /**
     * Handed unchanged to every GroupView.init call.
     */
    private int mGroupHeight;

    private TripManager mTripManger;

    public ExpandableListAdapter(Context context)
    {
        mContext = context;
    }

    public void setOnChildClickListener(ChildView.OnChildViewClickListener onChildClickListener)
    {
        mOnChildClickListener = onChildClickListener;
    }

    public void setOnGroupClickListener(GroupView.OnGroupViewClickListener onGroupClickListener)
    {
        mOnGroupClickListener = onGroupClickListener;
    }

    public void setGroupHeight(int height)
    {
        mGroupHeight = height;
    }

    /**
     * A refresh is triggered whenever a manager is supplied. A null manager keeps the
     * previous routeList.
     */
    public void setJourneyObj(TripManager tripMgr)
    {
        mTripManger = tripMgr;
        if (mTripManger != null)
        {
            routeList = tripMgr.getRoutes();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount()
    {
        return routeList == null ? 0 : routeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // With no route list set yet, this reports zero children, so the list has nothing to ask
        // getChild for.
        return routeList == null ? 0 : routeList.get(groupPosition).getScheduledSpots().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return routeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Does no bounds or null checks, so positions must stay within what getGroupCount and
        // getChildrenCount reported.
        return routeList.get(groupPosition).getScheduledSpots().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {

        // Expanded groups call the group listener each time they are drawn, so a listener must be
        // set before any group can expand.
        if (isExpanded)
        {
            mOnGroupClickListener.onGroupClick(groupPosition, isExpanded);
        }
        Route route = (Route)getGroup(groupPosition);
        // RouteUtils.updateSpotSequence is applied to the route on every draw, before GroupView is
        // built from it.
        RouteUtils.updateSpotSequence(route);
        GroupView groupView = new GroupView(mContext);
        return groupView.init(mTripManger.getJourney(), route, convertView, mGroupHeight,
                               isExpanded, groupPosition, this.getGroupCount());

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        View view = null;
        ScheduledSpot scheduledSpot = (ScheduledSpot)getChild(groupPosition, childPosition);
        // Returns an empty view when the spot or its Spot is missing.
        if (scheduledSpot != null && scheduledSpot.getSpot() != null)
        {

            ScheduledSpot nextScheduledSpot = null;
            ScheduledSpot preScheduledSpot = null;
            // Neighbours are passed to ChildView. With 3 children, position 0 gets child 1 as next
            // and no previous, while position 2 (the last) gets child 1 as previous and no next.
            if (!isLastChild)
            {
                nextScheduledSpot = (ScheduledSpot)getChild(groupPosition, childPosition + 1);
            }
            if (childPosition != 0)
            {
                preScheduledSpot = (ScheduledSpot)getChild(groupPosition, childPosition - 1);
            }

            // A new ChildView replaces the incoming convertView on every call, so child rows are
            // never recycled.
            convertView = new ChildView(mContext);
            ((ChildView)convertView).setOnChildClickListener(mOnChildClickListener);
            view = ((ChildView)convertView).init(scheduledSpot, groupPosition,
                                                 routeList.get(groupPosition).getScheduledSpots()
                                                         .size(), null, childPosition, isLastChild,
                                                 nextScheduledSpot, preScheduledSpot, 0);
        }

        return view != null ? view : new View(mContext);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    public View getLayoutView()
    {
        // The layout is inflated without a parent, so its root size attributes are not applied;
        // these params give it full width and a fixed height of 150 pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 150);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_journey_schedulespot,
                                                                 null);
        convertView.setLayoutParams(lp);
        return convertView;
    }
}
