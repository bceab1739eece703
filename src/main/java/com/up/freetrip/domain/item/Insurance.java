/*
 * Holds one insurance offer as read-only values: a title, a float sale price, a purchase link and
 * the country it covers. With no setters or constructor, nothing in this class assigns them.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Country;

/**
 * 保险
 */
public class Insurance extends FreeTrip {

    private String title;
    private float sellPrice; // 售价
    private String link; // 购买地址
    private Country country; // 适用国家

    public String getTitle() {
        return title;
    }

    public float getSellPrice() {
        return sellPrice;
    }

    public String getLink() {
        return link;
    }

    public Country getCountry() {
        return country;
    }
}
