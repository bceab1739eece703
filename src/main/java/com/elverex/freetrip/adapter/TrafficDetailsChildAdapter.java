/*
 * Lists the nodes of a single non-flight trip inside a row of TrafficDetailsAdapter, binding each
 * node through an OtherTrafficDetailsViewUtils kept as the row's tag. Expand state comes from
 * checkMap, the map the parent owns for this trip. A node's state change is reported along with
 * mPosition, the trip position, so the parent can update that map and refresh.
 * setTrafficDetailsData supplies the trip, its nodes and the spot map.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.traffic.OtherTrafficDetailsViewUtils;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.HashMap;
import java.util.List;

public class TrafficDetailsChildAdapter extends BaseAdapter implements
		OtherTrafficDetailsViewUtils.OnChangeStateListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<TrafficTripNode> mTrafficTripNodes;
	private HashMap<Long, Spot> mSpotList;
	/**
	 * mPosition is the trip's row in the parent list, not a node index.
	 */
	private int mPosition;
	private HashMap<Integer, Boolean> mCheckMap;
	private List<TrafficTrip> mTrafficTrips;
	private TrafficTrip mTrafficTrip;
	private OnClickChangeMoreListener listener;

	public TrafficDetailsChildAdapter(Context context,
			HashMap<Integer, Boolean> checkMap, int position,
			List<TrafficTrip> trafficTrips) {
		this.mCheckMap = checkMap;
		this.mPosition = position;
		this.mContext = context;
		this.mTrafficTrips = trafficTrips;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setTrafficDetailsData(TrafficTrip trafficTrip,
			HashMap<Long, Spot> spots) {
		this.mSpotList = spots;
		this.mTrafficTrip = trafficTrip;
		this.mTrafficTripNodes = trafficTrip.getNodes();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A trip without a node list still gets one row, bound with a null node. The parent's
		// setIsSelect gives such a trip key 0 for that row.
		return mTrafficTripNodes == null ? 1 : mTrafficTripNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mTrafficTripNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OtherTrafficDetailsViewUtils viewHolderOtherTraffic;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_traffic_details_view, null);
			viewHolderOtherTraffic = new OtherTrafficDetailsViewUtils(mContext,
					convertView);
			viewHolderOtherTraffic.setOnChangeStateListener(this);
			convertView.setTag(viewHolderOtherTraffic);
		} else {
			viewHolderOtherTraffic = (OtherTrafficDetailsViewUtils) convertView
					.getTag();
		}
		// Each row also gets the following node, which stays null for the last node. For nodes [a,
		// b], row 0 gets a and b, and row 1 gets b and null.
		TrafficTripNode trafficTripNode = null;
		TrafficTripNode trafficTripNodeNext = null;
		if (mTrafficTripNodes != null && mTrafficTripNodes.size() > 0) {
			trafficTripNode = mTrafficTripNodes.get(position);
			if (position + 1 < mTrafficTripNodes.size()) {
				trafficTripNodeNext = mTrafficTripNodes.get(position + 1);
			}
		}
		viewHolderOtherTraffic.setSpotsTrafficTrips(mSpotList, mTrafficTrips,
				mPosition, position);
		viewHolderOtherTraffic.setTrafficDetails(trafficTripNode,
				trafficTripNodeNext, mTrafficTrip);
		// The expand state is read from the shared map on every bind, so after a parent refresh
		// the stored value wins over the view's previous state.
		viewHolderOtherTraffic.setDetailsListState(mCheckMap.get(position),
				position);

		return convertView;
	}

	/**
	 * Adds the trip position to the node index so the parent knows which trip's map to update.
	 * Nothing happens until a listener is set.
	 */
	@Override
	public void onChangeState(boolean isChecked, int position) {
		if (listener != null) {
			listener.onClickChangeMore(mPosition, position, isChecked);
		}
	}

	public void setOnClickChangeMoreListener(
			OnClickChangeMoreListener listener) {
		this.listener = listener;
	}

	public interface OnClickChangeMoreListener {
		void onClickChangeMore(int tripPosition, int position, boolean isExpand);
	}
}
