/*
 * Describes a bookable admission ticket: price, original price, booking link, provider,
 * recommendation text, earliest booking day and whether changes are allowed, all read-only here.
 */
package com.up.freetrip.domain.item;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Provider;

/**
 * 门票
 */
public class Ticket extends FreeTrip {

    /** 最早可订日期：今天、明天 */
    public static final int TODAY = 0;
    public static final int TOMORROW = 1;

    private long itemId;
    private String title;
    private float price;
    private float originalPrice; // 原价
    private String link; // 预订地址
    private Provider provider; // 供应商
    private String proposalReason; // 推荐理由
    /**
     * Starts at -1 rather than the int default 0, so a ticket with no value set cannot be read as
     * TODAY.
     */
    private int takeDate = -1; // 最早可订日期，-1表示无数据
    /**
     * Starts at 1, so unless assigned otherwise a ticket does not read as 0.
     */
    private int turnBack = 1; // 0表示不可退改

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getLink() {
        return link;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getProposalReason() {
        return proposalReason;
    }

    public int getTakeDate() {
        return takeDate;
    }

    public int getTurnBack() {
        return turnBack;
    }
}
