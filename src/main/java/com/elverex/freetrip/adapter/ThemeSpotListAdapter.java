/*
 * Shows a list of spots, each with a cover image, a title, an English title, its distance from a
 * reference position and two buttons. Clicks on the ticket and go buttons are reported through
 * OnBtnClickListener with the row's position and spot. setDatas keeps the caller's list and
 * refreshes the view. setPosition only stores the reference point and triggers no refresh, so
 * distances change only on the next rebind.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class ThemeSpotListAdapter extends BaseAdapter {
    private List<Spot> mSpots ;
    private LayoutInflater mInflater ;

    /**
     * Required. Both click handlers call it without a null check.
     */
    private final OnBtnClickListener mListener ;

    /**
     * Null until setPosition is called; it is passed to the distance calculation as is.
     */
    private Position mPosition ;

    public ThemeSpotListAdapter(Context context , OnBtnClickListener listener){
        this.mListener = listener ;
        mInflater = LayoutInflater.from(context);
    }

    public void setPosition(Position position){
        this.mPosition = position ;
    }


    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list need another
     * notifyDataSetChanged before the view reflects them.
     */
    public void setDatas(List<Spot> spots){
        this.mSpots = spots ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mSpots==null?0:this.mSpots.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_spot_theme_lv_adapter, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final Spot spot = mSpots.get(position);

        // The stored cover path is turned into a full URL first. The image then loads through
        // ImageLoader with the app's rounded-corner display options.
        String coverImg = FileUtils.getFullUrl(spot.getCoverUrl());
        ImageLoader.getInstance().displayImage(coverImg,holder.mImageView, FreeTripApp.getInstance().getCircleCornerDisplayer());

        String title = spot.getTitle();
        if(TextUtils.isEmpty(title)){
            holder.mTitle.setVisibility(View.GONE);
        }else{
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mTitle.setText(title);
        }

        String englishTitle = spot.getEnglishTitle();
        if(TextUtils.isEmpty(englishTitle)){
            holder.mEnglishTitle.setVisibility(View.GONE);
        }else{
            holder.mEnglishTitle.setVisibility(View.VISIBLE);
            holder.mEnglishTitle.setText(englishTitle);
        }

        // Final copies let the click listeners capture this row's position and spot. Listeners are
        // replaced on every bind, so recycled rows report their current spot.
        final int index = position ;
        final Spot clickSpot = spot ;
        int count = spot.getTicketCount() ;
        // The ticket button is shown only when the spot has at least one ticket.
        if(count > 0) {
            holder.btnTicket.setVisibility(View.VISIBLE);
            holder.btnTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onTicket(index, clickSpot);
                }
            });
        }else{
            holder.btnTicket.setVisibility(View.GONE);
        }

        holder.btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGo(index,clickSpot);
            }
        });

        // The distance is cast to int, which truncates it; for example, 1234.9 becomes 1234. Only
        // positive results are shown, so a distance of 0 hides the text.
        int dist = (int)UPLocationUtils.getPointsDistance(mPosition, spot.getPosition());
        if (dist >0){
            String strDistance = StringUtils.getDistanceStringFormat(dist);
            if(!TextUtils.isEmpty(strDistance)){
                holder.mDistance.setText(strDistance);
                holder.mDistance.setVisibility(View.VISIBLE);
            }
        }else{
            holder.mDistance.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        SelectableRoundedImageView mImageView;
        TextView mTitle ;
        TextView mEnglishTitle ;
        TextView mDistance ;

        View btnTicket ;
        View btnGo ;

        public ViewHolder(View view){
            this.mImageView = (SelectableRoundedImageView) view.findViewById(R.id.themeSpotItemImage);
            this.mTitle = (TextView) view.findViewById(R.id.themeSpotItemTitle) ;
            this.mEnglishTitle = (TextView) view.findViewById(R.id.themeSpotItemEnglishTitle) ;
            this.mDistance = (TextView) view.findViewById(R.id.themeSpotItemDistance) ;

            this.btnTicket = view.findViewById(R.id.themeSpotItemTicket);
            this.btnGo = view.findViewById(R.id.themeSpotItemGo) ;
        }
    }

    /**
     * Both callbacks receive the adapter position and the spot bound to that row at the time of
     * the click.
     */
    public static interface OnBtnClickListener {
        public void onTicket(int position , Spot spot) ;
        public void onGo(int position , Spot spot) ;
    }
}
