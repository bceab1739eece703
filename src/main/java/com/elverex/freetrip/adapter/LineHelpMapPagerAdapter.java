/*
 * Shows a list of spots as pager cards. Each card has titles, distance from a fixed position,
 * score and hotel stars, average spend, theme names, a category rank and a cover image.
 * updateDatas swaps the list, and getItemPosition returns POSITION_NONE so existing pages are
 * rebuilt on every refresh rather than kept. instantiateItem inflates a card, fills it through
 * setViewDetail, which hands each field to its own setUp method, and opens the POI detail screen
 * when the card is tapped.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.poidetails.POIDetailActivity;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.RateUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.theme.ThemeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class LineHelpMapPagerAdapter extends PagerAdapter {

    private final Context mContext;

    private final LayoutInflater mInflater;

    /**
     * Current spots; null before updateDatas, which getCount reports as zero pages.
     */
    private List<Spot> mSpots;

    /**
     * Reference point for the distance shown on each card.
     */
    private final Position mPosition;

    public LineHelpMapPagerAdapter(Context context, Position position) {
        mContext = context;
        mPosition = position;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateDatas(List<Spot> list) {
        mSpots = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mSpots == null) ? 0 : mSpots.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is keyed by its own root view, because instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-create its pages after
        // notifyDataSetChanged, so new data appears even at unchanged indices.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false and added by hand below, so that the same view can be
        // returned as the page key.
        View view = mInflater.inflate(R.layout.item_line_help_pager_view, container, false);
        setViewDetail(view, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, POIDetailActivity.class);
                // The list is read at tap time by the captured index, so after updateDatas a tap
                // opens whichever spot now sits at that index.
                intent.putExtra("poiObj", mSpots.get(position));
                mContext.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    private void setViewDetail(View view, int position) {
        TextView title = (TextView) view.findViewById(R.id.mapNearByPagerItemTitle);
        TextView engTitle = (TextView) view.findViewById(R.id.mapNearByPagerItemEngTitle);
        TextView distance = (TextView) view.findViewById(R.id.mapNearByPagerItemDistance);
        TextView point = (TextView) view.findViewById(R.id.mapNearByPagerItemPoint);
        TextView consume = (TextView) view.findViewById(R.id.mapNearByPagerItemConsume);
        TextView themeName = (TextView) view.findViewById(R.id.mapNearByPagerItemTheme);
        TextView rank = (TextView) view.findViewById(R.id.mapNearByPagerItemRankText);
        ImageView rankImage = (ImageView) view.findViewById(R.id.mapNearByPagerItemRankImage);
        ImageView image = (ImageView) view.findViewById(R.id.mapNearByPagerItemImage);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.mapNearByPagerItemRating);
        final Spot spot = mSpots.get(position);
        setUpTitles(title, engTitle, spot);
        setUpDistance(distance, spot);
        setUpPoint(ratingBar, point, spot);
        setUpConsume(consume, spot);
        setUpThemeName(themeName, spot);
        setUpRank(rank, rankImage, spot);
        // The cover path is made into a full URL and loaded into the image view by Universal Image
        // Loader without blocking this call.
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(spot.getCoverUrl()), image);
    }

    private void setUpRank(TextView rank, ImageView image, Spot spot) {
        Category category = spot.getCategory();
        // Zero and an empty string mark an unlisted category; when the category is missing,
        // nothing below runs, so both rank views keep their current visibility.
        int drawableRes = 0;
        String rankText = "";
        if (category != null) {
            int type = category.getType();
            switch (type) {
                case Category.TYPE_SCENE:
                    drawableRes = R.drawable.ic_nearbymap_scenicspo;
                    rankText += "景点" + "\n" + "排名" + "\n";
                    break;
                case Category.TYPE_RESTAURANT:
                    drawableRes = R.drawable.ic_nearbymap_eat;
                    rankText += "餐厅" + "\n" + "排名" + "\n";
                    break;
                case Category.TYPE_SHOPPING:
                    drawableRes = R.drawable.ic_nearbymap_shopping;
                    rankText += "购物" + "\n" + "排名" + "\n";
                    break;
                case Category.TYPE_ENTERTAINMENT:
                    drawableRes = R.drawable.ic_nearbymap_entertainment;
                    rankText += "娱乐" + "\n" + "排名" + "\n";
                    break;
                // Any other type, hotels included, hides both rank views.
                default:
                    image.setVisibility(View.GONE);
                    rank.setVisibility(View.GONE);
                    break;
            }
        }
        // Rank shows only for the four listed categories with a positive rank; a restaurant ranked
        // 3 gives its category label, a newline, the rank label, a newline, then "3".
        if (drawableRes > 0 || !TextUtils.isEmpty(rankText)) {
            int poiRank = spot.getRank();
            if (poiRank > 0) {
                image.setVisibility(View.VISIBLE);
                rank.setVisibility(View.VISIBLE);
                image.setImageResource(drawableRes);
                rankText += poiRank;
                rank.setText(rankText);
            } else {
                image.setVisibility(View.GONE);
                rank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置主题(主题名)
     */
    private void setUpThemeName(TextView view, Spot spot) {
        // Theme names are joined with "/" and no trailing separator, so three themes give "a/b/c";
        // when the joined text is empty, the view is hidden.
        List<Theme> themes = spot.getThemes();
        String themename = "";
        for (int i = 0; i < themes.size(); i++) {
            Theme theme = themes.get(i);
            String name = ThemeUtils.getThemeName(theme);
            themename += name;
            if (i != (themes.size() - 1)) {
                themename += "/";
            }
        }
        if (TextUtils.isEmpty(themename)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // Colour is set only when the theme line is shown.
            changeThemeTextColor(view, spot);
            view.setText(themename);
        }
    }

    /**
     * 改变主题颜色(根据分类id确定)
     * 默认为：5778f1
     * 景点 ：ff5a5f
     * 酒店 ：40c964
     * 美食 ：ffb84a
     * 购物 ：52ced9
     * 娱乐 ：b668de
     */
    private void changeThemeTextColor(TextView view, Spot spot) {
        // Without a category the text keeps its current colour; a type with no case falls back to
        // #5778f1.
        Category category = spot.getCategory();
        if (category != null) {
            int type = category.getType();
            switch (type) {
                case Category.TYPE_SCENE:
                    view.setTextColor(Color.parseColor("#ff5a5f"));
                    break;
                case Category.TYPE_HOTEL:
                    view.setTextColor(Color.parseColor("#40c964"));
                    break;
                case Category.TYPE_RESTAURANT:
                    view.setTextColor(Color.parseColor("#ffb84a"));
                    break;
                case Category.TYPE_SHOPPING:
                    view.setTextColor(Color.parseColor("#52ced9"));
                    break;
                case Category.TYPE_ENTERTAINMENT:
                    view.setTextColor(Color.parseColor("#b668de"));
                    break;
                default:
                    view.setTextColor(Color.parseColor("#5778f1"));
                    break;
            }
        }
    }

    /**
     * 设置consume（人均）
     */
    private void setUpConsume(TextView view, Spot spot) {
        // Consumption is divided by the rate, truncated to int and formatted by StringUtils; 1000
        // at a rate of 0.5 gives 2000 after the "CNY" prefix. If either value is zero or negative,
        // the view is made invisible but keeps its space.
        int avgPrice = SpotUtils.getConsumption(spot);
        float rate = RateUtils.getRate(spot);
        String consume = "人均 CNY ";
        if (avgPrice > 0 && rate > 0) {
            String strAvgPrice = StringUtils.getStringCommaSeparator((int) ((avgPrice / rate)));
            consume += strAvgPrice;
            view.setText(consume);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置point(评分)
     */
    private void setUpPoint(RatingBar ratingBar, TextView view, Spot spot) {
        float point = spot.getPoint();
        // An empty formatted score hides the label but keeps its layout space.
        String hotelPoint = StringUtils.getHotelPoint(point);
        if (!TextUtils.isEmpty(hotelPoint)) {
            view.setText("评分 " + hotelPoint);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        Category category = spot.getCategory();
        // The star bar appears only for hotels with a positive star value; every other path hides
        // it.
        if (category != null) {
            float star = spot.getStar();
            if (star > 0) {
                if (category.getType() == Category.TYPE_HOTEL) {
                    ratingBar.setRating(star);
                    ratingBar.setVisibility(View.VISIBLE);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
            } else {
                ratingBar.setVisibility(View.GONE);
            }
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置distance(距离)
     */
    private void setUpDistance(TextView view, Spot spot) {
        // The distance is truncated to int before the check, so anything under one unit counts as
        // zero and hides the label. A positive distance whose formatted text is empty leaves the
        // view as it was.
        int dist = (int) UPLocationUtils.getPointsDistance(mPosition, spot.getPosition());
        if (dist > 0) {
            final String strDistance = StringUtils.getDistanceStringFormat(dist);
            if (!TextUtils.isEmpty(strDistance)) {
                view.setText(strDistance);
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置titles(中文+英文)
     */
    private void setUpTitles(TextView title, TextView engTitle, Spot spot) {
        // Each empty title is made INVISIBLE rather than GONE, so the card keeps its spacing.
        final String spotTitle = SpotUtils.getSpotTitle(spot);
        if (TextUtils.isEmpty(spotTitle)) {
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(spotTitle);
        }
        final String englishTitle = spot.getEnglishTitle();
        if (TextUtils.isEmpty(englishTitle)) {
            engTitle.setVisibility(View.INVISIBLE);
        } else {
            engTitle.setVisibility(View.VISIBLE);
            engTitle.setText(englishTitle);
        }
    }

}
