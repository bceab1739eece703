/*
 * Shows a popup that lists a journey's routes as groups and their scheduled spots as children. The
 * popup is scrolled near the item the caller's list shows first, and the user's pick is reported
 * to a registered listener. One shared instance holds the popup, the listener and the two position
 * fields. showPopuWindowSelectSpot must run before any click callback, because those callbacks
 * dismiss the popup it creates. getChildViewPosition turns the caller's flat first-visible index
 * into a group index and a child index.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.elverex.freetrip.R;
import com.elverex.freetrip.adapter.ImageTextNavigateAdapter;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.journey.Route;
import com.up.freetrip.domain.journey.ScheduledSpot;

import java.util.List;

public class ImageTextUtils implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, View.OnClickListener {

	private PopupWindow popupWindow;


	private OnPopuWindowsSpotClickListener mListener;

	private static ImageTextUtils mInstance = null;

	public static ImageTextUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ImageTextUtils();
		}
		return mInstance;
	}

	/**
	 * 单选对话框图文导览
	 */
	public void showPopuWindowSelectSpot(View view, LayoutInflater inflater, Journey journey, Context context, int firstVisibleItem) {
		// The flat index starts one below the caller's first visible item. getChildViewPosition
		// then rewrites it into a child index within the group it finds.
		firstChildPosition = firstVisibleItem - 1;
		View contentView = inflater.inflate(R.layout.imagetext_navigate_popuwindow, null);
		ExpandableListView expandableListView = (ExpandableListView) contentView.findViewById(R.id.imageTextExpandLV);
		expandableListView.setGroupIndicator(null);
		ImageTextNavigateAdapter imageTextNavigateAdapter = new ImageTextNavigateAdapter(context);
		expandableListView.setAdapter(imageTextNavigateAdapter);
		//转义pointion位置
		getChildViewPosition(journey);
		imageTextNavigateAdapter.setData(journey, firstChildPosition, firstGroupPosition);
		for (int i = 0; i < imageTextNavigateAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}

		// A focusable popup that fills the width. The touch interceptor returns false, which
		// leaves every touch to the popup's normal handling.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (view != null) {
			popupWindow.showAsDropDown(view, 0, 0);
		}

		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnChildClickListener(this);
		// The cancel view only dismisses the popup. The list is then scrolled so the target child
		// sits about three rows below the top, or to its group header when the child index is
		// under 3.
		contentView.findViewById(R.id.popuWindowCanale).setOnClickListener(this);
		//定位
		if (firstChildPosition - 3 < 0)
			expandableListView.setSelectedGroup(firstGroupPosition);
		else
			expandableListView.setSelectedChild(firstGroupPosition, firstChildPosition - 3, true);
	}

	private int firstChildPosition, firstGroupPosition;

	/**
	 * Subtracts each route's spot count, plus one more for the group row while the result stays
	 * positive, until the rest fits in a route; then one is taken off again. Example: spot counts
	 * [3, 4] and index 5: 5−3=2 becomes 1, and 1 fits in route 1, ending at 0, so the result is
	 * group 1, child 0. A null journey or null routes gives group 0 and leaves the index as it is.
	 */
	private void getChildViewPosition(Journey journey) {
		firstGroupPosition = 0;
		if (journey == null || journey.getRoutes() == null) {
			return;
		}

		List<Route> routes = journey.getRoutes();

		for (int i = 0; i < routes.size(); i++) {
			Route route = routes.get(i);

			List<ScheduledSpot> scheduledSpots = route.getScheduledSpots();
			int size = scheduledSpots.size();
			if (firstChildPosition <= size) {
				firstGroupPosition = i;
				break;
			} else {
				firstChildPosition = firstChildPosition - size;
				if (firstChildPosition > 0) {
					firstChildPosition = firstChildPosition - 1;
				}
			}
		}
		if (firstChildPosition > 0) {
			firstChildPosition = firstChildPosition - 1;
		}
	}

	public void setpopuWindowsSpotClickListener(OnPopuWindowsSpotClickListener listener){
		mListener = listener;
	}


	/**
	 * Registered only on the cancel view.
	 */
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}

	/**
	 * Reports the group and the child, then dismisses the popup; with no listener set, the popup
	 * stays open. Returning false leaves the child click to the list's default handling.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (mListener != null) {
			mListener.selectSpotClick(groupPosition, childPosition);
			popupWindow.dismiss();
		}
		return false;
	}

	/**
	 * A group tap reports child -1, meaning the whole route. Returning true stops the list from
	 * collapsing or expanding the group.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (mListener != null) {
			mListener.selectSpotClick(groupPosition, -1);
			popupWindow.dismiss();
		}
		return true;
	}

	public interface OnPopuWindowsSpotClickListener {
		public void selectSpotClick(int groupPosition, int childPosition);
	}


}
