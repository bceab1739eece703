/*
 * Sorts one city's spots into per-category lists for a map screen that has category tabs. init
 * stores the full list; splitSpots then files each spot by its Category type. Through
 * initSpoThemes, it also fills the wish-list list with the spots that share a theme the user
 * selected for the city's target journey. getSpotsByType returns the list for a tab type taken
 * from inflateTitleDatas. clear empties everything before the object is reused.
 */
package com.elverex.freetrip.util;

import com.elverex.freetrip.object.SpotTypeContent;
import com.elverex.freetrip.util.journey.JourneyUtils;
import com.elverex.freetrip.util.theme.ThemeUtils;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.City;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.poi.Spot;

import java.util.ArrayList;
import java.util.List;

public class LineHelpMapDataUtils {
    /**
     * The caller's own list as passed to init, not a copy. It also serves the TYPE_NONE ("all")
     * tab.
     */
    private List<Spot> mSpotsNoneType;
    /**
     * The category lists are created once and are only emptied by clear. init adds to them without
     * clearing, so calling init twice without clear in between adds the spots a second time.
     */
    private List<Spot> mSpotsThemes = new ArrayList<>();
    private List<Spot> mSpotsHotel = new ArrayList<>();
    private List<Spot> mSpotsShopping = new ArrayList<>();
    private List<Spot> mSpotsScene = new ArrayList<>();
    private List<Spot> mSpotsEntertainment = new ArrayList<>();
    private List<Spot> mSpotsRestaunant = new ArrayList<>();
    private List<Spot> mSpotsTraffics = new ArrayList<>();
    private City mCity;

    /**
     * The city picks the target journey whose themes define the wish-list list.
     */
    public void init(List<Spot> spots, City city) {
        mSpotsNoneType = spots;
        mCity = city;
        splitSpots();

    }

    public void clear() {
        mSpotsNoneType = null;
        mSpotsHotel.clear();
        mSpotsShopping.clear();
        mSpotsScene.clear();
        mSpotsEntertainment.clear();
        mSpotsRestaunant.clear();
        mSpotsTraffics.clear();
        mSpotsThemes.clear();
    }

    /**
     * Returns the live list, not a copy. An unknown type gives null, and TYPE_NONE gives null
     * before init or after clear.
     */
    public List<Spot> getSpotsByType(int type) {
        List<Spot> spots = null;
        switch (type) {
            case SpotTypeContent.TYPE_NONE:
                spots = mSpotsNoneType;
                break;
            case SpotTypeContent.TYPE_THEMES:
                spots = mSpotsThemes;
                break;
            case SpotTypeContent.TYPE_TRAFFICS:
                spots = mSpotsTraffics;
                break;
            case SpotTypeContent.TYPE_SCENE:
                spots = mSpotsScene;
                break;
            case SpotTypeContent.TYPE_HOTEL:
                spots = mSpotsHotel;
                break;
            case SpotTypeContent.TYPE_RESTAURANT:
                spots = mSpotsRestaunant;
                break;
            case SpotTypeContent.TYPE_SHOPPING:
                spots = mSpotsShopping;
                break;
            case SpotTypeContent.TYPE_ENTERTAINMENT:
                spots = mSpotsEntertainment;
                break;

        }
        return spots;
    }

