/*
 * Lists the spots near a given spot as rows of image, title and distance for a list view.
 * setPOIDetailsNearbyData copies the spots into the adapter's own list and records the spot that
 * distances are measured from. getView measures each row's distance, formats it with getDistance
 * and passes it to ViewUtils.str2XmlView together with a label.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class POIDetailsNearbySeeAdapter extends BaseAdapter {

    /**
     * Never null: it starts empty and is cleared and refilled on each data update.
     */
    private List<Spot> mSpots = new ArrayList<Spot>();
    private Spot mSpotObj;
    private LayoutInflater mInflater;

    public POIDetailsNearbySeeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setPOIDetailsNearbyData(List<Spot> spots, Spot spotObj) {
        // Clearing and then adding copies the elements into this list, so later changes to the
        // caller's list do not change the rows until this method runs again.
        this.mSpots.clear();
        this.mSpots.addAll(spots);
        this.mSpotObj = spotObj;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Both branches give the list size.
        return (mSpots.size() == 0 ? 0 : mSpots.size());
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_poidetails_nearby,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        Spot spot = mSpots.get(position);
        holder.nearbyAdapterTextName
                .setText(SpotUtils.getSpotTitle(spot));

        if(mSpotObj != null){
            Position selfPosition = mSpotObj.getPosition();
            Position otherPosition = spot.getPosition() ;
            // Only a positive distance is shown; zero or less makes the label INVISIBLE, which
            // keeps its space in the row.
            float dist = UPLocationUtils.getPointsDistance(otherPosition, selfPosition) ;
            if(dist > 0){
                holder.nearbyAdapterTextDistance
                        .setVisibility(View.VISIBLE);
                ViewUtils.str2XmlView(getDistance(dist), holder.nearbyAdapterTextDistance, "距离");
            }else{
                //当没有该字段时需要隐藏
                holder.nearbyAdapterTextDistance.setVisibility(View.INVISIBLE);
            }

        }

        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(spot.getCoverUrl()),holder.nearbyAdapterImage);
        return convertView;
    }

    /**
     * Formats metres by cutting text, not rounding. Above 1000 it divides by 1000 and keeps one
     * digit after the point, so 1234.5 becomes "1.2345" and then "1.2km". Up to 1000 it drops the
     * fraction, so 500.7 gives "500m" and exactly 1000 gives "1000m".
     */
    private String getDistance(float distance){
        String value = null;

        // The distance <= 0 test sends non-positive values to the km branch, although getView only
        // calls this method with positive distances.
        if(distance >1000 || distance <= 0){
            String dis = String.valueOf(distance/1000);
            // indexOf finds the point that String.valueOf writes for a float, and the +2 keeps the
            // point plus one digit.
            int index = dis.indexOf(".")+2;

            value = dis.subSequence(0, index).toString();
            value +="km";

        }else{

            String dis = String.valueOf(distance);
            int index = dis.indexOf(".");

            value = dis.subSequence(0, index).toString();
            value +="m";
        }
        return value;
    }

    class ViewHolder {
        public ImageView nearbyAdapterImage;
        public TextView nearbyAdapterTextName;
        public TextView nearbyAdapterTextDistance;

        public ViewHolder(View view) {
            nearbyAdapterImage = (ImageView) view
                    .findViewById(R.id.nearbyAdapterImage);
            nearbyAdapterTextName = (TextView) view
                    .findViewById(R.id.nearbyAdapterTextName);
            nearbyAdapterTextDistance = (TextView) view
                    .findViewById(R.id.nearbyAdapterTextDistance);
        }
    }
}
