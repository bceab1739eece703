/*
 * Shows a horizontal list of recommended restaurant cards in a RecyclerView. setRestaurantData
 * replaces the list and the context it is shown in, and the binder reads that context when drawing
 * each card. That context is the two neighbouring spots, the meal flag, the code that picks which
 * neighbour to measure from, and the group and child positions. Each card shows a title, rank,
 * score, per-person cost, an optional distance and a cover image. A tap hands the chosen spot back
 * to the registered listener, along with the stored meal flag and positions.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.SpotWrapper;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.listener.RecommendRestaurantClickListener;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class RecommendRestaurantAdapter extends RecyclerView.Adapter<RecommendRestaurantAdapter.RecommendViewHolder>{

    /**
     * Built once from the constructor's context and reused for every card this adapter creates.
     */
    private final LayoutInflater mInflater;
    /**
     * Neighbouring spots whose positions are used to measure distance to each restaurant; either
     * may be null.
     */
    private Spot mSelfSpot;
    private Spot mOtherSpot;

    /**
     * Not used for display; stored only so a click can report which group and child the list
     * belongs to.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * Chooses the distance label: 0 measures from mSelfSpot, 1 from mOtherSpot, any other value
     * hides distance.
     */
    private int mCode;
    /**
     * Copied from the wrapper, or -1 when there is none; distance is shown only when this equals
     * 1.
     */
    private int mLunchOrDinner;

    private List<Spot> mSpots;
    private RecommendRestaurantClickListener mListener;


    public RecommendRestaurantAdapter(Context context){
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Call this before any binding, since onBindViewHolder and the click handler read every field
     * it sets. A null wrapper empties the list, so getItemCount returns 0, and it sets the meal
     * flag to -1.
     */
    public void setRestaurantData(SpotWrapper spots, Spot self, Spot other, int groupPosition, int childPosition, int code){
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        this.mSelfSpot = self;
        this.mOtherSpot = other;
        mCode = code;
        if(spots != null){
            mSpots = spots.getSpots();
            mLunchOrDinner = spots.getLunchOrDinner();
        } else {
            mSpots = null;
            mLunchOrDinner = -1;

        }
        notifyDataSetChanged();
    }

    public void setRecommendRestaurantClickListener(RecommendRestaurantClickListener listener){
        this.mListener = listener;
    }

    @Override
    public RecommendRestaurantAdapter.RecommendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // against the RecyclerView.
        View convertView = mInflater.inflate(R.layout.item_recommend_restaurant_view, null);
        return new RecommendViewHolder(convertView);
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so an id follows the slot and not the spot in it.
        return position;
    }

    @Override
    public int getItemCount() {
        return mSpots == null ? 0 : mSpots.size();
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder viewHolder, int position) {
        // Safe only because getItemCount is 0 when mSpots is null, so no bind happens then. An
        // element itself may still be null.
        Spot spot = mSpots.get(position);

        // When the element is null, its text, image and distance views are left as they were from
        // the last bind of this holder.
        if (spot != null){
            String poiTitle = SpotUtils.getSpotTitle(spot);
            if(!TextUtils.isEmpty(poiTitle)){
                viewHolder.poiTitle.setVisibility(View.VISIBLE);
                viewHolder.poiTitle.setText(poiTitle);
            }else{
                viewHolder.poiTitle.setVisibility(View.GONE);
            }

            int rank = spot.getRank();
            // Zero or negative values count as absent and hide the view. The score below follows
            // the same rule.
            if (rank >0){
                viewHolder.rank.setVisibility(View.VISIBLE);
                viewHolder.rank.setText("排名:" + rank);
            }else{
                viewHolder.rank.setVisibility(View.GONE);
            }

            float point = spot.getPoint();
            if (point > 0){
                viewHolder.point.setVisibility(View.VISIBLE);
                viewHolder.point.setText("评分:" + point);
            }else{
                viewHolder.point.setVisibility(View.GONE);
            }

            int consumption = SpotUtils.getConsumption(spot);
            City city = spot.getCity();
            if(city != null){
                // Converts the local cost using the rate for the spot's city before labelling it
                // CNY. For example, a cost of 300 with a rate of 5 shows 60. The division is
                // truncated toward zero by the int cast.
                float rateValue = RateUtils.getRateValueByCityId(city.getCityId());

                consumption = (int) (consumption / rateValue);
            }
            // Hides the cost when the conversion leaves zero, which includes any converted value
            // below 1.
            if (consumption > 0){
                viewHolder.average.setText("人均 CNY " + StringUtils.getStringCommaSeparator(consumption + ""));
                viewHolder.average.setVisibility(View.VISIBLE);
            }else{
                viewHolder.average.setVisibility(View.GONE);
            }

            Position selfPosition = null;
            if(mSelfSpot != null){
                selfPosition = mSelfSpot.getPosition();
            }
            Position otherPosition = null;
            if(mOtherSpot != null){
                otherPosition = mOtherSpot.getPosition();
            }
            Position restaurantPosition = spot.getPosition();


            // Distance appears only for a meal flag of 1, and only for a positive result. A
            // distance of zero, such as from identical positions, hides the view.
            if(mLunchOrDinner == 1){
                if(mCode == 0){
                    float selfDistance = UPLocationUtils.getPointsDistance(restaurantPosition, selfPosition);

                    if(selfDistance > 0){
                        viewHolder.distance.setVisibility(View.VISIBLE);
                        String distanceStr = StringUtils.getDistanceStringKM(selfDistance);
                        viewHolder.distance.setText("距离上一站" + distanceStr);
                    }else {
                        viewHolder.distance.setVisibility(View.GONE);
                    }
                }else if (mCode == 1){
                    float otherDistance = UPLocationUtils.getPointsDistance(restaurantPosition, otherPosition);

                    if(otherDistance > 0){
                        viewHolder.distance.setVisibility(View.VISIBLE);
                        String distanceStr = StringUtils.getDistanceStringKM(otherDistance);
                        viewHolder.distance.setText("距离下一站" + distanceStr);
                    }else {
                        viewHolder.distance.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.distance.setVisibility(View.GONE);
                }
            }else{
                viewHolder.distance.setVisibility(View.GONE);
            }


            // Resolves the cover path to a full URL first. The image loader then loads the picture
            // into this holder's view.
            ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(spot.getCoverUrl()), viewHolder.imageView);
        }
        // The left spacer marks the first card and the right spacer the last. A single item shows
        // both. This runs even for a null element.
        if(position == 0){
            viewHolder.mRecommendFoodLeftView.setVisibility(View.VISIBLE);
            viewHolder.mRecommendFoodRightView.setVisibility(position == (mSpots.size() - 1) ? View.VISIBLE : View.GONE);
        }else if (position == (mSpots.size() - 1)){
            viewHolder.mRecommendFoodLeftView.setVisibility(View.GONE);
            viewHolder.mRecommendFoodRightView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mRecommendFoodLeftView.setVisibility(View.GONE);
            viewHolder.mRecommendFoodRightView.setVisibility(View.GONE);
        }
    }


    class RecommendViewHolder extends RecyclerView.ViewHolder
    {

        SelectableRoundedImageView imageView;
        TextView poiTitle;
        TextView distance;
        View mRecommendFoodLeftView;
        View mRecommendFoodRightView;
        TextView average;
        TextView rank;
        TextView point;

        public RecommendViewHolder(View container) {
            super(container);
            imageView = (SelectableRoundedImageView) container.findViewById(R.id.imageTextRecommendFoodImage);
            poiTitle = (TextView) container.findViewById(R.id.imageTextRecommendFoodTitle);
            distance = (TextView) container.findViewById(R.id.imageTextRecommendFoodDistance);
            mRecommendFoodLeftView = container.findViewById(R.id.imageTextRecommendFoodLeftView);
            mRecommendFoodRightView = container.findViewById(R.id.imageTextRecommendFoodRightView);
            average = (TextView) container.findViewById(R.id.imageTextRecommendFoodAverage);
            rank = (TextView) container.findViewById(R.id.imageTextRecommendFoodRank);
            point = (TextView) container.findViewById(R.id.imageTextRecommendFoodPoint);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position at tap time instead of capturing the
                    // bind position. The bounds check skips taps on a holder with no valid
                    // position or one outside a list that has since shrunk.
                    int position = getPosition();
                    if(mListener != null && mSpots != null && position >= 0 && position < mSpots.size())
                        mListener.onClickRecommendRestaurant(mSpots.get(position), mLunchOrDinner, groupPosition, childPosition);
                }
            });


        }

    }


}
