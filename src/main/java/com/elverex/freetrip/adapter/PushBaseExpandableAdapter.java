/*
 * Shows a journey's days as expandable groups. Each group is a PushDayTourTicketWrapper, and its
 * children are PushDayTourTicket entries of two kinds: day tours and tickets. setDatas stores the
 * list, expands every group on the bound ExpandableListView, and then notifies the view. A group
 * row shows the day number and the first item's date and city, and switches between a ticket area
 * and an alternative view depending on whether the day has children. getChildType reads each
 * entry's type, so getChildView inflates or reuses the matching layout and holder, then fills it
 * through setDayTourDetails or setTicketDetails, whose buttons start the discount or booking
 * activities.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.ScenicSpotDiscountActivity;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveDayTourViewHolder;
import com.elverex.freetrip.adapter.journeyreserve.JourneyReserveViewHolder;
import com.elverex.freetrip.adapter.journeyreserve.RecommendDayTourSpotAdapter;
import com.elverex.freetrip.object.PushDayTourTicket;
import com.elverex.freetrip.object.PushDayTourTicketWrapper;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.item.DayTour;
import com.up.freetrip.domain.item.Ticket;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;
import com.up.freetrip.domain.push.MainItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushBaseExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<PushDayTourTicketWrapper> mWrappers;
	private LayoutInflater mInflater;
	/**
	 * Kept so setDatas can expand groups directly on the list that shows this adapter.
	 */
	private ExpandableListView mExpandableListView;

	public PushBaseExpandableAdapter(Context context,
			ExpandableListView expandableListView) {
		this.mContext = context;
		this.mExpandableListView = expandableListView;
		// 把固定的资源id转换成view
		mInflater = LayoutInflater.from(this.mContext);
	}

	private void expandGroupList() {
		// Uses the current group count, so with null data the loop runs zero times.
		for (int i = 0; i < getGroupCount(); i++) {
			mExpandableListView.expandGroup(i);
		}
	}

	public void setDatas(List<PushDayTourTicketWrapper> wrappers) {
		this.mWrappers = wrappers;
		// Runs after mWrappers is replaced so the loop sees the new count. For example, three days
		// expand groups 0, 1 and 2 before the refresh.
		expandGroupList();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mWrappers == null ? 0 : mWrappers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Unlike getGroupCount, this needs mWrappers to be set. A null child list counts as zero
		// children.
		PushDayTourTicketWrapper wrapper = mWrappers.get(groupPosition);
		List<PushDayTourTicket> dayTourTickets = wrapper.getDayTourTickets();
		return dayTourTickets == null ? 0 : dayTourTickets.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mWrappers.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		PushDayTourTicketWrapper wrapper = mWrappers.get(groupPosition);
		List<PushDayTourTicket> dayTourTickets = wrapper.getDayTourTickets();
		return dayTourTickets.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since each id is just the index inside its own group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_pickup_daytour_ticket_group, null);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		PushDayTourTicketWrapper wrapper = mWrappers.get(groupPosition);

		// ==========================================
		// 检测是否有ticket数据
		List<PushDayTourTicket> dayTourTickets = wrapper.getDayTourTickets();
		// A day with at least one child shows pickupTicketLinear. A null or empty list shows
		// pickupTicketView instead.
		if (dayTourTickets != null && dayTourTickets.size() > 0) {
			viewHolder.pickupTicketLinear.setVisibility(View.VISIBLE);
			viewHolder.pickupTicketView.setVisibility(View.GONE);
		} else {
			viewHolder.pickupTicketLinear.setVisibility(View.GONE);
			viewHolder.pickupTicketView.setVisibility(View.VISIBLE);
		}
		// ==========================================

		int day = wrapper.getSeq();// 第几天
		// For example, a seq of 2 renders as D2.
		viewHolder.day.setText("D" + String.valueOf(day));

		// Only the first item's start time and city are used, so get(0) needs a non-empty item
		// list.
		MainItem item = wrapper.getItems().get(0);// 有时间就应该显示，不管哪个item（如：景点，交通）

		// 设置 time
		String timeFormat = TimesUtils.getTimeFormat(item.getStartTime(),
				"yyyy年MM月dd日");
		// The date line is hidden when the formatted string is null or empty.
		if (!TextUtils.isEmpty(timeFormat)) {
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.time.setText(timeFormat);
		} else {
			viewHolder.time.setVisibility(View.GONE);
		}

		// 设置 city
		City city = item.getCity();
		if (city != null && !TextUtils.isEmpty(city.getCityName())) {
			viewHolder.cityName.setVisibility(View.VISIBLE);
			viewHolder.cityName.setText(city.getCityName());
		} else {
			viewHolder.cityName.setVisibility(View.GONE);
		}
		// ==========================================

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The type decides both which layout is inflated and which holder is read back from a
		// reused view. Because the type methods are overridden, the list only hands back a
		// convertView of the same type.
		int childType = getChildType(groupPosition, childPosition);

		JourneyReserveViewHolder viewHolder = null;
		JourneyReserveDayTourViewHolder dayTourViewHolder = null;

		if (convertView == null) {

			switch (childType) {
			case PushDayTourTicket.type_day_tour:
				convertView = mInflater.inflate(
						R.layout.item_journey_reserver_day_tour, null);
				dayTourViewHolder = new JourneyReserveDayTourViewHolder(convertView);
				convertView.setTag(dayTourViewHolder);

				break;
			case PushDayTourTicket.type_ticket:
				convertView = mInflater.inflate(R.layout.item_journey_reserver_view,
						null);
				viewHolder = new JourneyReserveViewHolder(convertView);
				convertView.setTag(viewHolder);

				break;
			default:

				break;
			}

		} else {
			switch (childType) {
			case PushDayTourTicket.type_day_tour:
				dayTourViewHolder = (JourneyReserveDayTourViewHolder) convertView
						.getTag();

				break;
			case PushDayTourTicket.type_ticket:
				viewHolder = (JourneyReserveViewHolder) convertView.getTag();

				break;
			default:

				break;
			}
		}

		PushDayTourTicketWrapper wrapper = mWrappers.get(groupPosition);
		List<PushDayTourTicket> dayTourTickets = wrapper.getDayTourTickets();
		// This is the same lookup getChildType performs, so the entry's type matches the holder
		// chosen above.
		PushDayTourTicket dayTourTicket = dayTourTickets.get(childPosition);

		switch (childType) {
		case PushDayTourTicket.type_day_tour:
			// ================DayTour start==============================
			DayTour dayTour = dayTourTicket.getDayTour();
			setDayTourDetails(dayTourViewHolder, dayTour);
			// ================DayTour end  ==============================
			break;
		case PushDayTourTicket.type_ticket:
			// ================Ticket start=======================================
			Ticket ticket = dayTourTicket.getTicket();
			setTicketDetails(viewHolder, ticket);
			// ================Ticket end  =======================================
			break;
		default:

			break;
		}

		return convertView;
	}

	/**
	 * Gives the horizontal RecyclerView a new layout manager and adapter on every bind, so a
	 * reused row shows only this day tour's spots.
	 */
	public void setDayTourDetails(JourneyReserveDayTourViewHolder dayTourViewHolder,
			final DayTour dayTour) {

		// RecyclerView
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		dayTourViewHolder.dayTourRecyclerView.setHasFixedSize(true);
		dayTourViewHolder.dayTourRecyclerView.setLayoutManager(linearLayoutManager);

		RecommendDayTourSpotAdapter recommendDayTourSpotAdapter = new RecommendDayTourSpotAdapter(
				mContext);
		final List<Spot> spots = dayTour.getSpots();
		dayTourViewHolder.dayTourRecyclerView.setAdapter(recommendDayTourSpotAdapter);
		recommendDayTourSpotAdapter.setDayTourSpots(spots);

		// title
		String title = dayTour.getTitle();
		if (!TextUtils.isEmpty(title)) {
			dayTourViewHolder.dayTourTitle.setVisibility(View.VISIBLE);
			dayTourViewHolder.dayTourTitle.setText(title);
		} else {
			// INVISIBLE rather than GONE keeps the title's space in the layout.
			dayTourViewHolder.dayTourTitle.setVisibility(View.INVISIBLE);
		}

		// price
		float price = dayTour.getPrice();
		// A price of zero or below hides the whole price block. Otherwise the value is rounded
		// before formatting, so 1299.6 becomes 1300.
		if (price > 0) {
			dayTourViewHolder.dayTourPriceLinear.setVisibility(View.VISIBLE);
			dayTourViewHolder.dayTourPrice.setText(StringUtils
					.getStringCommaSeparator(Math.round(price)));
			dayTourViewHolder.dayTourPriceUnit.setText("起");

		} else {
			dayTourViewHolder.dayTourPriceLinear.setVisibility(View.GONE);
		}

		// 推荐理由
		String proposalReason = dayTour.getProposalReason();
		if (!TextUtils.isEmpty(proposalReason)) {// 有推荐理由就显示
			dayTourViewHolder.dayTourReason.setVisibility(View.VISIBLE);
			dayTourViewHolder.dayTourReason.setText(proposalReason);
		} else {
			dayTourViewHolder.dayTourReason.setVisibility(View.GONE);
		}

		// btn
		final List<List<Long>> dayPois = new ArrayList<List<Long>>();
		List<Long> poiIds = new ArrayList<Long>();
		for (Spot s : spots) {
			poiIds.add(s.getPoiId());
		}
		dayPois.add(poiIds);

		dayTourViewHolder.dayTourBtn.setText(R.string.seeBtn);
		dayTourViewHolder.dayTourBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ScenicSpotDiscountActivity.class);
				// ArrayList implements Serializable, so the cast lets the nested list travel as a
				// single extra.
				intent.putExtra("key_pois_list",
						(Serializable) dayPois);
				intent.putExtra("key_inType",
						ScenicSpotDiscountActivity.KEY_IN_TYPE_DAY_TOUR);
				mContext.startActivity(intent);
			}
		});

		// The details button hands the whole DayTour to
		// ScenicSpotDiscountActivity.onDayTourItemClick rather than a list of ids.
		dayTourViewHolder.dayTourDetailsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScenicSpotDiscountActivity
						.onDayTourItemClick(mContext, dayTour);
			}
		});
	}

	/**
	 * Ticket rows use the generic journey reserve layout, hiding its time and city row and setting
	 * the ticket icon on every bind.
	 */
	private void setTicketDetails(JourneyReserveViewHolder viewHolder, Ticket ticket) {
		//time
		viewHolder.itemJourneyReserveTimeCityLinear.setVisibility(View.GONE); // 时间

		// icon
		viewHolder.itemJourneyReserveIcon.setVisibility(View.VISIBLE);
		viewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_ticket);

		// 标题
		String title = ticket.getTitle();
		if (!TextUtils.isEmpty(title)) {
			// A title longer than 18 characters is cut to 18 and followed by an ellipsis. A
			// 20-character title shows its first 18 characters plus "...", while an 18-character
			// title stays whole.
			if (title.length() > 18) {
				title = title.substring(0, 18);
				title = title + "...";
			}
			viewHolder.itemJourneyReserveName.setVisibility(View.VISIBLE);
			viewHolder.itemJourneyReserveName.setText(title);
		} else {
			// INVISIBLE keeps the name's space, so the rest of the row does not shift when a title
			// is missing.
			viewHolder.itemJourneyReserveName.setVisibility(View.INVISIBLE);
		}

		// price
		float price = ticket.getPrice();

		if (price > 0) {
			viewHolder.itemJourneyReservePriceLinear.setVisibility(View.VISIBLE);
			viewHolder.itemJourneyReserveSymbol.setText("CNY");
			viewHolder.itemJourneyReservePrice.setText(StringUtils
					.getStringCommaSeparator(Math.round(price)));
			viewHolder.itemJourneyReservePriceUnits.setText("起");
		} else {
			viewHolder.itemJourneyReservePriceLinear.setVisibility(View.GONE);
		}

		// Captured as final so the click listener opens BookingTicketActivity with this ticket's
		// link under key_url.
		final String link = ticket.getLink();

		// Visibility
		viewHolder.itemJourneyReserveBookBtn.setVisibility(View.VISIBLE);
		viewHolder.itemJourneyReserveBookBtn.setText("预订");
		viewHolder.itemJourneyReserveBookBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, BookingTicketActivity.class);
				intent.putExtra("key_url", link);
				mContext.startActivity(intent);
			}
		});
	}

	// 这个方法是用来设置有几种type的列表，比如有两种item，一种是带checkbox，一种是不带checkbox
	// 类库有定义默认是返回1，这里return 2就会在布局中增加一种type
	@Override
	public int getChildTypeCount() {
		return PushDayTourTicket.type_count;
	}

	// 这个是根据position返回自定义的type值，在上面一个的方法里type的值超过定义返回值，不然会出现类型值不对异常
	@Override
	public int getChildType(int groupPosition, int childPosition) {

		// Each call indexes into the group's child list, so childPosition must be below
		// getChildrenCount for that group.
		PushDayTourTicketWrapper wrapper = mWrappers.get(groupPosition);
		List<PushDayTourTicket> dayTourTickets = wrapper.getDayTourTickets();
		PushDayTourTicket dayTourTicket = dayTourTickets.get(childPosition);

		return dayTourTicket.getType();
	}

	// ---------------- 2.ViewHolder ----------------//

	class GroupViewHolder {
		TextView day;
		TextView time;
		TextView cityName;

		/**
		 * Exactly one of these two views is visible at a time, chosen in getGroupView by whether
		 * the day has children.
		 */
		View pickupTicketLinear;
		View pickupTicketView;

		/**
		 * Looks up the group row's views once per inflation. getGroupView then reads them back
		 * from the row's tag.
		 */
		public GroupViewHolder(View convertView) {
			this.day = (TextView) convertView
					.findViewById(R.id.pickupTicketDayTxtv);
			this.time = (TextView) convertView
					.findViewById(R.id.pickupTicketDayTime);
			this.cityName = (TextView) convertView
					.findViewById(R.id.pickupTicketDayCity);

			pickupTicketLinear = convertView
					.findViewById(R.id.pickupTicketLinear);
			pickupTicketView = convertView.findViewById(R.id.pickupTicketView);

		}
	}

}
