/*
 * Grid adapter that shows each Journey of an array as a cover image, a name and a budget cut to
 * whole yuan. setJourneys swaps in a new array and refreshes the grid. getView reuses recycled
 * cells through a ViewHolder stored as the view tag.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.journey.Journey;

public class CityDetailsGridViewAdapter extends BaseAdapter {

    /**
     * Null until setJourneys is called; getCount treats that as zero cells.
     */
    private Journey[]        mJourneys;
    private LayoutInflater mInflater;

    public CityDetailsGridViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setJourneys(Journey[] journeys) {
        mJourneys = journeys;
        // Makes the grid ask getCount and getView again for the new array.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mJourneys == null ? 0 : mJourneys.length;
    }


    @Override
    public Object getItem(int position) {
        return mJourneys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_city_detail_gridview, parent, false);
            holder.cost = (TextView) convertView.findViewById(R.id.item_city_detail_cost);
            holder.img = (ImageView) convertView.findViewById(R.id.item_city_detail_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_city_detail_name);
            holder.llCost = (LinearLayout) convertView.findViewById(R.id.item_city_detail_ll_cost);
            // New cells start with the cost row hidden. getView shows it only for a positive
            // budget.
            holder.llCost.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Journey journey = mJourneys[position];

        String journeyName = journey.getJourneyName();
        if (!TextUtils.isEmpty(journeyName)) {
            holder.name.setText(journeyName);
        } else {
            // Cleared explicitly because a recycled cell still holds the previous journey's name.
            holder.name.setText("");
        }

        float budget = journey.getBudget();//去掉小数点位数
        // A budget of zero or less hides the cost row, including on recycled cells where it was
        // visible before.
        if (budget<=0){
            holder.llCost.setVisibility(View.GONE);
        }else {
            holder.llCost.setVisibility(View.VISIBLE);
            // The digits before the dot are kept and the rest is dropped, not rounded. For
            // example, 1280.0f becomes "1280.0", the dot is at index 4, and "1280" is shown;
            // 99.99f shows "99".
            String strBudget = String.valueOf(budget);
            
            int indexd = strBudget.indexOf(".");
            String value = strBudget.substring(0, indexd);
            
            holder.cost.setText("¥"+value);
        }
        
        
        //显示封面
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(journey.getCoverUrl()), holder.img);

        return convertView;
    }

    /**
     * Caches the four child views of one cell so a recycled cell skips findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
        TextView cost;
        LinearLayout llCost;
    }

}
