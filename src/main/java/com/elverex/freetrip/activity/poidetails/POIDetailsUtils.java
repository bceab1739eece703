/*
 * Static helpers that shape a spot's metadata for the detail screens. They filter themes and
 * resources, collect up to seven banner image urls, and map category types to local icons and grid
 * positions to category types. None of them keep state or call each other.
 */
package com.elverex.freetrip.activity.poidetails;

import android.text.TextUtils;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.SpotUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.res.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置背景
 */
public class POIDetailsUtils {

    /**
     * 去除跳转按钮在行程中的主题
     */
    public static List<Theme> getPoiThemes(List<Theme> poiThemes) {
        // Null or empty input returns null, while a non-empty list with no match returns an empty
        // list; callers need to handle both.
        List<Theme> themes = null;
        if (poiThemes != null && poiThemes.size() > 0) {
            themes = new ArrayList<Theme>();
            for (Theme t : poiThemes) {
                // A theme is kept only if its type is not 1002 and both its name and its over-url
                // are non-empty.
                if (t.getType() != 1002 && !TextUtils.isEmpty(t.getThemeName()) && !TextUtils.isEmpty(t.getOverUrl())) {
                    themes.add(t);
                }
            }
        }
        return themes;
    }

    /**
     * 获得banner 图
     * 获取最多7张宣传图;
     */
    public static String[] getBackgroundRes(List<Resource> resources) {
        if (resources == null || resources.size() == 0) return null;
        // The array is sized to the whole input and trimmed to the stored urls before it is
        // returned. For example, 10 resources holding 3 images give length 3.
        String[] imageUrls = new String[resources.size()];
        int count = 0;
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            if (resource == null) continue;// 防止有些返回空对象
            // Null entries, entries of a type other than 1001, and entries without a cover url are
            // skipped and do not count toward the limit.
            if (resource.getType() != 1001) continue;// 只取图片资源
            String imageurl = SpotUtils.getResCoverUrl(resource);
            if (imageurl == null || imageurl.length() == 0) continue;
            imageUrls[count] = imageurl;// 用数组记载图片url
            count++;
            // The test runs after the increment, so count reaches 7 on the seventh stored url and
            // 7 > 6 stops the loop; at most seven urls are returned.
            if (count > 6) break;
        }
        return Arrays.copyOf(imageUrls, count);
    }

    /**
     * 获取最多6个类型为1006的资源
     */
    public static List<Resource> getItemRes(List<Resource> resources) {
        // Null or empty input gives null; otherwise the result is a list, possibly empty when no
        // entry has type 1006.
        if (resources == null || resources.size() == 0) return null;
        int count = 0;
        List<Resource> list = new ArrayList<Resource>();
        for (Resource resource : resources) {
            if (resource != null && resource.getType() == 1006) {
                count++;
                list.add(resource);
                // The check follows each add, so the sixth match ends the loop and any later
                // type-1006 entries are ignored.
                if (count >= 6) break;
            }
        }
        return list;
    }

    // 从本地获取背景图标背景
    public static int getBackgroundResId(int poiType) {
        // Every branch assigns a drawable, so -1 is never returned; an unknown type falls back to
        // the scenic-spot icon.
        int resPoitrait = -1;
        switch (poiType) {
            case Category.TYPE_SCENE:
                resPoitrait = R.drawable.ic_askway_scenicspot;
                break;
            case Category.TYPE_RESTAURANT:
                resPoitrait = R.drawable.ic_askway_eat;
                break;
            case Category.TYPE_HOTEL:
                resPoitrait = R.drawable.ic_askway_hotel;
                break;
            case Category.TYPE_AIRPORT:
                resPoitrait = R.drawable.ic_askway_plane;
                break;
            case Category.TYPE_TRAIN_STATION:
                resPoitrait = R.drawable.ic_askway_train;
                break;
            case Category.TYPE_BUS_STATION:
                resPoitrait = R.drawable.ic_askway_bus;
                break;
            case Category.TYPE_WHARF:
                resPoitrait = R.drawable.ic_askway_ship;
                break;
            case Category.TYPE_ENTERTAINMENT:
                resPoitrait = R.drawable.ic_askway_entertainment;
                break;
            case Category.TYPE_SHOPPING:
                resPoitrait = R.drawable.ic_askway_shopping;
                break;
            default:
                resPoitrait = R.drawable.ic_askway_scenicspot;
                break;
        }
        return resPoitrait;
    }

    /**
     * Maps grid cell positions 0 to 4 to categories, for example 2 to TYPE_HOTEL; any other index,
     * including a negative one, keeps the TYPE_SCENE default.
     */
    public static int getCategoryType(int gridviewIndex) {
        int categoryType = Category.TYPE_SCENE;
        switch (gridviewIndex) {
            case 0:
                categoryType = Category.TYPE_SCENE;
                break;
            case 1:
                categoryType = Category.TYPE_RESTAURANT;
                break;
            case 2:
                categoryType = Category.TYPE_HOTEL;
                break;
            case 3:
                categoryType = Category.TYPE_ENTERTAINMENT;
                break;
            case 4:
                categoryType = Category.TYPE_SHOPPING;
                break;
        }
        return categoryType;
    }
}
