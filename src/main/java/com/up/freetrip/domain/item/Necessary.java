/*
 * Holds one travel-essential product with titles, a category code, a price, a purchase link and a
 * provider, all read-only here.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Provider;

/**
 * 出行必备商品（保险、电话卡、签证、WiFi）
 */
public class Necessary extends FreeTrip {

    private String title;
    private String shortTitle;
    /**
     * The kind of product is given by this code, not by a separate class as with Insurance or
     * Visa.
     */
    private int category; // 类别，同 MainItem 的 2000~2003
    private float price;
    private String link; // 购买地址
    private Provider provider; // 供应商

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public int getCategory() {
        return category;
    }

    public float getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public Provider getProvider() {
        return provider;
    }
}
