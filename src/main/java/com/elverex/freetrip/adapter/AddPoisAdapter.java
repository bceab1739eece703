/*
 * Shows point-of-interest search results as check box rows that can be added to a trip, each row
 * built from a SpotHolder that carries a Spot and its checked flag. setSpotData supplies the rows,
 * and setCheckedPoi names one spot to force checked. The constructor's Position, when present,
 * drives a distance label. getView fills the title, English title, cover, distance, rank and
 * per-day added marker, then commonSpotShow adds themes and details specific to restaurants or
 * hotels. Check changes are written back into the SpotHolder and forwarded to the listener, so the
 * checked state survives view recycling.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.SpotHolder;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotExistsUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

/**
 * 添加行程搜索结果，选择兴趣点
 */
public class AddPoisAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Caps how many theme tags are drawn per row, and themes beyond it are dropped.
     */
    private static final int MAX_THEME_COUNT = 2;
    private LayoutInflater mInflater;
    private Context mContext;

    private List<SpotHolder> mSpotHolder;
    /**
     * Compared by poiId on every bind, and its row is forced checked each time it is bound.
     */
    private Spot mCheckPoi;

    /**
     * When null, the distance label is hidden in every row.
     */
    private Position mPosition;

    public AddPoisAdapter(Context context, Position position) {
        mContext = context;
        mPosition = position;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setSpotData(List<SpotHolder> spotHolder) {
        mSpotHolder = spotHolder;
        notifyDataSetChanged();
    }

    public void setCheckedPoi(Spot spot) {
        mCheckPoi = spot;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSpotHolder == null ? 0 : mSpotHolder.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpotHolder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout params from the row XML
            // apply.
            convertView = mInflater.inflate(R.layout.item_pois, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SpotHolder spotHolder = mSpotHolder.get(position);
        final Spot spot = spotHolder.getSpot();
        // 标题
        ViewUtils.str2XmlView(SpotUtils.getSpotTitle(spot), viewHolder.txtPoiTitle,"");
        // The English title is shown only when it is present and differs from the main title. Past
        // 25 characters it is cut to 25 plus "...", so a 30-character title shows as 28
        // characters.
        if (!TextUtils.isEmpty(spot.getEnglishTitle()) && !TextUtils.equals(spot.getEnglishTitle(), spot.getTitle())) {
            viewHolder.txtEngTitle.setVisibility(View.VISIBLE);
            String engTitle = spot.getEnglishTitle();
            if (engTitle.length() > 25) {
                engTitle = engTitle.substring(0, 25) + "...";
            }
            viewHolder.txtEngTitle.setText(engTitle);
        } else {
            viewHolder.txtEngTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(spot.getCoverUrl())) {
            viewHolder.ivBackground.setImageResource(R.drawable.ic_loading);
        } else {
            String strUrl = FileUtils.getFullUrl(spot.getCoverUrl());
            ImageLoader.getInstance().displayImage(strUrl, viewHolder.ivBackground);
        }

        if (mPosition != null) {
            Position otherPosition = spot.getPosition();
            // The distance is truncated to an int and then tested with integer division. dist /
            // 1000 > 10 holds only from 11000 up, so 10999 still goes to the formatter while 11000
            // shows the ">10" label. Zero or less hides the label.
            int dist = (int) UPLocationUtils.getPointsDistance(otherPosition, mPosition);
            viewHolder.txtDistance.setVisibility(View.VISIBLE);
            if (dist > 0) {
                if (dist / 1000 > 10) {
                    viewHolder.txtDistance.setText("距离>10千米");
                } else {
                    String strDistance = StringUtils.getDistanceStringFormat(dist);
                    if(!TextUtils.isEmpty(strDistance)) {
                        viewHolder.txtDistance.setText(strDistance);
                    }
                }
            } else {
                viewHolder.txtDistance.setVisibility(View.GONE);
            }
        } else {
            viewHolder.txtDistance.setVisibility(View.GONE);
        }
        // 排名显示
        int rank = spot.getRank();
        if (rank > 0) {
            viewHolder.txtRank.setVisibility(View.VISIBLE);
            viewHolder.txtRank.setText("排名 :" + String.valueOf(Math.round(rank)));
        } else {
            viewHolder.txtRank.setVisibility(View.GONE);
        }
        //共有部分
        commonSpotShow(spot, viewHolder);
        // The shared static map is looked up by poiId. A hit shows the day text followed by "已添加".
        // A miss uses INVISIBLE, so the row keeps its space.
        String strDay = SpotExistsUtils.mSpotExistMap.get(spot.getPoiId());
        if (strDay != null) {
            viewHolder.poiItemDayAdd.setVisibility(View.VISIBLE);
            viewHolder.poiItemDayAdd.setText(strDay + "已添加");
        } else {
            viewHolder.poiItemDayAdd.setVisibility(View.INVISIBLE);
        }
        viewHolder.checkBoxLinear.setOnClickListener(this);
        // The listener is replaced before the setChecked calls below. Those calls therefore report
        // to this row's SpotHolder and listener, not to the ones the recycled view held, and they
        // can fire during binding whenever the state flips.
        viewHolder.checkBoxItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                spotHolder.setChecked(isChecked);
                if (mListener != null) {
                    mListener.onCheckedClick(spot, isChecked);
                }
            }
        });

        // A spot matching mCheckPoi is written as checked into its SpotHolder, so the next line
        // keeps it checked on every later bind too.
        if (null != mCheckPoi && mCheckPoi.getPoiId() == spot.getPoiId()) {
            spotHolder.setChecked(true);
            viewHolder.checkBoxItem.setChecked(true);
        }
        // The final state always comes from the SpotHolder, so a recycled row shows its own item's
        // state.
        viewHolder.checkBoxItem.setChecked(spotHolder.isChecked());

        return convertView;
    }

    /*
     * 进行本类Poi的通用显示
     */
    public void commonSpotShow(Spot spot, ViewHolder viewHolder) {
        // theme
        List<Theme> themes = spot.getThemes();
        // Theme views are reset first because rows are recycled, and the loop below only turns
        // them back on.
        viewHolder.foodPoint.setVisibility(View.GONE);
        viewHolder.llThemeNames.removeAllViews();
        if (themes != null && themes.size() > 0) { // 有主题
            viewHolder.llTheme.setVisibility(View.GONE);
            // llTheme becomes visible only if a theme within the cap has a non-empty name. For
            // themes ["", "Museum", "Park"], count is 2, the first is skipped and only Museum is
            // drawn.
            int count = Math.min(themes.size(), MAX_THEME_COUNT);
            for (int i = 0; i < count; ++i) {
                String name = themes.get(i).getThemeName();
                if (!TextUtils.isEmpty(name)) {
                    viewHolder.llTheme.setVisibility(View.VISIBLE);
                    View viewNames = mInflater.inflate(R.layout.item_nearby_theme_names, viewHolder.llThemeNames, false);
                    TextView tvName = (TextView) viewNames.findViewById(R.id.item_theme_name_tv);
                    tvName.setBackgroundColor(mContext.getResources().getColor(R.color.red_e87272));
                    tvName.setTextSize(11.5f);
                    tvName.setTextColor(Color.parseColor("#ffffff"));
                    tvName.setText(name);
                    viewHolder.llThemeNames.addView(viewNames);
                }

            }

        } else {
            viewHolder.llTheme.setVisibility(View.GONE);
        }
        // 酒店信息
        viewHolder.mRatingBar.setVisibility(View.GONE);
        // Category views are hidden up front, and the switch reveals only those for restaurants or
        // hotels. Other categories, or a null category, leave them all hidden.
        viewHolder.layoutConsume.setVisibility(View.GONE);
        viewHolder.txtPoint.setVisibility(View.GONE);
        viewHolder.txtPointDes.setVisibility(View.GONE);
        // rate is used only by the hotel branch, which divides the consumption by it before
        // labelling the amount CNY.
        float rate = RateUtils.getRate(spot);
        float point = spot.getPoint();
        if (spot.getCategory() != null) {
            switch (spot.getCategory().getType()) {
                case Category.TYPE_RESTAURANT: // 美食
                    // A restaurant price gets the currency symbol for the spot's city followed by
                    // a space, or only a space when the city is null, and then the comma-grouped
                    // amount.
                    int consRestaurant = SpotUtils.getConsumption(spot);
                    String pricePrifix = " ";
                    City city = spot.getCity();
                    if (city != null) {
                        pricePrifix = RateUtils.getRateSymbolByCityId(city.getCityId()) + " ";
                    }
                    if (consRestaurant > 0) {
                        viewHolder.txtPoiConsumption.setText(pricePrifix + StringUtils.getStringCommaSeparator(consRestaurant + ""));
                        viewHolder.txtPoiConsumPrex.setVisibility(View.VISIBLE);
                        viewHolder.layoutConsume.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.layoutConsume.setVisibility(View.GONE);
                    }
                    if (point > 0) {
                        viewHolder.foodPoint.setVisibility(View.VISIBLE);
                        viewHolder.foodPoint.setText("评分 " + StringUtils.getHotelPoint(point));
                    } else {
                        viewHolder.foodPoint.setVisibility(View.GONE);
                    }
                    break;
                case Category.TYPE_HOTEL: // 酒店
                    // Hotels hide the English title that getView may have shown. The star value is
                    // truncated onto a five-step bar, so 4.5 stars gives progress 4.
                    viewHolder.txtEngTitle.setVisibility(View.GONE);
                    viewHolder.mRatingBar.setMax(5);
                    float star = spot.getStar();//星级
                    if (star > 0) {
                        viewHolder.mRatingBar.setVisibility(View.VISIBLE);
                        viewHolder.mRatingBar.setProgress((int) star);
                    } else {
                        viewHolder.mRatingBar.setVisibility(View.GONE);
                    }
                    if (point > 0) {
                        viewHolder.txtPoint.setVisibility(View.VISIBLE);
                        viewHolder.txtPointDes.setVisibility(View.VISIBLE);
                        viewHolder.txtPoint.setText(StringUtils.getHotelPoint(point));
                    } else {
                        viewHolder.txtPoint.setVisibility(View.GONE);
                        viewHolder.txtPointDes.setVisibility(View.GONE);
                    }
                    // Hotel consumption is divided by rate and truncated, so 700 with a rate of
                    // 7.0 shows as "CNY 100起". Unlike the restaurant branch, the prefix view is
                    // hidden and "CNY" is written into the text itself.
                    int consume = SpotUtils.getConsumption(spot);
                    consume = (int) (consume / rate);
                    if (consume > 0) {
                        viewHolder.txtPoiConsumPrex.setVisibility(View.GONE);
                        viewHolder.layoutConsume.setVisibility(View.VISIBLE);
                        viewHolder.txtPoiConsumption.setText("CNY " + StringUtils.getStringCommaSeparator(consume + "") + "起");
                    } else {
                        viewHolder.layoutConsume.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Holds the row's views once they are looked up, and it is also the argument type of the
     * public commonSpotShow.
     */
    public static class ViewHolder {
        TextView txtPoiTitle, txtPoiConsumption, txtDistance, txtEngTitle, txtRank, foodPoint;
        CheckBox checkBoxItem;
        LinearLayout checkBoxLinear, llTheme;
        LinearLayout llThemeNames;
        RatingBar mRatingBar;
        ImageView ivBackground;
        View layoutConsume, txtPoiConsumPrex;
        TextView txtPoint, txtPointDes, poiItemDayAdd;

        public ViewHolder(View convertView) {
            foodPoint = (TextView) convertView.findViewById(R.id.txtFoodPoint);
            txtPoiTitle = (TextView) convertView.findViewById(R.id.txtPoiTitle);
            txtPoiConsumption = (TextView) convertView.findViewById(R.id.txtPoiConsumption);
            txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
            ivBackground = (ImageView) convertView.findViewById(R.id.iv_poi_coverImage);
            checkBoxItem = (CheckBox) convertView.findViewById(R.id.checkBoxItem);
            checkBoxLinear = (LinearLayout) convertView.findViewById(R.id.checkBoxLinear);
            mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingPoi);
            llTheme = (LinearLayout) convertView.findViewById(R.id.poiItemTheme);
            llThemeNames = (LinearLayout) convertView.findViewById(R.id.poiItemThemeNames);
            txtEngTitle = (TextView) convertView.findViewById(R.id.txtPoiEngTitle);
            layoutConsume = convertView.findViewById(R.id.itemPoisComsumptionLayout);
            txtRank = (TextView) convertView.findViewById(R.id.txtPoiRank);
            txtPoint = (TextView) convertView.findViewById(R.id.itemPoisPoint);
            txtPointDes = (TextView) convertView.findViewById(R.id.itemPoisPointDes);
            txtPoiConsumPrex = convertView.findViewById(R.id.txtPoiConsumPrex);
            poiItemDayAdd = (TextView) convertView.findViewById(R.id.poiItemDayAdd);
        }

    }

    /**
     * Receives every check state change, including changes made by setChecked while a row is
     * bound.
     */
    public interface OnCheckBoxCheckedListener {
        void onCheckedClick(Spot spot, boolean isChecked);
    }

    private OnCheckBoxCheckedListener mListener;

    public void setOnCheckBoxCheckedListener(OnCheckBoxCheckedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
