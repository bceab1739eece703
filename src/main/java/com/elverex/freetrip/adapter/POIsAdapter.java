/*
 * Binds a list of Spot items to list rows inflated from item_pois. Each row shows the title, an
 * optional English title, a cover image, the distance from a reference spot, up to two theme tags,
 * a category-specific block for hotels or restaurants, and the rank. setPois replaces the data and
 * refreshes the list, and setPoi sets the reference spot used for distances. setCheckBoxInit hands
 * in a shared SparseBooleanArray; when it holds entries, rows show a checkbox, and a click passes
 * the chosen Spot, or null on deselection, to the listener from setOnCheckBoxClickListener.
 * getView reuses rows through ViewHolder, and commonSpotShow resets the theme, rating and price
 * views before showing the ones the category needs.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elverex.freetrip.R;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Common typical POIs adapter.
 */
public class POIsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Owned by the adapter and never reassigned, so getCount never sees null; setPois copies
     * element references into it rather than keeping the caller's list.
     */
    private List<Spot> mPOIs = new ArrayList<Spot>(); // 数据List
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Checkbox state keyed by row position. An empty array, the default, means checkbox mode is
     * off. setCheckBoxInit replaces it with the caller's array, which checkbox clicks then change
     * in place.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray(); // CheckBox数据
    /**
     * Reference spot for the distance label; while null every row hides its distance.
     */
    private Spot mSpotObj;
    /**
     * Called from the checkbox click handler without a null check, so it must be set before any
     * click in checkbox mode.
     */
    private OnCheckBoxClickListener mOnCheckBoxClickListener;
    /**
     * Upper bound on theme tags per row; with 5 themes only the first 2 are considered.
     */
    private static final int MAX_THEME_COUNT = 2;

    /**
     * getView and commonSpotShow need the inflater and context set here.
     */
    public POIsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Leaves mContext and mInflater null, so rows cannot be built until an instance made by the
     * other constructor is used instead.
     */
    public POIsAdapter() {
    }

    /**
     * Clears before adding so the list mirrors the argument exactly; a null argument makes addAll
     * throw NullPointerException.
     */
    public void setPois(List<Spot> list) {
        mPOIs.clear();
        mPOIs.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so distances change only when rows are next bound.
     */
    public void setPoi(Spot spotObj) {
        mSpotObj = spotObj;
    }

    /**
     * Appends to the current data without clearing and without notifying the list.
     */
    void assignData(List<Spot> pois) {
        int nCount = pois.size();
        Spot item = null;
        for (int i = 0; i < nCount; i++) {
            item = pois.get(i);
            mPOIs.add(item);
        }
    }

    /**
     * init checkbox
     * 
     * @param isSelected2 checked state per position
     */
    public void setCheckBoxInit(
            SparseBooleanArray isSelected2) {
        // Keeps the caller's array itself, so checkbox clicks update the caller's state too.
        isSelected = isSelected2;
    }

    @Override
    public int getCount() {

        return mPOIs == null ? 0 : mPOIs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return mPOIs != null && mPOIs.size() > position && position >= 0 ? mPOIs
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views cached in a ViewHolder tag only when there is
        // no view to recycle.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pois, parent, false);
            findViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Spot spot = mPOIs.get(position);

        ViewUtils.str2XmlView(SpotUtils.getSpotTitle(spot),
                holder.txtPoiTitle, "");

        // The English title is shown only when it is non-empty and differs from the main title;
        // commonSpotShow may hide it again for hotels.
        if (!TextUtils.isEmpty(spot.getEnglishTitle())
                && !TextUtils.equals(spot.getEnglishTitle(), spot.getTitle())) {
            holder.txtEngTitle.setVisibility(View.VISIBLE);
            String engName = spot.getEnglishTitle();
            // Truncates long names: a 30-character name becomes its first 25 characters plus
            // "...", 28 characters in all.
            if (engName.length() > 25) {
                engName = engName.substring(0, 25) + "...";
            }
            holder.txtEngTitle.setText(engName);
        } else {
            holder.txtEngTitle.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(spot.getCoverUrl())) {
            // With no cover URL the placeholder is set explicitly, which also replaces any image
            // left from a recycled row.
            holder.ivBackground.setImageResource(R.drawable.ic_loading);
        } else {
            ImageLoader.getInstance().displayImage(
                    FileUtils.getFullUrl(spot.getCoverUrl()),
                    holder.ivBackground);
        }

        /* distance */
        if (mSpotObj != null) {
            Position selfPoint = mSpotObj.getPosition();
            Position otherPoint = spot.getPosition();
            // Distance between the reference spot and this spot, truncated to int in whatever unit
            // UPLocationUtils returns; a result of 0 or below hides the label.
            int distance = (int) UPLocationUtils.getPointsDistance(otherPoint,
                    selfPoint);
            holder.txtDistance.setVisibility(View.VISIBLE);
            if (distance > 0) {
                String distanceStr = StringUtils
                        .getDistanceStringFormat(distance);
                if (!TextUtils.isEmpty(distanceStr)) {
                    holder.txtDistance.setText(distanceStr);
                }
            } else {
                holder.txtDistance.setVisibility(View.GONE);
            }
        } else {
            holder.txtDistance.setVisibility(View.GONE);
        }

        // Runs after the title block above and only hides the English title further, for hotels
        // (2001).
        commonSpotShow(spot, holder);

        // 排名
        int rank = spot.getRank();
        // A rank of 0 or below hides the rank label.
        if (rank > 0) {
            holder.txtRank.setVisibility(View.VISIBLE);
            holder.txtRank.setText("排名 :"
                    + String.valueOf(Math.round(rank)));
        } else {
            holder.txtRank.setVisibility(View.GONE);
        }

        // Checkbox mode is on only when the state array has at least one entry; otherwise the
        // checkbox and the "added" label are hidden.
        if (isSelected != null && isSelected.size() > 0) {
            final int positionSelect = position;
            final Spot SpotSelect = spot;
            // A new listener is set on every bind, so a recycled row reports its current position
            // and Spot, not the ones it was created for.
            holder.checkBoxItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected;
                    // 取给定位置的勾选状态
                    if (isSelected.get(positionSelect)) {
                        selected = false;
                    } else {
                        selected = true;
                    }
                    // Sets keys 0 to size-1 to false before storing the clicked row's new state,
                    // which gives single-choice behavior. For example, clicking checked row 3
                    // clears the entries and stores false at 3, and the listener receives null.
                    for (int i = 0; i < isSelected.size(); i++) {
                        isSelected.put(i, false);
                    }

                    isSelected.put(positionSelect, selected);
                    notifyDataSetChanged(); // 数据改变，刷新adapter，可以让未勾选过的行刷新
                    if (selected) {
                        mOnCheckBoxClickListener.onCheckBoxClick(SpotSelect);
                    } else {
                        mOnCheckBoxClickListener.onCheckBoxClick(null);
                    }
                }
            });
            // A position with no entry reads as false, so it shows unchecked.
            holder.checkBoxItem.setChecked(isSelected.get(position));
            // Looks up this spot's poi id in the shared map; a non-null value is shown with the
            // "已添加" suffix, while INVISIBLE keeps the label's space in the layout.
            String strDay = SpotExistsUtils.mSpotExistMap.get(spot.getPoiId());
            if (strDay != null) {
                holder.poiItemDayAdd.setVisibility(View.VISIBLE);
                holder.poiItemDayAdd.setText(strDay + "已添加");
            } else {
                holder.poiItemDayAdd.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.poiItemDayAdd.setVisibility(View.INVISIBLE);
            // Hidden and made non-clickable, so rows outside checkbox mode cannot change the
            // selection state.
            holder.checkBoxItem.setVisibility(View.GONE);
            holder.checkBoxItem.setClickable(false);
        }
        return convertView;
    }

    public void setOnCheckBoxClickListener(
            OnCheckBoxClickListener mOnCheckBoxClickListener) {
        this.mOnCheckBoxClickListener = mOnCheckBoxClickListener;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        TextView txtPoiTitle;// 标题
        TextView txtEngTitle;// 英文标题
        TextView txtPoiConsumption;// 消费
        TextView txtDistance;// 路程
        ImageView ivBackground;// 背景图片
        CheckBox checkBoxItem;// 是否选中
        LinearLayout checkBoxLinear;// 是否选中父布局
        RatingBar mRatingBar;// 评分
        LinearLayout llTheme;// 主题父布局
        LinearLayout llThemeNames;// 主题
        View layoutConsume;
        TextView txtRank;//排名
        TextView foodPoint; //美食点评
        TextView txtPoint;//点评分
        TextView txtPointDes;//点评分描述
        View txtPoiConsumPrex;//消费前缀
        TextView poiItemDayAdd;//已添加字样显示
    }

    /**
     * Looks up every child view of an item_pois row into the holder and registers this adapter as
     * the click listener of checkBoxLinear.
     */
    private void findViews(View convertView, ViewHolder viewHolder) {
        viewHolder.foodPoint = (TextView) convertView
                .findViewById(R.id.txtFoodPoint);
        viewHolder.txtPoiTitle = (TextView) convertView
                .findViewById(R.id.txtPoiTitle);
        viewHolder.txtPoiConsumption = (TextView) convertView
                .findViewById(R.id.txtPoiConsumption);
        viewHolder.txtDistance = (TextView) convertView
                .findViewById(R.id.txtDistance);
        viewHolder.ivBackground = (ImageView) convertView
                .findViewById(R.id.iv_poi_coverImage);
        viewHolder.checkBoxItem = (CheckBox) convertView
                .findViewById(R.id.checkBoxItem);
        viewHolder.checkBoxLinear = (LinearLayout) convertView
                .findViewById(R.id.checkBoxLinear);
        viewHolder.checkBoxLinear.setOnClickListener(this);
        viewHolder.mRatingBar = (RatingBar) convertView
                .findViewById(R.id.ratingPoi);
        viewHolder.llTheme = (LinearLayout) convertView
                .findViewById(R.id.poiItemTheme);
        viewHolder.llThemeNames = (LinearLayout) convertView
                .findViewById(R.id.poiItemThemeNames);
        viewHolder.txtEngTitle = (TextView) convertView
                .findViewById(R.id.txtPoiEngTitle);

        viewHolder.layoutConsume = convertView
                .findViewById(R.id.itemPoisComsumptionLayout);

        viewHolder.txtRank = (TextView) convertView
                .findViewById(R.id.txtPoiRank);

        viewHolder.txtPoint = (TextView) convertView
                .findViewById(R.id.itemPoisPoint);
        viewHolder.txtPointDes = (TextView) convertView
                .findViewById(R.id.itemPoisPointDes);

        viewHolder.txtPoiConsumPrex = convertView
                .findViewById(R.id.txtPoiConsumPrex);
        
        viewHolder.poiItemDayAdd = (TextView) convertView
                .findViewById(R.id.poiItemDayAdd);
    }

    /**
     * Starts by hiding the food score, theme, rating, price and score views, so a recycled row
     * shows only what this spot's category turns back on.
     */
    public void commonSpotShow(Spot spot, ViewHolder holder) {
        // 主题
        List<Theme> themeList = spot.getThemes();
        holder.foodPoint.setVisibility(View.GONE);
        // Removes the tags of the previous bind; without this, reused rows would pile up theme
        // tags.
        holder.llThemeNames.removeAllViews();
        if (themeList != null && themeList.size() > 0) {
            // The theme area stays hidden unless at least one of the first MAX_THEME_COUNT themes
            // has a non-empty name; empty names are skipped and not replaced by later themes.
            holder.llTheme.setVisibility(View.GONE);
            int dataSize = Math.min(themeList.size(),
                    MAX_THEME_COUNT);
            for (int i = 0; i < dataSize; i++) {
                Theme theme = themeList.get(i);
                String thName = theme.getThemeName();
                if (!TextUtils.isEmpty(thName)) {
                    holder.llTheme.setVisibility(View.VISIBLE);
                    View view = mInflater.inflate(
                            R.layout.item_nearby_theme_names,
                            holder.llThemeNames, false);
                    // txtThemeName列表数据赋值
                    TextView txtName = (TextView) view
                            .findViewById(R.id.item_theme_name_tv);
                    txtName.setBackgroundColor(mContext.getResources().getColor(
                            R.color.red_e87272));
                    txtName.setTextSize(11.5f);
                    txtName.setTextColor(Color.parseColor("#ffffff"));
                    txtName.setText(thName);
                    holder.llThemeNames.addView(view);
                }
            }
        } else {
            holder.llTheme.setVisibility(View.GONE);
        }
       
        holder.mRatingBar.setVisibility(View.GONE);
        holder.layoutConsume.setVisibility(View.GONE);
        holder.txtPoint.setVisibility(View.GONE);
        holder.txtPointDes.setVisibility(View.GONE);
        
        // The rate is used only by the hotel branch, which divides the consumption by it.
        float rate = RateUtils.getRate(spot);
        float point = spot.getPoint();
        
        if (spot.getCategory() != null) {
            int categoryType = spot.getCategory().getType();
            switch (categoryType) {
                case Category.TYPE_HOTEL:
                    // 酒店
                    holder.txtEngTitle.setVisibility(View.GONE);
                    // Star values are truncated to whole steps on a 5-step bar, so 3.5 stars shows
                    // as 3.
                    holder.mRatingBar.setMax(5);
                    // 显示评分
                    float star = spot.getStar();
                    if (star > 0) {
                        holder.mRatingBar.setVisibility(View.VISIBLE);
                        holder.mRatingBar.setProgress((int) star);
                    } else {
                        holder.mRatingBar.setVisibility(View.GONE);
                    }
                    // The hotel score and its description label are shown or hidden together.
                    if (point > 0) {
                        holder.txtPoint.setVisibility(View.VISIBLE);
                        holder.txtPointDes.setVisibility(View.VISIBLE);
                        holder.txtPoint
                                .setText(StringUtils.getHotelPoint(point));
                    } else {
                        holder.txtPoint.setVisibility(View.GONE);
                        holder.txtPointDes.setVisibility(View.GONE);
                    }

                    int con = SpotUtils.getConsumption(spot);
                    // Converts with the spot's rate: a consumption of 600 at rate 6.0 gives 100,
                    // shown as "CNY " plus the separated amount plus "起". Under Java's
                    // float-to-int rules, a rate of 0 turns into Integer.MAX_VALUE for positive
                    // amounts and 0 for an amount of 0.
                    con = (int) (con / rate);
                    if (con > 0) {
                        // Hotels hide the consumption prefix that restaurants show.
                        holder.txtPoiConsumPrex
                                .setVisibility(View.GONE);
                        holder.layoutConsume.setVisibility(View.VISIBLE);
                        holder.txtPoiConsumption
                                .setText("CNY "
                                        + StringUtils
                                                .getStringCommaSeparator(con
                                                        + "") + "起");
                    } else {
                        holder.layoutConsume.setVisibility(View.GONE);
                    }
                    break;
                // Restaurants show the consumption without rate conversion, prefixed by the
                // currency symbol for the spot's city; with no city the prefix is a single space.
                case Category.TYPE_RESTAURANT:
                    // 美食
                    int consumption = SpotUtils.getConsumption(spot);
                    City city = spot.getCity();
                    String currencyStr = " ";
                    if (city != null) {
                        currencyStr = RateUtils.getRateSymbolByCityId(city
                                .getCityId()) + " ";
                    }
                    if (consumption > 0) {
                        holder.txtPoiConsumption.setText(currencyStr
                                + StringUtils
                                        .getStringCommaSeparator(consumption
                                                + ""));
                        holder.txtPoiConsumPrex
                                .setVisibility(View.VISIBLE);
                        holder.layoutConsume.setVisibility(View.VISIBLE);

                    } else {
                        holder.layoutConsume.setVisibility(View.GONE);
                    }

                    // Restaurants show their score in the separate foodPoint view, while hotels
                    // use txtPoint.
                    if (point > 0) {
                        holder.foodPoint.setVisibility(View.VISIBLE);
                        holder.foodPoint.setText("评分 "
                                + StringUtils.getHotelPoint(point));
                    } else {
                        holder.foodPoint.setVisibility(View.GONE);
                    }
                    break;
                // Other categories keep every view hidden by the reset above.
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Receives the selected Spot, or null when the click unchecked the row.
     */
    public interface OnCheckBoxClickListener {
        public void onCheckBoxClick(Spot poi);
    }
}
