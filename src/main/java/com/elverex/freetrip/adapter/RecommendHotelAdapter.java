/*
 * Shows recommended hotel Spots as horizontal cards in a RecyclerView, each with a title, a score,
 * a price after exchange-rate conversion, star icons and a cover image. Only the last card shows a
 * "more" entry. Spacer views appear at the start of the first card and the end of the last. Taps
 * are handled by the view holder, which looks up the Spot at its current position and forwards it
 * to the listener from setRecommendHotelClickListener; with no listener set, taps do nothing.
 * setHotelDataList replaces the list and redraws every card.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.listener.RecommendHotelClickListener;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class RecommendHotelAdapter extends RecyclerView.Adapter<RecommendHotelAdapter.HotelViewHolder> {

    /**
     * Null until setHotelDataList is called; getItemCount treats null as zero items.
     */
    private List<Spot> mHotelSpots;
    private RecommendHotelClickListener mHotelClickListener;
    /**
     * Kept because hotelStarLinear needs it to create star ImageViews and to convert dp to pixels.
     */
    private Context mContext;
    private final LayoutInflater mInflater;

    public RecommendHotelAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }

    public void setHotelDataList(List<Spot> hotelSpots) {
        this.mHotelSpots = hotelSpots;

        notifyDataSetChanged();
    }

    public void setRecommendHotelClickListener(RecommendHotelClickListener listener) {
        this.mHotelClickListener = listener;
    }

    @Override
    public HotelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = mInflater.inflate(R.layout.item_recommend_hotel_view, null);
        return new HotelViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(HotelViewHolder viewHolder, int position) {
        // position is always below getItemCount, so the list is non-null here.
        Spot spot = mHotelSpots.get(position);

        String spotTitle = SpotUtils.getSpotTitle(spot);
        if (!TextUtils.isEmpty(spotTitle)) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(spotTitle);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        // 显示评分
        final float point = spot.getPoint();
        // An empty result from getHotelPoint hides the score; otherwise it is shown after the
        // "评分:" prefix.
        final String hotelPoint = StringUtils.getHotelPoint(point);
        if (TextUtils.isEmpty(hotelPoint)) {
            viewHolder.textPoint.setVisibility(View.GONE);
        } else {
            viewHolder.textPoint.setVisibility(View.VISIBLE);
            viewHolder.textPoint.setText("评分:" + hotelPoint);
        }

        float rateValue = 1;
        if (spot.getCity() != null) {
            rateValue = RateUtils.getRateValueByCityId(spot.getCity().getCityId());
        }

        // 显示价格
        double price = spot.getConsumption() / rateValue;
        if (price > 0) {
            String strConsumption = StringUtils.getStringCommaSeparator(StringUtils.delDot(price));
            if (TextUtils.isEmpty(strConsumption)) {
                viewHolder.textPrice.setVisibility(View.GONE);
            } else {
                viewHolder.textPrice.setVisibility(View.VISIBLE);
                viewHolder.textPrice.setText("CNY:" + strConsumption);
            }
        } else {
            viewHolder.textPrice.setVisibility(View.GONE);
        }

        // 显示星级
        int star = (int) spot.getStar();
        hotelStarLinear(star, viewHolder.star);

        // The cover path is turned into a full URL and loaded by Universal Image Loader into this
        // card's image view.
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(spot.getCoverUrl()), viewHolder.imageView);

        // The "more" entry shows only on the last card.
        if (position == (mHotelSpots.size() - 1)) {
            viewHolder.moreHotelLinear.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreHotelLinear.setVisibility(View.GONE);
        }

        // 首项左侧、末项右侧留出间隔
        if (position == 0) {
            // If the list has one item, the first card is also the last, so both spacers are
            // shown.
            viewHolder.mRecommendHotelLeftView.setVisibility(View.VISIBLE);
            viewHolder.mRecommendHotelRightView.setVisibility(position == (mHotelSpots.size() - 1) ? View.VISIBLE : View.GONE);
        } else if (position == (mHotelSpots.size() - 1)) {
            viewHolder.mRecommendHotelLeftView.setVisibility(View.GONE);
            viewHolder.mRecommendHotelRightView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRecommendHotelLeftView.setVisibility(View.GONE);
            viewHolder.mRecommendHotelRightView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mHotelSpots == null ? 0 : mHotelSpots.size();
    }

    /**
     * Also handles taps on the card body and on the "more" entry; both are registered once, when
     * the holder is created.
     */
    class HotelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View hotelSpotLinear;
        View moreHotelLinear;
        SelectableRoundedImageView imageView;
        TextView title;
        ViewGroup star;
        TextView textPoint;
        TextView textPrice;

        View mRecommendHotelLeftView;
        View mRecommendHotelRightView;

        public HotelViewHolder(View v) {
            super(v);

            hotelSpotLinear = v.findViewById(R.id.imageTextRecommendHotelRelative);
            moreHotelLinear = v.findViewById(R.id.imageTextRecommendHotelMore);
            hotelSpotLinear.setOnClickListener(this);
            moreHotelLinear.setOnClickListener(this);
            imageView = (SelectableRoundedImageView) v.findViewById(R.id.imageTextRecommendHotelImage);
            title = (TextView) v.findViewById(R.id.imageTextRecommendHotelName);
            star = (ViewGroup) v.findViewById(R.id.imageTextRecommendHotelStar);

            // 列表两端的间隔
            mRecommendHotelLeftView = v.findViewById(R.id.imageTextRecommendHotelLeftView);
            mRecommendHotelRightView = v.findViewById(R.id.imageTextRecommendHotelRightView);

            textPoint = (TextView) v.findViewById(R.id.imageTextRecommendHotelPoint);
            textPrice = (TextView) v.findViewById(R.id.imageTextRecommendHotelPrice);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, and the range check drops taps that
            // arrive when the holder no longer maps to an item in the current list.
            int position = getPosition();
            if (mHotelSpots == null || position < 0 || position >= mHotelSpots.size()) {
                return;
            }
            switch (v.getId()) {
                case R.id.imageTextRecommendHotelRelative:
                    Spot spot = mHotelSpots.get(position);
                    if (spot != null && mHotelClickListener != null) {
                        mHotelClickListener.onClickRecommendHotel(spot);
                    }
                    break;
                case R.id.imageTextRecommendHotelMore:
                    Spot moreSpot = mHotelSpots.get(position);
                    if (mHotelClickListener != null) {
                        // The "more" entry passes the last card's Spot and a fixed 0 to the
                        // listener.
                        mHotelClickListener.onClickRecommendHotelMore(moreSpot, 0);
                    }
                    break;
            }
        }

    }

    /**
     * Removes the star icons left by the recycled card, then adds starNumber icons of 12dp each; a
     * count of zero or less leaves the container empty.
     */
    private void hotelStarLinear(int starNumber, ViewGroup hotelStar) {
        hotelStar.removeAllViews();
        if (starNumber > 0) {
            final ImageView[] dots = new ImageView[starNumber];
            for (int i = 0; i < dots.length; i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(mContext,12), DensityUtils.dip2px(mContext, 12));
                // The right margin of 10 is in raw pixels, while the icon size is converted from
                // dp.
                lp.setMargins(0, 0, 10, 0);
                imageView.setLayoutParams(lp);
                dots[i] = imageView;
                dots[i].setBackgroundResource(R.drawable.ic_star_white1);
                hotelStar.addView(imageView);
            }
        }
    }
}
