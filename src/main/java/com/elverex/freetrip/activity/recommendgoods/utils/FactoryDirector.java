/*
 * Picks which goods categories to recommend for a trip from how far away its departure time is,
 * and fills a GoodsDirector with those category flags and their recommendation texts.
 * createRequestList asks TimesUtils for a reminder type and a day count. It builds the flag list
 * for the matching branch and passes both to one private filler per branch, which reads strings
 * through the stored Context. The day count lives in a shared field, so createRequestList must
 * write it before the fillers that read it run.
 */
package com.elverex.freetrip.activity.recommendgoods.utils;

import android.content.Context;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.GoodsDirector;
import com.elverex.freetrip.util.TimesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类 用于创建 GoodsDirector
 * </p>
 */
public class FactoryDirector {

    /**
     * Used only to look up string resources. It must be non-null whenever createRequestList
     * reaches one of its four branches.
     */
    protected Context mContext;
    /**
     * Holds the result of TimesUtils.getDepTimeOnBadDay from the latest createRequestList call.
     * The three-day and seven-day fillers put it in front of their start texts, so calls on one
     * instance from several threads can mix their values.
     */
    protected int depTimeOnBadDay;

    /** 随心飞 */
    public static final int FLAG_TYPE_FLIGHT = 0x1001;
    /** 下一站 */
    public static final int FLAG_TYPE_HOTEL = 0x1002;
    /** 接送机 */
    public static final int FLAG_TYPE_PICK_UP = 0x1003;
    /** 当地一日游 */
    public static final int FLAG_TYPE_DAY_TOUR = 0x1008;
    /** 景点 门票 */
    public static final int FLAG_TYPE_TICKET = 0x1009;
    /** 保险 */
    public static final int FLAG_TYPE_INSURANCE = 0x1007;
    /** wifi */
    public static final int FLAG_TYPE_WIFI = 0x1006;
    /** 电话卡 */
    public static final int FLAG_TYPE_PHONE_CARD = 0x1005;
    /** 签证 */
    public static final int FLAG_TYPE_VISA = 0x1004;
    /** 行程 线路 */
    public static final int FLAG_TYPE_LINE = 0x1010;
    /** 推荐 行程 */
    public static final int FLAG_TYPE_RECOMMEND_LINE = 0x1011;
    /** 推荐 酒店 */
    public static final int FLAG_TYPE_RECOMMEND_HOTEL = 0x1012;

    /**
     * Only keeps the context; nothing is computed until createRequestList.
     */
    public FactoryDirector(Context context) {
        mContext = context;
    }

    /**
     * 
     * 功能描述： 根据出发时间确定提醒类型，创建对应的 GoodsDirector
     * 
     * @param depTime 出发时间
     * @return GoodsDirector
     */
    public GoodsDirector createRequestList(long depTime) {
        // Computed before the switch because setWifiPhoneCardDirector and setDayTourTickerDirector
        // read the field rather than taking it as a parameter.
        depTimeOnBadDay = TimesUtils.getDepTimeOnBadDay(depTime);
        // Four type values each select a branch. Any other value falls to default.
        int type = TimesUtils.getBuyToRemindType(depTime);
        GoodsDirector goodsDirector = new GoodsDirector();
        // Flags keep the order they are added in. For example, the fifteen-day branch yields six
        // flags: flight, hotel, visa, line, recommend hotel, recommend line.
        List<Integer> goodsTypes = new ArrayList<Integer>();
        switch (type) {
        case TimesUtils.TYPE_SHOW_ONE_DAY:
            goodsTypes.add(FLAG_TYPE_PICK_UP);
            goodsTypes.add(FLAG_TYPE_INSURANCE);
            setPickUpInsuranceDirector(goodsDirector, goodsTypes);
            break;
        case TimesUtils.TYPE_SHOW_THREE_DAY:
            goodsTypes.add(FLAG_TYPE_WIFI);
            goodsTypes.add(FLAG_TYPE_PHONE_CARD);
            setWifiPhoneCardDirector(goodsDirector, goodsTypes);
            break;
        case TimesUtils.TYPE_SHOW_SEVEN_DAY:
            goodsTypes.add(FLAG_TYPE_DAY_TOUR);
            goodsTypes.add(FLAG_TYPE_TICKET);
            setDayTourTickerDirector(goodsDirector, goodsTypes);
            break;
        case TimesUtils.TYPE_SHOW_FIFTEEN_DAY:
            goodsTypes.add(FLAG_TYPE_FLIGHT);
            goodsTypes.add(FLAG_TYPE_HOTEL);
            goodsTypes.add(FLAG_TYPE_VISA);
            goodsTypes.add(FLAG_TYPE_LINE);
            goodsTypes.add(FLAG_TYPE_RECOMMEND_HOTEL);
            goodsTypes.add(FLAG_TYPE_RECOMMEND_LINE);
            setPlanHotelVisaDirector(goodsDirector, goodsTypes);
            break;
        // No setter is called here, so the caller gets an empty GoodsDirector rather than null.
        default:
            break;
        }
        // Never null; a new object is built on every call.
        return goodsDirector;
    }

