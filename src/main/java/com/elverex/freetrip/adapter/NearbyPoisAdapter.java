/*
 * Binds a list of Spot objects to rows of item_pois_adapter_view for a list view, and keeps a view
 * holder in each row's tag. setSpotList supplies the rows and an optional reference spot. getView
 * fills the shared fields (title, cover, city, distance, rank) and then calls commonSpotShow for
 * the themes and for the category-specific price, star and score fields. The row type passed to
 * the constructor only decides whether the city label can appear. Rows are recycled, so each field
 * that some branch shows is first hidden or overwritten, and a row does not keep values from the
 * spot it showed before.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * spot list adapter
 */
public class NearbyPoisAdapter extends BaseAdapter {


    /**
     * Row modes passed to the constructor: TYPE_LINE_HELP lets each row show its spot's city name,
     * and any other value hides the city.
     */
    public static final int TYPE_LINE_HELP =  0 ;
    public static final int TYPE_NEARBY_SEE =  1 ;

    /**
     * Upper bound on theme labels per row; a spot with 3 themes has only its first 2 considered.
     */
    private static final int MAX_THEME_COUNT = 2 ;
    private List<Spot> mSpotList ;
    private LayoutInflater mInflater;
    private int mInType = TYPE_NEARBY_SEE ;

    /**
     * Reference spot for the distance label; while it is null, no row shows a distance.
     */
    private Spot mSelfSpot;

    private Context mContext ;

    public NearbyPoisAdapter(Context cxt , int inType ){
        mInType = inType ;
        mContext = cxt ;
        mInflater = LayoutInflater.from(cxt);
    }

    /**
     * Stores the caller's list reference rather than a copy, so the caller's later edits to it
     * appear whenever the list view redraws.
     */
    public void setSpotList(List<Spot> spotList, Spot selfSpot){
        mSpotList = spotList ;
        mSelfSpot = selfSpot;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before setSpotList is first called, gives an empty list view.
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
    public View getView(int position, View v, ViewGroup vg) {
        // Inflating only when v is null, and otherwise reading the holder back from the tag,
        // avoids repeating the findViewById calls on recycled rows.
        PoiViewHolder holder ;
        if(v ==null){
            v = mInflater.inflate(R.layout.item_pois_adapter_view,null);
            holder = new PoiViewHolder(v);
            v.setTag(holder);
        }else{
            holder=(PoiViewHolder) v.getTag();
        }

        Spot spot = mSpotList.get(position);
        holder.txtPoiTitle.setText(SpotUtils.getSpotTitle(spot));

        String engTitle = spot.getEnglishTitle() ;
        if(!TextUtils.isEmpty(engTitle)){
            holder.txtEngTitle.setVisibility(View.VISIBLE);
            holder.txtEngTitle.setText(engTitle);
        }else{
            holder.txtEngTitle.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(spot.getCoverUrl())){
            holder.ivBackground.setImageResource(R.drawable.ic_loading);

        }else{
            ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(spot.getCoverUrl()),holder.ivBackground);
        }

        // The city label is hidden first and shown only for a city with a non-empty name, so a
        // recycled row cannot keep the previous spot's city.
        if(mInType == TYPE_LINE_HELP ){
            City city = spot.getCity();
            holder.txtPoiCity.setVisibility(View.GONE);
            if(city != null && !TextUtils.isEmpty(city.getCityName())){
                holder.txtPoiCity.setVisibility(View.VISIBLE);
                holder.txtPoiCity.setText(city.getCityName());
            }

        }else{
            holder.txtPoiCity.setVisibility(View.GONE);
        }

        if(mSelfSpot!=null){
            Position point1 = mSelfSpot.getPosition();
            Position point2 = spot.getPosition();
            // The float distance is truncated to an int, so for example 0.8 becomes 0 and takes
            // the hidden branch below, just like a missing distance.
            int distance = (int)UPLocationUtils.getPointsDistance(point2, point1) ;

            if(distance > 0){
                String dis = StringUtils.getDistanceStringFormat(distance) ;
                // An empty string from the formatter also hides the label.
                if(!TextUtils.isEmpty(dis)){
                    holder.txtDistance.setVisibility(View.VISIBLE);
                    holder.txtDistance.setText(dis);
                }else{
                    holder.txtDistance.setVisibility(View.GONE);
                }
            }else{
                holder.txtDistance.setVisibility(View.GONE);
            }
        }else{
            holder.txtDistance.setVisibility(View.GONE);
        }

        // A rank of zero or below counts as unranked and hides the label.
        int rank = spot.getRank();
        if(rank > 0){
            holder.txtRank.setVisibility(View.VISIBLE);
            holder.txtRank.setText("排名 :"+String.valueOf(Math.round(rank))) ;
        }else{
            holder.txtRank.setVisibility(View.GONE);
        }


        // Runs last so that its category rules, such as hiding the English title for hotels,
        // override what getView set above.
        commonSpotShow(spot, holder) ;

        return v;
    }

