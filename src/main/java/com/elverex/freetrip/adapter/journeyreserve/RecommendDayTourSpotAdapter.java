/*
 * Feeds a RecyclerView with one card per day-tour spot, each showing the spot's title and cover
 * image. setDayTourSpots swaps in the list and redraws everything. onBindViewHolder fills the card
 * and toggles two edge views so that only the first card shows the left one and only the last card
 * shows the right one.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class RecommendDayTourSpotAdapter extends RecyclerView.Adapter<RecommendDayTourSpotAdapter.ViewHolder> {
    private final LayoutInflater mInflater;

    public RecommendDayTourSpotAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Held as passed in; a null list gives zero items.
     */
    private List<Spot> mSpots;

    public void setDayTourSpots(List<Spot> spots) {
        mSpots = spots;
        this.notifyDataSetChanged();
    }

    @Override
    public RecommendDayTourSpotAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied
        // against the RecyclerView.
        View v = mInflater.inflate(R.layout.item_day_tour_spot_view, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecommendDayTourSpotAdapter.ViewHolder viewHolder, int i) {
        Spot spot = mSpots.get(i);
        // A null spot skips the title and image but still gets its edge views set below.
        if (spot != null) {
            String spotTitle = SpotUtils.getSpotTitle(spot);
            viewHolder.dayTourSpotName.setText(spotTitle);
            String coverUrl = spot.getCoverUrl();
            String fullUrl = FileUtils.getFullUrl(coverUrl);
            ImageLoader.getInstance().displayImage(fullUrl, viewHolder.dayTourSpotImageView);
        }

        // With three spots, index 0 shows only the left view, index 2 only the right view, and
        // index 1 neither; a single spot counts as first, so it gets the left view and no right
        // view.
        if (i == 0) {
            viewHolder.dayTourSpotLeftView.setVisibility(View.VISIBLE);
            viewHolder.dayTourSpotRightView.setVisibility(View.GONE);
        } else {
            if (i == mSpots.size() - 1) {
                viewHolder.dayTourSpotLeftView.setVisibility(View.GONE);
                viewHolder.dayTourSpotRightView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dayTourSpotLeftView.setVisibility(View.GONE);
                viewHolder.dayTourSpotRightView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSpots == null ? 0 : mSpots.size();
    }

    /**
     * Caches the card's four views when the holder is created, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        SelectableRoundedImageView dayTourSpotImageView;
        TextView dayTourSpotName;
        View dayTourSpotLeftView;
        View dayTourSpotRightView;

        public ViewHolder(View view) {
            super(view);
            dayTourSpotImageView = (SelectableRoundedImageView) view.findViewById(R.id.dayTourSpotImageView);
            dayTourSpotName = (TextView) view.findViewById(R.id.dayTourSpotName);
            dayTourSpotLeftView = view.findViewById(R.id.dayTourSpotLeftView);
            dayTourSpotRightView = view.findViewById(R.id.dayTourSpotRightView);
        }
    }
}
