/*
 * Holds a promotional activity's name, page link, banner and cover image. With no setters, each
 * getter returns null unless the fields are filled from outside, such as by deserialization.
 */
package com.up.freetrip.domain.activity;

import com.up.freetrip.domain.FreeTrip;

/**
 * 运营活动（横幅、H5页）
 */
public class Activity extends FreeTrip {

    private String activityName; // 活动名称
    private String link; // 活动页地址
    private String banner; // 横幅图片
    private String coverUrl; // 封面

    public String getActivityName() {
        return activityName;
    }

    public String getLink() {
        return link;
    }

    public String getBanner() {
        return banner;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
