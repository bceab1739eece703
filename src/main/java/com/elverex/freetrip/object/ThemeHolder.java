/*
 * Marks a Theme as checked or not, for use in a list of choices. The two static finders scan the
 * list in order by theme id and return the first match, either the holder itself or its index.
 * They return null or -1 when the list is null, empty or has no match.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

public class ThemeHolder extends FreeTrip{
    private boolean mIsChceked = false;
    private Theme mTheme;

    public static ThemeHolder findThemeHolderById(List<ThemeHolder> themeHolders, long themeId){
        if(themeHolders != null && themeHolders.size() > 0){
            for (ThemeHolder holder : themeHolders){
                // A holder whose theme is null throws NullPointerException here, because getTheme
                // is dereferenced without a check.
                if(holder.getTheme().getThemeId() == themeId){
                    return holder;
                }
            }
        }
        return null;
    }

    public static int findPositionById(List<ThemeHolder> themeHolders, long themeId){
        if(themeHolders != null && themeHolders.size() > 0){
            for (int i = 0; i < themeHolders.size(); i++){
                ThemeHolder holder = themeHolders.get(i);
                if(holder.getTheme().getThemeId() == themeId){
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isChecked() {
        return mIsChceked;
    }

    public void setChecked(boolean checked) {
        mIsChceked = checked;
    }

    public Theme getTheme() {
        return mTheme;
    }

    public void setTheme(Theme theme) {
        mTheme = theme;
    }
}