    /**
     * Fills the theme labels and the category fields for one row of this layout. Each view it
     * touches is first reset to GONE, and then only the branch for the spot's category turns some
     * of them back on.
     */
    public void commonSpotShow(Spot spot , PoiViewHolder holder){
        List<Theme> themes = spot.getThemes() ;
        holder.foodPoint.setVisibility(View.GONE);

        // Clearing the children is required because a recycled row still holds the theme labels it
        // built for its earlier spot.
        holder.llThemeNames.removeAllViews();
        holder.llTheme.setVisibility(View.GONE);
        if(themes!=null && themes.size() > 0 ){
            int themeCount = Math.min(themes.size(),MAX_THEME_COUNT) ;
            // Themes with empty names are skipped but still count toward the limit, so the names
            // ["", "A", "B"] yield only "A". llTheme becomes visible only once a label is actually
            // added.
            for (int i = 0 ; i < themeCount ; i++){
                String name = themes.get(i).getThemeName() ;
                if(!TextUtils.isEmpty(name)){
                    holder.llTheme.setVisibility(View.VISIBLE);

                    // Passing the parent with attachToRoot false gives the inflated label layout
                    // params from llThemeNames before addView attaches it.
                    View v = mInflater.inflate(R.layout.item_nearby_theme_names , holder.llThemeNames , false );
                    TextView txtName = (TextView)v.findViewById(R.id.item_theme_name_tv);
                    txtName.setBackgroundColor( mContext.getResources().getColor(R.color.red_e87272));
                    txtName.setTextSize(11.5f);
                    txtName.setTextColor(Color.parseColor("#ffffff"));
                    txtName.setText(name);
                    holder.llThemeNames.addView(v);
                }
            }

        }else{
            holder.llTheme.setVisibility(View.GONE);
        }

        holder.mRatingBar.setVisibility(View.GONE);
        holder.layoutConsume.setVisibility(View.GONE);
        holder.txtPoint.setVisibility(View.GONE);
        holder.txtPointDes.setVisibility(View.GONE);
        // Reapplies getView's English-title rule, because a recycled row may have had it hidden by
        // the hotel case below.
        holder.txtEngTitle.setVisibility(TextUtils.isEmpty(spot.getEnglishTitle()) ? View.GONE : View.VISIBLE);
        // rate is read for every spot, but only the hotel branch uses it, to divide the price.
        float rate = RateUtils.getRate(spot) ;
        int consume = 0 ;
        float point = spot.getPoint() ;
        if(spot.getCategory()!=null){
            switch (spot.getCategory().getType()){
                // restaurant
                case Category.TYPE_RESTAURANT:
                    consume = SpotUtils.getConsumption(spot);
                    City city = spot.getCity();
                    // Without a city, the price gets a single space where the symbol RateUtils
                    // returns for the city id would go.
                    String prefix = " " ;
                    if(city!=null){
                        prefix = RateUtils.getRateSymbolByCityId(city.getCityId())+" " ;
                    }
                    // A consumption of zero or less hides the whole price layout.
                    if(consume> 0){
                        holder.txtPoiConsumption.setText(prefix+ StringUtils.getStringCommaSeparator(consume+""));
                        holder.txtPoiConsumPrex.setVisibility(View.VISIBLE);
                        holder.layoutConsume.setVisibility(View.VISIBLE);
                    }else{
                        holder.layoutConsume.setVisibility(View.GONE);
                    }
                    if(point>0){
                        holder.foodPoint.setVisibility(View.VISIBLE);
                        holder.foodPoint.setText("评分 "+StringUtils.getHotelPoint(point));
                    }else{
                        holder.foodPoint.setVisibility(View.GONE);
                    }
                    break;
                // hotel
                case Category.TYPE_HOTEL:
                    holder.txtEngTitle.setVisibility(View.GONE);
                    // star is truncated before it is set as progress, so a 3.5 value is passed as
                    // 3.
                    holder.mRatingBar.setMax(5) ;
                    float star = spot.getStar();//星级
                    if(star> 0){
                        holder.mRatingBar.setVisibility(View.VISIBLE);
                        holder.mRatingBar.setProgress((int)star);
                    }else{
                        holder.mRatingBar.setVisibility(View.GONE);
                    }
                    if(point>0){
                        holder.txtPoint.setVisibility(View.VISIBLE);
                        holder.txtPointDes.setVisibility(View.VISIBLE);
                        holder.txtPoint.setText(StringUtils.getHotelPoint(point));

                    }else{
                        holder.txtPoint.setVisibility(View.GONE);
                        holder.txtPointDes.setVisibility(View.GONE);
                    }

                    consume = SpotUtils.getConsumption(spot);
                    // The hotel price is divided by rate before display; consume 600 with rate 6.0
                    // gives 100, which goes through getStringCommaSeparator behind a fixed CNY
                    // prefix. The city-symbol prefix view is hidden in this case.
                    consume = (int) (consume/rate) ;
                    if(consume>0){
                        holder.txtPoiConsumPrex.setVisibility(View.GONE);
                        holder.layoutConsume.setVisibility(View.VISIBLE);
                        String sumption = "CNY "
                                + StringUtils.getStringCommaSeparator(consume+"") + "起";

                        holder.txtPoiConsumption.setText(sumption);
                    }else{
                        holder.layoutConsume.setVisibility(View.GONE);
                    }
                    break;
                // Other categories show no price, stars or score. A null category skips the switch
                // entirely, so everything reset above stays hidden.
                default:
                    holder.txtPoint.setVisibility(View.GONE);
                    holder.txtPointDes.setVisibility(View.GONE);
                    break;
            }

        }

    }

