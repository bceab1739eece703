/*
 * Lists the trips of one route leg, drawing each with one of two row layouts: a flight layout
 * filled by AirTrafficDetailsViewUtils with departure and arrival station blocks, or a nested node
 * list backed by a TrafficDetailsChildAdapter. setTrafficTrips also builds isSelected, one
 * expand-state map per trip, which the child adapters read and onClickChangeMore writes back
 * before refreshing. Station names and icons come from the spot map set by setSpotsList, keyed by
 * station id. Clicks on the transfer strip between trips, and the flight helper's callbacks, are
 * forwarded to the registered listeners.
 */
package com.elverex.freetrip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.activity.traffic.AirTrafficDetailsViewUtils;
import com.elverex.freetrip.util.TrafficUtils;
import com.elverex.freetrip.view.listview.ListViewWithScroll;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.traffic.Traffic;
import com.up.freetrip.domain.traffic.TrafficTrip;
import com.up.freetrip.domain.traffic.TrafficTripNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc点击交通路线的适配器
 */
public class TrafficDetailsAdapter extends BaseAdapter implements
		AirTrafficDetailsViewUtils.OnQunaFlightListener, TrafficDetailsChildAdapter.OnClickChangeMoreListener {
	private Context mContext;
	/**
	 * mGroupIndex, mGroupSize, mChildIndex and mLine are only handed on to each
	 * AirTrafficDetailsViewUtils built for a flight row.
	 */
	private int mGroupIndex;
	private int mGroupSize;
	private int mChildIndex;
	private Line mLine;
	private LayoutInflater mInflater;
	private List<TrafficTrip> trafficTrips;
	/**
	 * Station spots keyed by station id. While this is null, flight rows show the placeholder
	 * views instead of station blocks.
	 */
	private HashMap<Long, Spot> mSpotList;
	private OnTrafficDetailsQunaListener listener;
	private OnClickSmallTrafficListener smallListener;
	/**
	 * The two view types make the ListView recycle flight rows only into flight rows and other
	 * rows only into other rows, which the tag casts in getView rely on.
	 */
	private final int TYPE_COUNT = 2;
	private final int FLIGHT_TYPE = 0;
	private final int OTHERS_TYPE = 1;
	/**
	 * One map per trip, indexed like trafficTrips, from node index to whether that node is
	 * expanded; built by setIsSelect.
	 */
	private List<HashMap<Integer, Boolean>> isSelected = new ArrayList<HashMap<Integer, Boolean>>();

	public TrafficDetailsAdapter(Context context, Line mLine, int groupIndex,
			int groupSize, int childIndex) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mLine = mLine;
		this.mGroupIndex = groupIndex;
		this.mGroupSize = groupSize;
		this.mChildIndex = childIndex;
	}

	/**
	 * A null list is stored and a refresh is requested, but the old expand maps are kept. A
	 * non-null list resets every node to collapsed.
	 */
	public void setTrafficTrips(List<TrafficTrip> trafficTrips) {
		this.trafficTrips = trafficTrips;
		if (trafficTrips != null) {
			isSelected.clear();
			setIsSelect();
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the spot map by reference and redraws, so station blocks can fill in after the
	 * trips are already shown.
	 */
	public void setSpotsList(HashMap<Long, Spot> spots) {
		this.mSpotList = spots;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return trafficTrips == null ? 0 : trafficTrips.size();
	}

	@Override
	public Object getItem(int position) {
		return trafficTrips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the views of a flight row. Both station blocks come from the same item layout, so
	 * their children are looked up inside each block; a lookup on the whole row would return the
	 * first block's views twice.
	 */
	class ViewHolderFlight {
		public LinearLayout mAirDetailsView;

		public RelativeLayout smallTrafficDistanceLinear;
		public TextView smallTrafficDistance;
		public ImageView smallTrafficIconself;

		public View startStationLinear;
		public View startStationGoneView;
		public View startTopLine;
		public ImageView startStationIcon;
		public View startBottomLine;
		public TextView startStationName;

		public View endStationLinear;
		public View endStationGoneView;
		public View endTopLine;
		public ImageView endStationIcon;
		public View endBottomLine;
		public TextView endStationName;

		public ViewHolderFlight(View convertView) {
			mAirDetailsView = (LinearLayout) convertView
					.findViewById(R.id.viewTrafficAirInfoTripLayout);
			smallTrafficDistanceLinear = (RelativeLayout) convertView
					.findViewById(R.id.smallTrafficLinear);
			smallTrafficDistance = (TextView) convertView
					.findViewById(R.id.smallTrafficDistance);
			smallTrafficIconself = (ImageView) convertView
					.findViewById(R.id.smallTrafficIconself);

			View startStationView = convertView
					.findViewById(R.id.viewTrafficAirStartLinear);
			startStationLinear = startStationView
					.findViewById(R.id.itemStationIconLinear);
			startStationGoneView = startStationView
					.findViewById(R.id.itemStationGoneView);
			startTopLine = startStationView
					.findViewById(R.id.itemStationTopLine);
			startStationIcon = (ImageView) startStationView
					.findViewById(R.id.itemStationIcon);
			startBottomLine = startStationView
					.findViewById(R.id.itemStationBottomLine);
			startStationName = (TextView) startStationView
					.findViewById(R.id.itemStationName);

			View endStationView = convertView
					.findViewById(R.id.viewTrafficAirEndLinear);
			endStationLinear = endStationView
					.findViewById(R.id.itemStationIconLinear);
			endStationGoneView = endStationView
					.findViewById(R.id.itemStationGoneView);
			endTopLine = endStationView.findViewById(R.id.itemStationTopLine);
			endStationIcon = (ImageView) endStationView
					.findViewById(R.id.itemStationIcon);
			endBottomLine = endStationView
					.findViewById(R.id.itemStationBottomLine);
			endStationName = (TextView) endStationView
					.findViewById(R.id.itemStationName);
		}
	}

	/**
	 * Holds the views of a non-flight row: the nested node list and the transfer strip that flight
	 * rows also have.
	 */
	class ViewHolderOther {
		public ListViewWithScroll trafficChildListView;
		public RelativeLayout smallTrafficLinear;
		public TextView smallTrafficDistance;
		public ImageView smallTrafficIconself;

		public ViewHolderOther(View convertView) {
			trafficChildListView = (ListViewWithScroll) convertView
					.findViewById(R.id.trafficChildListView);
			smallTrafficDistance = (TextView) convertView
					.findViewById(R.id.smallTrafficDistance);
			smallTrafficIconself = (ImageView) convertView
					.findViewById(R.id.smallTrafficIconself);
			smallTrafficLinear = (RelativeLayout) convertView
					.findViewById(R.id.smallTrafficLinear);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolderFlight holderFlight;
		final ViewHolderOther holderOther;
		final Traffic traffic;

		// A null convertView means a fresh row of this position's type. Otherwise the recycled
		// view is of the same type, so its tag is the matching holder.
		if (convertView == null) {
			if (getItemViewType(position) == FLIGHT_TYPE) {

				convertView = mInflater.inflate(R.layout.view_multipary_air_view, null);
				holderOther = null;
				holderFlight = new ViewHolderFlight(convertView);
				convertView.setTag(holderFlight);

			} else {

				convertView = mInflater.inflate(
						R.layout.view_traffic_details_child, null);
				holderFlight = null;
				holderOther = new ViewHolderOther(convertView);
				convertView.setTag(holderOther);

			}
		} else {
			if (getItemViewType(position) == FLIGHT_TYPE) {
				holderOther = null;
				holderFlight = (ViewHolderFlight) convertView.getTag();
			} else {
				holderFlight = null;
				holderOther = (ViewHolderOther) convertView.getTag();
			}
		}
		
		final TrafficTrip trafficTrip = trafficTrips.get(position);
		traffic = trafficTrip.getTraffic();

		if (getItemViewType(position) == FLIGHT_TYPE) {

			// A new helper is built on each bind and wired to this adapter, so its flight
			// callbacks reach onQuna.
			AirTrafficDetailsViewUtils airTrafficDetailsView = new AirTrafficDetailsViewUtils(
					mContext, holderFlight.mAirDetailsView, position, mLine,
					mGroupIndex, mGroupSize, mChildIndex);
			airTrafficDetailsView.setOnBookingAndMoreFlightListener(this);
			airTrafficDetailsView.setFlightTripInfo(trafficTrip);

			setStartStationIconName(holderFlight, trafficTrip.getDepStationId(),
					position);
			setEndStationIconName(holderFlight, trafficTrip.getArrStationId(),
					position);
			setSmallTraffic(position, holderFlight.smallTrafficDistanceLinear,
					holderFlight.smallTrafficDistance,
					holderFlight.smallTrafficIconself, traffic);

		} else {
			// The trip's own expand map is passed by reference, so the new child adapter sees the
			// updates that onClickChangeMore makes before its refresh.
			HashMap<Integer, Boolean> hashMap = isSelected.get(position);
            TrafficDetailsChildAdapter trafficDetailsChildAdapter = new TrafficDetailsChildAdapter(mContext, hashMap, position,trafficTrips);
			holderOther.trafficChildListView
					.setAdapter(trafficDetailsChildAdapter);
			trafficDetailsChildAdapter
					.setOnClickChangeMoreListener(this);
			trafficDetailsChildAdapter.setTrafficDetailsData(trafficTrip,
					mSpotList);

			setSmallTraffic(position, holderOther.smallTrafficLinear,
					holderOther.smallTrafficDistance,
					holderOther.smallTrafficIconself, traffic);
		}

		return convertView;
	}

	/**
	 * Shows the transfer strip below a row only when there is a gap to the next trip. If this trip
	 * arrives at station 5 and the next departs from 5, the strip is hidden; if the next departs
	 * from 7, the strip is shown with the info TrafficUtils fills in from this trip. The last row
	 * and rows without a Traffic never show it.
	 */
	private void setSmallTraffic(final int position,
			View smallTrafficDistanceLinear, TextView smallTrafficDistance,
			ImageView smallTrafficIconself, Traffic traffic) {

		int size = trafficTrips.size();

		if (position == size - 1 || traffic == null) {// 最后一个或者Traffic为空也让其隐藏
			smallTrafficDistanceLinear.setVisibility(View.GONE);
			return;
		}

		TrafficTrip trafficTrip = trafficTrips.get(position);

		if (position + 1 < size) {

			TrafficTrip nextTrip = trafficTrips.get(position + 1);
			long arrStationId = trafficTrip.getArrStationId();
			long otherStationId = nextTrip.getDepStationId();

			if (arrStationId == otherStationId) {
				smallTrafficDistanceLinear.setVisibility(View.GONE);
				return;
			}
		}

		smallTrafficDistanceLinear.setVisibility(View.VISIBLE);

		TrafficUtils.setTrafficInfo(trafficTrip, smallTrafficDistance,
				smallTrafficIconself, mContext);

		// The listener is set again on every visible bind and reports this row's position.
		// smallListener has to be registered before the strip is clicked.
		smallTrafficDistanceLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smallListener.onClickSmall(position);
			}
		});
	}

	/**
	 * Fills the departure block from the spot with this trip's departure id. A missing spot map or
	 * spot swaps the block for its placeholder view, and each path sets both views, so a recycled
	 * row cannot keep the other state.
	 */
	private void setStartStationIconName(ViewHolderFlight holderFlight,
			long depStationId, int position) {

		if (mSpotList == null) {
			holderFlight.startStationLinear.setVisibility(View.GONE);
			holderFlight.startStationGoneView.setVisibility(View.VISIBLE);
			return;
		}

		final Spot spot = mSpotList.get(depStationId);
		if (spot == null) {
			holderFlight.startStationLinear.setVisibility(View.GONE);
			holderFlight.startStationGoneView.setVisibility(View.VISIBLE);
			return;
		}

		holderFlight.startStationGoneView.setVisibility(View.GONE);
		holderFlight.startStationLinear.setVisibility(View.VISIBLE);

		String title = spot.getTitle();
		if (!TextUtils.isEmpty(title)) {
			holderFlight.startStationName.setVisibility(View.VISIBLE);
			holderFlight.startStationName.setText(title);
		} else {
			holderFlight.startStationName.setVisibility(View.INVISIBLE);
		}

		// The top connector is hidden on the first row so the line starts at the first departure.
		if (position == 0) {
			holderFlight.startTopLine.setVisibility(View.INVISIBLE);
		} else {
			holderFlight.startTopLine.setVisibility(View.VISIBLE);
		}
		setStationIcon(holderFlight.startStationIcon, spot);

		// Tapping the station opens POIDetailActivity with the spot under the extra "poiObj".
		holderFlight.startStationLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentPOIDetalis = new Intent();
				intentPOIDetalis.putExtra("poiObj", spot);
				intentPOIDetalis.setClass(mContext, POIDetailActivity.class);
				mContext.startActivity(intentPOIDetalis);
			}
		});

	}

	/**
	 * Picks the icon from the spot's category type. Types without their own case fall back to the
	 * same drawable as airports.
	 */
	private void setStationIcon(ImageView iconSelf, Spot spot) {
		Category category = spot.getCategory();
		int typeCate = category.getType();
		// 按站点类别选择图标
		switch (typeCate) {
		case Category.TYPE_AIRPORT:
			iconSelf.setImageResource(R.drawable.ic_image_text_bigplane);
			break;
		case Category.TYPE_BUS_STATION:
			iconSelf.setImageResource(R.drawable.ic_image_text_bus);
			break;
		case Category.TYPE_TRAIN_STATION:
			iconSelf.setImageResource(R.drawable.ic_image_text_train);
			break;
		case 2010:
			iconSelf.setImageResource(R.drawable.ic_image_text_ship);
			break;
		default:
			iconSelf.setImageResource(R.drawable.ic_image_text_bigplane);
			break;
		}
	}

	/**
	 * Fills the arrival block the same way as the departure block, then handles its bottom
	 * connector. The connector is reset to visible first for recycled rows and hidden on the last
	 * row.
	 */
	private void setEndStationIconName(ViewHolderFlight holderFlight,
			long arrStationId, int position) {

		if (mSpotList == null) {
			holderFlight.endStationLinear.setVisibility(View.GONE);
			holderFlight.endStationGoneView.setVisibility(View.VISIBLE);
			return;
		}

		final Spot spot = mSpotList.get(arrStationId);
		if (spot == null) {
			holderFlight.endStationLinear.setVisibility(View.GONE);
			holderFlight.endStationGoneView.setVisibility(View.VISIBLE);
			return;
		}

		holderFlight.endStationGoneView.setVisibility(View.GONE);
		holderFlight.endStationLinear.setVisibility(View.VISIBLE);

		String title = spot.getTitle();
		if (!TextUtils.isEmpty(title)) {
			holderFlight.endStationName.setVisibility(View.VISIBLE);
			holderFlight.endStationName.setText(title);
		} else {
			holderFlight.endStationName.setVisibility(View.INVISIBLE);
		}

		int size = trafficTrips.size();

		holderFlight.endBottomLine.setVisibility(View.VISIBLE);
		if (size - 1 == position) {// 最后一个

			holderFlight.endBottomLine.setVisibility(View.INVISIBLE);

		} else if (position + 1 < size) {
			TrafficTrip trafficTrip = trafficTrips.get(position);
			TrafficTrip nextTrip = trafficTrips.get(position + 1);

			long arrStationId2 = trafficTrip.getArrStationId();
			long otherStationId = nextTrip.getDepStationId();

			// When the next trip departs from the station this one arrives at, the arrival block
			// is removed. A later bind makes it visible again through the earlier VISIBLE call.
			if (arrStationId2 == otherStationId) {// 和下一个
				holderFlight.endStationLinear.setVisibility(View.GONE);
			}
		}

		setStationIcon(holderFlight.endStationIcon, spot);

		holderFlight.endStationLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentPOIDetalis = new Intent();
				intentPOIDetalis.putExtra("poiObj", spot);
				intentPOIDetalis.setClass(mContext, POIDetailActivity.class);
				mContext.startActivity(intentPOIDetalis);
			}
		});

	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Only transportation 1010 selects the flight layout. Every other value, including unknown
		// ones, uses the node list layout.
		TrafficTrip trafficTrip = trafficTrips.get(position);
		int transportation = trafficTrip.getTransportation();
		// 1010 为航班
		return 1010 == transportation ? FLIGHT_TYPE : OTHERS_TYPE;
	}

	/**
	 * Builds one all-collapsed map per trip in list order, so isSelected.get(i) matches
	 * trafficTrips.get(i); a trip with two nodes gets keys 0 and 1. A trip with null nodes gets
	 * the single key 0, matching the one row TrafficDetailsChildAdapter shows for a trip without
	 * nodes.
	 */
	@SuppressLint("UseSparseArrays")
	private void setIsSelect() {
		for (int i = 0; i < trafficTrips.size(); i++) {
			TrafficTrip trafficTrip = trafficTrips.get(i);

			HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
			List<TrafficTripNode> nodes = trafficTrip.getNodes();
			if (nodes != null) {
				for (int j = 0; j < trafficTrip.getNodes().size(); j++) {
					hashMap.put(j, false);
				}
			} else {
				hashMap.put(0, false);
			}
			isSelected.add(hashMap);
		}
	}

	public interface OnTrafficDetailsQunaListener {
		void trafficDetailsOnQuna(int position);
	}

	/**
	 * Forwards the flight helper's callback unchanged; it is dropped if no listener is registered.
	 */
	@Override
	public void onQuna(int position) {
		if (listener != null) {
			listener.trafficDetailsOnQuna(position);
		}
	}

	public void setOnQunaFlightListener(OnTrafficDetailsQunaListener listener) {
		this.listener = listener;
	}

	public interface OnClickSmallTrafficListener {
		void onClickSmall(int position);
	}

	public void setOnClickSmallTrafficListener(
			OnClickSmallTrafficListener listener) {
		this.smallListener = listener;
	}

	/**
	 * tripPosition is the trip row and position is the node inside it. The map for that trip must
	 * already exist, which setTrafficTrips provides for every trip.
	 */
	@Override
	public void onClickChangeMore(int tripPosition, int position, boolean isExpand) {
		HashMap<Integer, Boolean> hashMap = isSelected.get(tripPosition);
		hashMap.put(position, isExpand);
		// The refresh rebinds every row and creates fresh child adapters that read the updated
		// map, which is how the expanded node appears.
		notifyDataSetChanged();
	}

}
