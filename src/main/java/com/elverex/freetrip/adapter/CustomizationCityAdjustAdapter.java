/*
 * Backs a list of per-city day counts for trip customization, where each row shows a CityTour's
 * city name and day count with plus and minus buttons. The adapter never changes a count itself:
 * each tap is checked against limits and then handed by row position to a
 * ChangeCityPlayDayTourListener, so taps do nothing until a listener is set. The list given to
 * setCityData is held by reference, so remove and insert edit the caller's list too. Each mutation
 * calls notifyDataSetChanged to redraw.
 */
package com.elverex.freetrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.make.DayChoiceActivity;
import com.elverex.freetrip.core.trip.CityTour;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class CustomizationCityAdjustAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Cap on the total of all cities' day counts, checked before a plus tap is forwarded; it
     * starts at the app-wide limit.
     */
    private int mMaxDayCount = Consts.MAX_SELECT_DAY_COUNT_LIMIT;
    public static final int hide_sub_btn = 0;
    public static final int hide_add_btn = 1;

    public CustomizationCityAdjustAdapter(DayChoiceActivity context) {
        mInflater = LayoutInflater.from(context);
    }

    private List<CityTour> mCityTours;

    public void setCityData(List<CityTour> city) {
        mCityTours = city;
        notifyDataSetChanged();
    }

    public void setMaxPlayDayCount(int dayCount) {
        // Only values below the app-wide limit are accepted, so the cap always stays under that
        // limit.
        if (dayCount < Consts.MAX_SELECT_DAY_COUNT_LIMIT) {
            this.mMaxDayCount = dayCount;
        }
    }

    public int getCount() {
        // Before setCityData is called the list is null, and the adapter reports zero rows.
        return mCityTours == null ? 0 : mCityTours.size();
    }

    public Object getItem(int i) {
        return mCityTours.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public void remove(int position) {
        mCityTours.remove(position);
        notifyDataSetChanged();
    }

    public void insert(CityTour item, int position) {
        mCityTours.add(position, item);
        notifyDataSetChanged();
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolderCity holderCity;
        // A new row is inflated and its child views cached in a holder only when there is no
        // recycled view to reuse.
        if (view == null) {
            holderCity = new ViewHolderCity();
            view = mInflater.inflate(R.layout.item_customization_journey_adapter, null);
            holderCity.cityName = (TextView) view.findViewById(R.id.journeyCustomizationCityName);
            holderCity.dayNumber = (TextView) view.findViewById(R.id.journeyCustomizationDayNum);
            holderCity.addDayNum = (ImageView) view.findViewById(R.id.journeyCustomizationAddDayNum);
            holderCity.lowDayNum = (ImageView) view.findViewById(R.id.journeyCustomizationLowDayNum);
            view.setTag(holderCity);
        } else {
            holderCity = (ViewHolderCity) view.getTag();
        }

        final CityTour finalCityTour = mCityTours.get(position);
        final ViewHolderCity finalHolder = holderCity;
        holderCity.cityName.setText(finalCityTour.city.getCityName() + "");
        holderCity.dayNumber.setText(String.valueOf(finalCityTour.dayCount));
        holderCity.addDayNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The row's data is read from the list when the tap happens, not when the row was
                // bound, so it reflects any changes made by the listener since then.
                if (mListener != null) {
                    int daySumPlayCount = getDaySumPlayCount(mCityTours);
                    int cityDayPlayCount = mCityTours.get(position).dayCount;
                    City city = mCityTours.get(position).city;
                    int cityPlayDayCountLimit = city.getDayTourCount();
                    // A day may be added while the city's count is at most its getDayTourCount and
                    // the total is under the cap. For example, with getDayTourCount 3 and a total
                    // of 8 under a cap of 10, counts 1 to 3 accept the tap, so a city can reach 4,
                    // which is the limit plus 1.
                    if (cityDayPlayCount <= cityPlayDayCountLimit && daySumPlayCount < mMaxDayCount) {
                        mListener.changeDayCountAdd(position);
                    }
                }
            }
        });

        // The plus icon is greyed at the limit plus 1, the same point where the tap check above
        // starts rejecting; the total-days cap is not reflected in the icon.
        if (finalCityTour.dayCount >= (finalCityTour.city.getDayTourCount() + 1)) {
            finalHolder.addDayNum.setImageResource(R.drawable.btn_date_pius_grey);
        } else {
            finalHolder.addDayNum.setImageResource(R.drawable.btn_date_pius);
        }

        // The minus icon is greyed at 1, matching the dayCount > 1 check in its listener, so this
        // adapter never asks for a count below 1.
        if (finalCityTour.dayCount <= 1) {
            finalHolder.lowDayNum.setImageResource(R.drawable.btn_date_less_grey);
        } else {
            finalHolder.lowDayNum.setImageResource(R.drawable.btn_date_less);
        }
        holderCity.lowDayNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (mListener != null && mCityTours.get(position).dayCount > 1) {
                    mListener.changeDayCountLow(position);
                }
            }
        });
        return view;
    }

    private int mCityCount;

    public void setCityCount(int cityCount) {
        mCityCount = cityCount;
    }

    class ViewHolderCity {
        public TextView cityName;
        public TextView dayNumber;
        public ImageView lowDayNum;
        public ImageView addDayNum;
    }

    private ChangeCityPlayDayTourListener mListener;

    public void setChangeCityPlayDayTourListener(ChangeCityPlayDayTourListener listener) {
        mListener = listener;
    }

    public interface ChangeCityPlayDayTourListener {
        public void changeDayCountAdd(int poi);

        public void changeDayCountLow(int poi);
    }

    /**
     * Adds up dayCount over every CityTour; a null list gives 0.
     */
    private int getDaySumPlayCount(List<CityTour> cityTours) {
        int daySumPlayCount = 0;
        if (cityTours != null) {
            for (int i = 0; i < cityTours.size(); i++) {
                daySumPlayCount += cityTours.get(i).dayCount;
            }
        }
        return daySumPlayCount;
    }
}
