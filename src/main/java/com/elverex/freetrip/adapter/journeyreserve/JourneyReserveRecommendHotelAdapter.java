/*
 * Shows one row per RecommendHotelWrapper, each row a city title above a container of hotel cards
 * built from that wrapper's spots. getView recycles the row and its JourneyReserveHotelViewHolder
 * through the view tag and hands both to setRecommendDetails, which rebuilds the card container
 * from scratch on every bind. Each card shows the spot's cover image through ImageLoader, its
 * title from SpotUtils, and a price from the spot's consumption divided by a per-city value from
 * RateUtils. Tapping a card's image reports the wrapper and the spot's index to the
 * OnClickRecommendHotelListener, if one has been set.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.RecommendHotelWrapper;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class JourneyReserveRecommendHotelAdapter extends BaseAdapter {
    private Context mContext;
    protected final LayoutInflater mInflater;

    /**
     * Held as passed in; a null list gives zero rows.
     */
    private List<RecommendHotelWrapper> mSpotList;

    public JourneyReserveRecommendHotelAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setHotelSpotList(List<RecommendHotelWrapper> spots) {
        mSpotList = spots;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSpotList == null ? 0 : mSpotList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpotList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JourneyReserveHotelViewHolder journeyViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_journey_reserver_recommend_hotel_view, null);
            journeyViewHolder = new JourneyReserveHotelViewHolder(convertView);
            convertView.setTag(journeyViewHolder);
        } else {
            journeyViewHolder = (JourneyReserveHotelViewHolder) convertView.getTag();
        }

        // 数据
        RecommendHotelWrapper recommendHotelWrapper = mSpotList.get(position);

        setRecommendDetails(recommendHotelWrapper, journeyViewHolder);

        return convertView;
    }

    /**
     * Public so it can fill any JourneyReserveHotelViewHolder, not only those made by getView; the
     * wrapper is final because the card click listeners capture it.
     */
    public void setRecommendDetails(final RecommendHotelWrapper recommendHotelWrapper, JourneyReserveHotelViewHolder journeyViewHolder) {

        City city = recommendHotelWrapper.getCity();
        // The title hides when the city or its name is missing or empty, so a title left over from
        // a recycled row never shows for the wrong item.
        if (city != null) {
            String cityName = city.getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                journeyViewHolder.itemRecommendHotelTitle.setVisibility(View.VISIBLE);
                journeyViewHolder.itemRecommendHotelTitle.setText(cityName + mContext.getString(R.string.item_recommend_hotel));
            } else {
                journeyViewHolder.itemRecommendHotelTitle.setVisibility(View.GONE);
            }
        } else {
            journeyViewHolder.itemRecommendHotelTitle.setVisibility(View.GONE);
        }

        // Clears the cards of whatever item was bound to this recycled row before; without it
        // cards would pile up across binds.
        journeyViewHolder.itemRecommendHotelLinear.removeAllViews();
        List<Spot> spots = recommendHotelWrapper.getSpots();
        if (spots != null && spots.size() > 0) {

            for (int i = 0; i < spots.size(); i++) {
                // Inflating against the container with attachToRoot false gives the card the
                // container's layout parameters while addView below does the attaching.
                View view = mInflater.inflate(R.layout.item_recommend_hotel_child, journeyViewHolder.itemRecommendHotelLinear, false);
                SelectableRoundedImageView hotelBGImage = (SelectableRoundedImageView) view.findViewById(R.id.itemRecommendHotelBGImage);
                TextView hotelName = (TextView) view.findViewById(R.id.itemRecommendHotelName);
                View hotelPriceLinear = view.findViewById(R.id.itemRecommendHotelPriceLinear);
                TextView hotelPrice = (TextView) view.findViewById(R.id.itemRecommendHotelPrice);

                Spot spot = spots.get(i);
                // A null spot adds no card, but the loop index still advances, so later cards
                // report their index in the full spot list, nulls included.
                if (spot != null) {
                    String coverUrl = spot.getCoverUrl();
                    String fullCoverUrl = FileUtils.getFullUrl(coverUrl);
                    ImageLoader.getInstance().displayImage(fullCoverUrl, hotelBGImage);
                    String spotTitle = SpotUtils.getSpotTitle(spot);
                    hotelName.setText(spotTitle);

                    // The divisor defaults to 1 so a spot without a city shows its consumption
                    // unchanged.
                    float rateValue = 1;
                    if (spot.getCity() != null) {
                        rateValue = RateUtils.getRateValueByCityId(spot.getCity().getCityId());
                    }
                    // e.g. a consumption of 600 with a rate value of 6 gives 100; a rate value of
                    // 1 keeps 600.
                    double consumptionDouble = spot.getConsumption() / rateValue;
                    // A zero or negative result hides the price row instead of showing a
                    // non-positive price.
                    if (consumptionDouble > 0) {
                        String strConsumption = StringUtils.getStringCommaSeparator(StringUtils.delDot(consumptionDouble));
                        // The price row is also hidden when the formatted text comes back empty.
                        if (TextUtils.isEmpty(strConsumption)) {
                            hotelPriceLinear.setVisibility(View.GONE);
                        } else {
                            hotelPriceLinear.setVisibility(View.VISIBLE);
                            hotelPrice.setText(strConsumption);
                        }
                    } else {
                        hotelPriceLinear.setVisibility(View.GONE);
                    }

                    // Copies the loop index into a final local, since the anonymous listener
                    // cannot capture the changing loop variable and must report this card's own
                    // index.
                    final int finalI = i;
                    hotelBGImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps made before a listener is set do nothing.
                            if (mListener != null){
                                mListener.onClickRecommendHotel(recommendHotelWrapper, finalI);
                            }

                        }
                    });

                    journeyViewHolder.itemRecommendHotelLinear.addView(view);
                }
            }
        }
    }

    /**
     * Created once per inflated row and kept in its tag, so the title and container are looked up
     * only once.
     */
    class JourneyReserveHotelViewHolder {

        public TextView itemRecommendHotelTitle;
        public LinearLayout itemRecommendHotelLinear;

        public JourneyReserveHotelViewHolder(View view) {
            itemRecommendHotelTitle = (TextView) view.findViewById(R.id.itemRecommendHotelTitle);
            itemRecommendHotelLinear = (LinearLayout) view.findViewById(R.id.itemRecommendHotelLinear);
        }
    }

    private OnClickRecommendHotelListener mListener;

    public void setOnClickRecommendHotelListener(OnClickRecommendHotelListener listener) {
        mListener = listener;
    }

    public interface OnClickRecommendHotelListener {
        public void onClickRecommendHotel(RecommendHotelWrapper recommendHotelWrapper, int position);
    }

}
