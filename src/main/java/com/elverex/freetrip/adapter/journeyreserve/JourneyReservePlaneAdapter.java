/*
 * Shows a list of flight route summaries as rows of the shared journey-reserve item layout, one
 * row per entry. setListData swaps in the list and triggers a redraw. getView reuses each row's
 * JourneyReserveViewHolder through the view tag, then fills the plane icon, flight code, date,
 * route cities and rounded price, hiding each part whose value is empty or not positive. The row's
 * button hands its position to the OnClickPlaneReserve given through setOnClickPlaneReserve, so
 * the caller decides what a tap does.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.TrafficRouteSummary;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.metadata.City;

import java.util.List;

public class JourneyReservePlaneAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Held as passed in, not copied; a null list counts as zero rows.
     */
    private List<TrafficRouteSummary> mPlanTicket;

    public JourneyReservePlaneAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setListData(List<TrafficRouteSummary> tickets) {
        mPlanTicket = tickets;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlanTicket == null ? 0 : mPlanTicket.size();
    }

    @Override
    public Object getItem(int i) {
        return mPlanTicket.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        JourneyReserveViewHolder journeyViewHolder;
        // Only a fresh row inflates the layout and builds a holder; a recycled row gets its holder
        // back from the tag stored here.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_journey_reserver_view, null);
            journeyViewHolder = new JourneyReserveViewHolder(view);
            view.setTag(journeyViewHolder);
        } else {
            journeyViewHolder = (JourneyReserveViewHolder) view.getTag();
        }

        TrafficRouteSummary airTicket = mPlanTicket.get(position);
        // 图标
        journeyViewHolder.itemJourneyReserveIcon.setVisibility(View.VISIBLE);
        journeyViewHolder.itemJourneyReserveIcon.setImageResource(R.drawable.ic_cost_plane);
        // 航班
        String code = airTicket.getCode();
        // An empty or null code hides the name line instead of showing the label with nothing
        // after it.
        if (!TextUtils.isEmpty(code)) {
            journeyViewHolder.itemJourneyReserveName.setVisibility(View.VISIBLE);
            journeyViewHolder.itemJourneyReserveName.setText("航班" + code);
        } else {
            journeyViewHolder.itemJourneyReserveName.setVisibility(View.GONE);
        }
        // 日期
        journeyViewHolder.itemJourneyReserveTimeCityLinear.setVisibility(View.VISIBLE);
        long time = airTicket.getTime();
        // Zero or negative times count as unset and hide the date instead of being formatted.
        if (time > 0) {
            journeyViewHolder.itemJourneyReserveTime.setVisibility(View.VISIBLE);
            String timeFormat = TimesUtils.getTimeFormat(time, "yyyy.MM.dd");
            journeyViewHolder.itemJourneyReserveTime.setText(timeFormat);
        } else {
            journeyViewHolder.itemJourneyReserveTime.setVisibility(View.GONE);
        }
        // 城市
        String cityStr = "";
        City depCity = airTicket.getDepCity();
        City arrCity = airTicket.getArrCity();
        // Builds "departure-arrival" from whichever cities exist: both give "A-B", only the
        // arrival gives "-B", only the departure gives "A", and neither leaves an empty but still
        // visible line.
        if (depCity != null) {
            cityStr += depCity.getCityName();
        }
        if (arrCity != null) {
            cityStr += "-";
            cityStr += arrCity.getCityName();
        }
        journeyViewHolder.itemJourneyReserveCity.setVisibility(View.VISIBLE);
        journeyViewHolder.itemJourneyReserveCity.setText(cityStr);

        float priceFloat = airTicket.getPrice();
        if (priceFloat > 0) {
            journeyViewHolder.itemJourneyReservePriceLinear.setVisibility(View.VISIBLE);
            // Math.round turns the float into a whole number before separators are added, e.g.
            // 1234.6 becomes 1235.
            String priceStr = StringUtils.getStringCommaSeparator(Math.round(priceFloat));
            journeyViewHolder.itemJourneyReservePrice.setText(priceStr);
        } else {
            journeyViewHolder.itemJourneyReservePriceLinear.setVisibility(View.GONE);
        }

        journeyViewHolder.itemJourneyReserveBookBtn.setVisibility(View.VISIBLE);
        journeyViewHolder.itemJourneyReserveBookBtn.setText(mContext.getString(R.string.seeBtn));
        journeyViewHolder.itemJourneyReserveBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row index, not the item, so the receiver looks the entry up in the
                // same list it passed to setListData.
                onPlaneReserve.onClickPlane(position);
            }
        });

        return view;
    }

    private OnClickPlaneReserve onPlaneReserve;

    public void setOnClickPlaneReserve(OnClickPlaneReserve onReserve) {
        onPlaneReserve = onReserve;
    }

    public interface OnClickPlaneReserve {
        public void onClickPlane(int position);
    }
}