    /**
     * Holds one row's views. They are found once when the row is inflated and reused each time the
     * row is recycled.
     */
    public static class PoiViewHolder{
        ImageView ivBackground ;
        TextView txtRank ;
        View layoutConsume;
        View txtPoiConsumPrex ;
        TextView  txtPoiConsumption;
        TextView txtPoiCity ;
        TextView txtPoiTitle ;
        TextView txtEngTitle ;
        TextView txtDistance ;
        TextView foodPoint;
        RatingBar mRatingBar;
        LinearLayout llTheme, llThemeNames ;


        TextView txtPoint;
        TextView txtPointDes;

        public PoiViewHolder(View v){
            ivBackground = (ImageView)v.findViewById(R.id.iv_poi_coverImage);
            txtRank = (TextView)v.findViewById(R.id.txtPoiRank) ;
            layoutConsume = v.findViewById(R.id.itemPoisComsumptionLayout) ;
            txtPoiConsumPrex = v.findViewById(R.id.txtPoiConsumPrex);
            txtPoiConsumption = (TextView)v.findViewById(R.id.txtPoiConsumption);
            txtPoiCity = (TextView)v.findViewById(R.id.txtPoiCity);
            txtPoiTitle = (TextView)v.findViewById(R.id.txtPoiTitle);
            txtEngTitle = (TextView)v.findViewById(R.id.txtPoiEngTitle);
            foodPoint = (TextView)v.findViewById(R.id.txtFoodPoint);
            txtDistance = (TextView)v.findViewById(R.id.txtDistance);
            mRatingBar =(RatingBar)v.findViewById(R.id.ratingPoi);
            llTheme =(LinearLayout)v.findViewById(R.id.poiItemTheme);
            llThemeNames =(LinearLayout)v.findViewById(R.id.poiItemThemeNames);

            txtPoint = (TextView) v.findViewById(R.id.itemPoisPoint);
            txtPointDes = (TextView) v.findViewById(R.id.itemPoisPointDes);

        }

    }
}
