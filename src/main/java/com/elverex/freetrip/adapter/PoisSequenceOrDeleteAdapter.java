/*
 * Drives a drag-sortable journey edit list in which each ScheduledSpotWrapper becomes one of four
 * row kinds, chosen by its type: a city header, a numbered POI, a day header or a footer. setData
 * swaps in the list and refreshes, and getView inflates and binds rows by type. getValidate tells
 * the DragSortAdapter base whether a drag may target a position. The add buttons in day headers
 * and the footer forward taps to the listener set through setOnClickAddPoisListener.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.ScheduledSpotWrapper;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.route.RouteUtils;
import com.elverex.freetrip.view.swipemenulistview.DragSortAdapter;
import com.up.freetrip.domain.journey.ScheduledSpot;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class PoisSequenceOrDeleteAdapter extends DragSortAdapter {

	private LayoutInflater mInflater;
	private OnClickAddPoisListener mAddPoiListener;
	/**
	 * Mixed list of city, POI, day and footer wrappers; its order is the display order, and a null
	 * list gives zero rows.
	 */
	private List<ScheduledSpotWrapper> mSeqnencePois;

	public PoisSequenceOrDeleteAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<ScheduledSpotWrapper> pois) {
		this.mSeqnencePois = pois;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mSeqnencePois == null ? 0 : this.mSeqnencePois.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mSeqnencePois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type values 0 to 3 map to city, POI, day and footer. ListView requires each type to be
		// below getViewTypeCount, which is why that method returns 4.
		return this.mSeqnencePois.get(position).getType();// 0城市，1POI，2Day，3底部试图
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ScheduledSpotWrapper seqenceSpotHolder = mSeqnencePois.get(position);
		int type = this.getItemViewType(position);
		if (type == 0) {
			ViewCityHolder cityHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_journey_edit_city_layout, parent, false);
				cityHolder = new ViewCityHolder(convertView);
				convertView.setTag(cityHolder);
			} else {
				cityHolder = (ViewCityHolder) convertView.getTag();
			}

			// A missing city leaves the name empty, which also clears text left by a recycled row.
			City c = seqenceSpotHolder.getCity();
			String cityName = "";
			if (c != null) {
				cityName = c.getCityName();
			}
			if (!TextUtils.isEmpty(cityName)) {
				cityHolder.tvCityName.setText(cityName);
			} else {
				cityHolder.tvCityName.setText("");
			}
			// 拦截点击，不做处理
			cityHolder.cover.setOnClickListener(new View.OnClickListener() {
				// The empty listener consumes taps on the city cover so they do nothing.
				@Override
				public void onClick(View v) {
				}
			});
		} else if (type == 1) {
			ViewPOIHolder poiHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_journey_edit_sort_layout, parent, false);
				poiHolder = new ViewPOIHolder(convertView);
				convertView.setTag(poiHolder);
			} else {
				poiHolder = (ViewPOIHolder) convertView.getTag();
			}
			ScheduledSpot sp = seqenceSpotHolder.getScheduledSpot();
			Spot spot = sp.getSpot();
			// The number comes from the wrapper's index plus one, not from the row position; index
			// 0 shows 1.
			poiHolder.tvNumber
					.setText(String.valueOf(seqenceSpotHolder.getIndex() + 1));
			String title = SpotUtils.getSpotTitle(spot);

			poiHolder.tvTitle.setText(title);
			// 是否新添加的
			boolean isNew = seqenceSpotHolder.isNewAdd();
			if (isNew) {
				poiHolder.isNewIndicator.setVisibility(View.VISIBLE);
			} else {
				poiHolder.isNewIndicator.setVisibility(View.INVISIBLE);
			}
			// Visibility of the overtime caution follows RouteUtils.isScheduleSpotOverTime, and
			// INVISIBLE keeps its space so the rows stay aligned.
			if (RouteUtils.isScheduleSpotOverTime(sp)) {
				poiHolder.isOverTime.setVisibility(View.VISIBLE);
			} else {
				poiHolder.isOverTime.setVisibility(View.INVISIBLE);
			}
		} else if (type == 3) {
			// 底部试图界面
			convertView = mInflater.inflate(R.layout.sort_listview_folder_view,
					parent, false);
			// The footer is inflated anew on every bind, ignoring convertView, and its add button
			// is then wired to the listener; with no listener set, a tap does nothing.
			convertView.findViewById(R.id.sortListViewAddPois)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mAddPoiListener != null) {
								mAddPoiListener.onAddPoisClick();
							}
						}
					});

			// 拦截点击，不做处理
			convertView.findViewById(R.id.sortListViewFolderRoot)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
		} else if (type == 2) {
			ViewDayHolder dayGroupHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sort_listview_head_view, parent, false);
				dayGroupHolder = new ViewDayHolder(convertView);
				convertView.setTag(dayGroupHolder);
			} else {
				dayGroupHolder = (ViewDayHolder) convertView.getTag();
			}

			// Day groups are zero-based, so group 0 is labelled Day1.
			dayGroupHolder.tvDay.setText("Day"
					+ (seqenceSpotHolder.getDayGroup() + 1));
			// 拦截点击，不做处理
			dayGroupHolder.cover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// The day header's add button and the footer's add button call the same
			// onAddPoisClick, without passing which day was tapped.
			dayGroupHolder.addPois.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mAddPoiListener != null) {
						mAddPoiListener.onAddPoisClick();
					}
				}
			});
		}
		return convertView;
	}

	class ViewCityHolder {

		TextView tvCityName;
		View cover;

		public ViewCityHolder(View cityView) {
			this.tvCityName = (TextView) cityView
					.findViewById(R.id.journeyEditEXItemCityName);
			this.cover = cityView.findViewById(R.id.journeyEditCityRoot);
		}
	}

	class ViewDayHolder {
		TextView tvDay;
		View cover;
		View addPois;

		public ViewDayHolder(View cityView) {
			this.tvDay = (TextView) cityView
					.findViewById(R.id.SortListViewHeadDayText);
			this.cover = cityView.findViewById(R.id.sortListViewHeaderRoot);

			this.addPois = cityView.findViewById(R.id.sortListViewDayAddPois);

		}
	}

	class ViewPOIHolder {
		TextView tvNumber, tvTitle;
		ImageView isNewIndicator;
		View isOverTime;

		public ViewPOIHolder(View poiView) {
			this.tvNumber = (TextView) poiView
					.findViewById(R.id.journeyEditEXItemPoiNumber);
			this.tvTitle = (TextView) poiView
					.findViewById(R.id.journeyEditEXItemPoiTitle);
			this.isNewIndicator = (ImageView) poiView
					.findViewById(R.id.journeyEditEXItemPoiNew);
			this.isOverTime = poiView
					.findViewById(R.id.journeyEditEXItemOverTimeCaution);
		}
	}

	public void setOnClickAddPoisListener(OnClickAddPoisListener l) {
		this.mAddPoiListener = l;
	}

	/**
	 * Allows a drop at curPosition only when that row is a POI of type 1. City, day and footer
	 * rows, a null wrapper or a null list return position_invalidate, and dragPosition is not
	 * consulted.
	 */
	@Override
	public int getValidate(int dragPosition, int curPosition) {
		
		//保证只能排序POI
		if(mSeqnencePois != null) {
			ScheduledSpotWrapper curSw = mSeqnencePois.get(curPosition);
			if(curSw != null && curSw.getType() == 1) {
				return position_validate;
			}
		}
		
		return position_invalidate;
	}

	/**
	 * Callback for the add buttons in day headers and the footer.
	 */
	public interface OnClickAddPoisListener {

		void onAddPoisClick();
	}
}
