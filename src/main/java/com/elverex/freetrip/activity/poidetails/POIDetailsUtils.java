package com.elverex.freetrip.activity.poidetails;

import android.text.TextUtils;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.SpotUtils;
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
        // Null or empty input returns null, but if every theme is filtered out an empty list is
        // returned, so callers must handle both.
        List<Theme> themes = null;
        if (poiThemes != null && poiThemes.size() > 0) {
            themes = new ArrayList<Theme>();
            for (Theme t : poiThemes) {
                // A theme is kept only if its type is not 1002 and both its name and over-url are
                // non-empty.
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
    public static String[] getBackgroundRes(List<Resource> mResources) {
        if (mResources == null || mResources.size() == 0) return null;
        // The array is sized to the whole input and trimmed to the stored urls before it is
        // returned. For example, 10 resources holding 3 images give length 3.
        String[] imageUrls = new String[mResources.size()];
        int count = 0;
        for (int i = 0; i < mResources.size(); i++) {
            Resource mResource = mResources.get(i);
            if (mResource == null) continue;// 防止有些返回空对象
            if (mResource.getType() != 1001) continue;// 只取图片资源
            String imageurl = SpotUtils.getResCoverUrl(mResource);
            if (imageurl == null || imageurl.length() == 0) continue;
            imageUrls[count] = imageurl;// 用数组记载图片url
            count++;
            // The loop breaks once count reaches 7, which is the cap of seven urls.
            if (count > 6) break;
        }
        return Arrays.copyOf(imageUrls, count);
    }

    /**
     * 获取最多6个类型为1006的资源
     */
    public static List<Resource> getItemRes(List<Resource> mResources) {
        // Null input returns null; otherwise the list may be empty if no type-1006 resource
        // exists.
        if (mResources == null || mResources.size() == 0) return null;
        int count = 0;
        List<Resource> list = new ArrayList<Resource>();
        for (Resource mResource : mResources) {
            if (mResource != null && mResource.getType() == 1006) {
                count++;
                list.add(mResource);
                // The loop stops after the 6th match; the order of the input list is kept.
                if (count >= 6) break;
            }
        }
        return list;
    }

    // 从本地获取背景图标背景
    public static int getBackgroundResId(int poiType) {
        // -1 is never returned, because the default branch also assigns an icon (the same one as
        // 2000).
        int resPoitrait = -1;
        switch (poiType) {
            case 2000:
                resPoitrait = R.drawable.ic_askway_scenicspot;
                break;
            case 2003:
                resPoitrait = R.drawable.ic_askway_eat;
                break;
            case 2001:
                resPoitrait = R.drawable.ic_askway_hotel;
                break;
            case 2002:
                resPoitrait = R.drawable.ic_askway_plane;
                break;
            case 2005:
                resPoitrait = R.drawable.ic_askway_train;
                break;
            case 2004:
                resPoitrait = R.drawable.ic_askway_bus;
                break;
            case 2009:
                resPoitrait = R.drawable.ic_askway_ship;
                break;
            case 2007:
                resPoitrait = R.drawable.ic_askway_entertainment;
                break;
            case 2006:
                resPoitrait = R.drawable.ic_askway_shopping;
                break;
            default:
                resPoitrait = R.drawable.ic_askway_scenicspot;
                break;
        }
        return resPoitrait;
    }

    /**
     * Maps grid positions 0–4 to category types. Any other index keeps 2000, the same as position
     * 0.
     */
    public static int getCategoryType(int gridviewIndex) {
        int categoryType = 2000;
        switch (gridviewIndex) {
            case 0:
                categoryType = 2000;
                break;
            case 1:
                categoryType = 2003;
                break;
            case 2:
                categoryType = 2001;
                break;
            case 3:
                categoryType = 2007;
                break;
            case 4:
                categoryType = 2006;
                break;
        }
        return categoryType;
    }
}
