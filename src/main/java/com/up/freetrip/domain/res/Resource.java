/*
 * Describes a media resource such as a picture, with a type code, a title and three URL fields.
 */
package com.up.freetrip.domain.res;

import com.up.freetrip.domain.FreeTrip;

/**
 * 资源（图片等）
 */
public class Resource extends FreeTrip {

    private int type; // 1001为图片
    private String title;
    private String url;
    /**
     * Each URL is its own field; getHdUrl and getXhdUrl return null when unset and do not fall
     * back to url.
     */
    private String hdUrl;
    private String xhdUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public String getXhdUrl() {
        return xhdUrl;
    }

    public void setXhdUrl(String xhdUrl) {
        this.xhdUrl = xhdUrl;
    }
}