    /**
     * Does nothing for a null list. Every spot is expected to have a category. Types not matched
     * by the switch appear only in the "all" list.
     */
    private void splitSpots() {

        if (mSpotsNoneType != null) {
            for (Spot s : mSpotsNoneType) {
                int type = s.getCategory().getType();
                switch (type) {
                    case Category.TYPE_SCENE:
                        mSpotsScene.add(s);
                        break;
                    case Category.TYPE_HOTEL:
                        mSpotsHotel.add(s);
                        break;
                    case Category.TYPE_RESTAURANT:
                        mSpotsRestaunant.add(s);
                        break;
                    case Category.TYPE_SHOPPING:
                        mSpotsShopping.add(s);
                        break;
                    case Category.TYPE_ENTERTAINMENT:
                        mSpotsEntertainment.add(s);
                        break;
                    // Airports, bus stations, train stations, wharves and subway stations all
                    // share the traffic list.
                    case Category.TYPE_AIRPORT:
                    case Category.TYPE_BUS_STATION:
                    case Category.TYPE_TRAIN_STATION:
                    case Category.TYPE_WHARF:
                    case Category.TYPE_SUBWAY_STATION:
                        mSpotsTraffics.add(s);
                        break;

                }
            }
         // Theme matching runs only after the category split, and only when a spot list is
         // present.
         initSpoThemes();
        }
    }
    /**
     * 确认心愿愿清单
     */
    private void initSpoThemes() {
        // No wish-list spots are added when the city has no target journey or that journey has no
        // themes.
        Journey journey = JourneyUtils.getTargetsJourney(mCity);
        if (journey != null) {
            List<Theme> themes = journey.getThemes();
            if (themes != null && themes.size() > 0) {
                checkThemes(themes);
            }
        }
    }
    /**
     * 确认主题
     */
    private void checkThemes(List<Theme> themes) {
        // ThemeUtils narrows the journey's themes to the ones the user picked. A null or empty
        // result leaves the wish-list list empty.
        List<Theme> selectThemes = ThemeUtils.getThemesUserSelect(themes);
        if (selectThemes != null && selectThemes.size() > 0) {
            initCheckSpots(selectThemes);
        }
    }

    /**
     * @param selectThemes 用户选择的主题
     */
    private void initCheckSpots(List<Theme> selectThemes) {
        // Each spot enters the wish-list list at most once per init, however many of its themes
        // match. Spots without themes are skipped.
        for (Spot spot : mSpotsNoneType) {
            List<Theme> articlThemes = spot.getThemes();
            if (articlThemes == null) {
                continue;
            }
            //确认该地点的主题是否包含用户所选的主题
            boolean isContainsTheme = isContains(articlThemes, selectThemes);
            if (isContainsTheme) {
                mSpotsThemes.add(spot);
            }
        }
    }

    /**
     * 遍历每个主题，与选择的主题匹配，如果有一个吻合，即可
     */
    private boolean isContains(List<Theme> spotThemes, List<Theme> selectThemes) {
        boolean isContains = false;
        for (Theme spotTheme : selectThemes) {
            if (spotThemes.contains(spotTheme)) {
                isContains = true;
                break;
            }
        }

        return isContains;
    }

    /**
     * Builds the tabs in display order: all, wish list, scenic spots, food, hotels, shopping,
     * entertainment and transport. Each title is paired with a type that getSpotsByType handles.
     */
    public List<SpotTypeContent> inflateTitleDatas() {
        List<SpotTypeContent> titleContents = new ArrayList<>();
        titleContents.add(new SpotTypeContent().setTitle("全部").setType(SpotTypeContent.TYPE_NONE));
        titleContents.add(new SpotTypeContent().setTitle("心愿清单").setType(SpotTypeContent.TYPE_THEMES));
        titleContents.add(new SpotTypeContent().setTitle("景点").setType(SpotTypeContent.TYPE_SCENE));
        titleContents.add(new SpotTypeContent().setTitle("美食").setType(SpotTypeContent.TYPE_RESTAURANT));
        titleContents.add(new SpotTypeContent().setTitle("酒店").setType(SpotTypeContent.TYPE_HOTEL));
        titleContents.add(new SpotTypeContent().setTitle("购物").setType(SpotTypeContent.TYPE_SHOPPING));
        titleContents.add(new SpotTypeContent().setTitle("娱乐").setType(SpotTypeContent.TYPE_ENTERTAINMENT));
        titleContents.add(new SpotTypeContent().setTitle("交通").setType(SpotTypeContent.TYPE_TRAFFICS));
        return titleContents;
    }

}
