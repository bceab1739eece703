/*
 * Static helpers over themes: a display name with a fallback, reducing a list to id-only copies,
 * and filtering to the entries the user selected.
 */
package com.elverex.freetrip.util.theme;

import android.text.TextUtils;

import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

public class ThemeUtils {

    /** 获取主题的名称，优先使用主题名称，没有的话使用主题的英文名称 */
    public static String getThemeName(Theme theme) {
        if (theme != null) {
            String name = theme.getThemeName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else {
                name = theme.getEnglishName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        return "";
    }

    /**
     * Rewrites the caller's list in place, replacing each entry with a new Theme that carries only
     * the id, and returns that same list. Null or empty input returns null.
     */
    public static List<Theme> getThemeIdList(List<Theme> themes) {
        if (themes != null && themes.size() > 0) {
            for (int i = 0; i < themes.size(); i++) {
                Theme theme = new Theme();
                theme.setThemeId(themes.get(i).getThemeId());
                themes.set(i, theme);
            }
            return themes;
        }
        return null;
    }

    public static List<Theme> getThemesUserSelect(List<Theme> themes) {
        if (themes == null) {
            return null;
        }
        List<Theme> resultList = new ArrayList<Theme>();
        for (Theme theme : themes) {
            // Keeps themes with checked equal to 1 and belonging equal to 0. Null input returns
            // null, while input with no matches returns an empty list.
            if (theme.getChecked() == 1 && theme.getBelonging() == 0) {
                resultList.add(theme);
            }
        }
        return resultList;
    }
}