    /**
     * One-day branch. Its texts come from resources only, with no day prefix.
     */
    private void setPickUpInsuranceDirector(GoodsDirector goodsDirector, List<Integer> goodsTypes) {
        goodsDirector.setGoodsType(goodsTypes);
        goodsDirector.setRecommendMessage(mContext.getString(R.string.push_pickup_insurance_message));
        goodsDirector.setRecommendMessageSpan(mContext.getString(R.string.push_pickup_insurance_message_span));
        goodsDirector.setRecommendStart(mContext.getString(R.string.pickup_insurance_push));
        goodsDirector.setRecommendStartSpan(mContext.getString(R.string.pickup_insurance_push_span));
    }

    /**
     * Three-day branch. It stores the flag list, then the message and span texts, then the start
     * texts.
     */
    private void setWifiPhoneCardDirector(GoodsDirector goodsDirector, List<Integer> goodsTypes) {
        goodsDirector.setGoodsType(goodsTypes);
        goodsDirector.setRecommendMessage(mContext.getString(R.string.push_wifi_phonecard_message));
        goodsDirector.setRecommendMessageSpan(mContext.getString(R.string.push_wifi_phonecard_message_span));
        // int + String concatenation puts the decimal day count first. For example, 3 followed by
        // the resource text gives "3" + text.
        goodsDirector.setRecommendStart(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push));
        goodsDirector.setRecommendStartSpan(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push_span));
    }

    /**
     * Seven-day branch. It builds its start texts the same way as the three-day branch.
     */
    private void setDayTourTickerDirector(GoodsDirector goodsDirector, List<Integer> goodsTypes) {
        goodsDirector.setGoodsType(goodsTypes);
        goodsDirector.setRecommendMessage(mContext.getString(R.string.day_tour_ticket_push_message));
        goodsDirector.setRecommendMessageSpan(mContext.getString(R.string.day_tour_ticket_push_message_span));
        goodsDirector.setRecommendStart(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push));
        goodsDirector.setRecommendStartSpan(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push_span));

    }

    /**
     * Fifteen-day branch. Its four texts come from resources alone.
     */
    private void setPlanHotelVisaDirector(GoodsDirector goodsDirector, List<Integer> goodsTypes) {
        goodsDirector.setGoodsType(goodsTypes);
        goodsDirector.setRecommendMessage(mContext.getString(R.string.plan_hotel_visa_push_message));
        goodsDirector.setRecommendMessageSpan(mContext.getString(R.string.plan_hotel_visa_push_message_span));
        goodsDirector.setRecommendStart(mContext.getString(R.string.plan_hotel_visa_push));
        goodsDirector.setRecommendStartSpan(mContext.getString(R.string.plan_hotel_visa_push_span));
    }
}
