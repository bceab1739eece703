/*
 * Holds one visa service as read-only values: its name, a float sale price and the link where it
 * is handled.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;

/**
 * 签证
 */
public class Visa extends FreeTrip {

    private String visaName;
    private float sellPrice; // 售价
    private String link; // 办理地址

    public String getVisaName() {
        return visaName;
    }

    public float getSellPrice() {
        return sellPrice;
    }

    public String getLink() {
        return link;
    }
}
