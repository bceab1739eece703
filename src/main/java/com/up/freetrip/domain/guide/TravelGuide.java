/*
 * Holds one country's travel guide as a plain mutable bean that extends FreeTrip. It stores a
 * Country reference, a list of currencies, and free-text or image-address strings grouped by
 * topic: administration, visa, landing visa, exchange rate, sockets, dialing, travel season, tips,
 * shopping, tax refund, arrival card and map. Every accessor reads or writes its field directly,
 * with no checks and nothing derived. So every field stays null, or 0 for the guide number, until
 * its setter runs, and setters may be called in any order.
 */
package com.up.freetrip.domain.guide;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.Country;
import com.up.freetrip.domain.metadata.Currency;

import java.util.List;

/**
 * 出行指南
 *
 */
public class TravelGuide extends FreeTrip {

    // ----- 行政 -----

    /** 所属国家 */
    private Country country;

    /** 所用货币 */
    private List<Currency> currencys;

    /** 行指南编号 */
    private long guideId;

    /** 行政 */
    private String administration;

    /** 行政网址 */
    private String adminWebsite;

    // ----- 签证 -----

    /** 签证信息说明 */
    private String visaInfo;

    /** 签证信息相关的图文地址 */
    private String visaImage;

    // ----- VOA -----

    /** 落地签证信息 */
    private String voaInfo;

    /** 落地签证图文地址 */
    private String voaImage;

    // ----- 汇率 -----

    /** 汇率信息 */
    private String rateInfo;

    // ----- 插座 -----

    /** 插座信息说明 */
    private String socketInfo;

    /** 插座所在地或样式地址 */
    private String socketImage;

    // ----- 电话 -----

    /** 拨号规则 */
    private String dialingInfo;

    /** 紧急求助电话号码 */
    private String emergentTelephoneInfo;

    // ----- 旅行季节 -----

    /** 旅游季节信息说明 */
    private String travelSeasonInfo;

    // ----- 其他旅行小窍门 -----

    /** 旅游贴士说明 */
    private String travelTips;

    // ----- 购物指南 -----

    /** 购物指南说明 */
    private String shoppingGuide;

    // ----- 退税信息 -----

    /** 退税手续说明 */
    private String drawbackGuide;

    // ----- 入境卡 -----

    /** 入境填写单示例图文 */
    private String arrivalCardImage;

    // ----- 地图 -----

    /** 地图图文地址 */
    private String mapImage;

    // ----- property access -----

    public long getGuideId() {
        // The field is a primitive, so a guide built without setGuideId reports 0 rather than
        // null. Nothing here keeps the number unique or positive.
        return guideId;
    }

    public void setGuideId(long guideId) {
        this.guideId = guideId;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getAdminWebsite() {
        return adminWebsite;
    }

    public void setAdminWebsite(String adminWebsite) {
        this.adminWebsite = adminWebsite;
    }

    public String getVisaInfo() {
        return visaInfo;
    }

    /**
     * The visa text and the visa image address are independent, so setting one leaves the other
     * untouched. A guide may therefore carry an image address with no text, or the reverse.
     */
    public void setVisaInfo(String visaInfo) {
        this.visaInfo = visaInfo;
    }

    public String getVisaImage() {
        return visaImage;
    }

    public void setVisaImage(String visaImage) {
        this.visaImage = visaImage;
    }

    /**
     * Landing-visa data is kept apart from visaInfo and visaImage, and reading it never falls back
     * to them. A null here means only that this pair was not set, even when the visa fields are
     * filled.
     */
    public String getVoaInfo() {
        return voaInfo;
    }

    public void setVoaInfo(String voaInfo) {
        this.voaInfo = voaInfo;
    }

    public String getVoaImage() {
        return voaImage;
    }

    public void setVoaImage(String voaImage) {
        this.voaImage = voaImage;
    }

    /**
     * The rate is free text, not a number, and no conversion happens here. The currency list
     * returned by getCurrencys is stored separately and is not linked to this text.
     */
    public String getRateInfo() {
        return rateInfo;
    }

    public void setRateInfo(String rateInfo) {
        this.rateInfo = rateInfo;
    }

    public String getSocketInfo() {
        return socketInfo;
    }

    public void setSocketInfo(String socketInfo) {
        this.socketInfo = socketInfo;
    }

    public String getSocketImage() {
        return socketImage;
    }

    public void setSocketImage(String socketImage) {
        this.socketImage = socketImage;
    }

    public String getDialingInfo() {
        return dialingInfo;
    }

    public void setDialingInfo(String dialingInfo) {
        this.dialingInfo = dialingInfo;
    }

    /**
     * Emergency numbers are held as one String, so several numbers and their formatting go in as
     * text. No parsing or validation is applied.
     */
    public String getEmergentTelephoneInfo() {
        return emergentTelephoneInfo;
    }

    public void setEmergentTelephoneInfo(String emergentTelephoneInfo) {
        this.emergentTelephoneInfo = emergentTelephoneInfo;
    }

    public String getTravelSeasonInfo() {
        return travelSeasonInfo;
    }

    public void setTravelSeasonInfo(String travelSeasonInfo) {
        this.travelSeasonInfo = travelSeasonInfo;
    }

    public String getTravelTips() {
        return travelTips;
    }

    public void setTravelTips(String travelTips) {
        this.travelTips = travelTips;
    }

    public String getShoppingGuide() {
        return shoppingGuide;
    }

    public void setShoppingGuide(String shoppingGuide) {
        this.shoppingGuide = shoppingGuide;
    }

    public String getDrawbackGuide() {
        return drawbackGuide;
    }

    public void setDrawbackGuide(String drawbackGuide) {
        this.drawbackGuide = drawbackGuide;
    }

    public String getArrivalCardImage() {
        return arrivalCardImage;
    }

    public void setArrivalCardImage(String arrivalCardImage) {
        this.arrivalCardImage = arrivalCardImage;
    }

    public String getMapImage() {
        return mapImage;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    /**
     * Returns the stored Country reference itself, so edits made to it change what this guide
     * reports. It is null until setCountry runs.
     */
    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * Hands back the list itself, not a copy, so adding or removing currencies on the result
     * changes this guide. The result is null until setCurrencys is called.
     */
    public List<Currency> getCurrencys() {
        return currencys;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through this guide. A null or empty list is accepted as is.
     */
    public void setCurrencys(List<Currency> currencys) {
        this.currencys = currencys;
    }

}
