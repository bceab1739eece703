/*
 * Turns a departure time into a GoodsDirector that says which travel products to recommend and
 * what text goes with them. createRequestList asks TimesUtils for a time category and a day count.
 * It builds an ordered list of the product flags below for that category and passes the list to
 * one private setter, which fills the director from string resources. The day count is kept in a
 * field so the setters can read it, and createRequestList writes it before any setter runs.
 */
package com.elverex.freetrip.util;

import android.content.Context;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.GoodsDirector;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsFactory {
	
	/**
	 * Product-type identifiers placed into the director's goods-type list. Each value is distinct,
	 * though the numbers don't follow declaration order (insurance is 0X1007, phone card 0X1005).
	 */
	public static final int FLAG_TYPE_FLIGHT = 0X1001;//机票
	public static final int FLAG_TYPE_HOTEL = 0X1002;//酒店
	
	public static final int FLAG_TYPE_PICK_UP = 0X1003;//接送机
	public static final int FLAG_TYPE_VISA = 0X1004;//签证
	public static final int FLAG_TYPE_INSURANCE = 0X1007;//保险
	
	public static final int FLAG_TYPE_WIFI = 0X1006;//wifi
	public static final int FLAG_TYPE_PHONE_CARD = 0X1005;//电话卡
	
	public static final int FLAG_TYPE_DAY_TOUR = 0X1008;//一日游
	public static final int FLAG_TYPE_TICKET = 0X1009;//门票
	public static final int FLAG_TYPE_LINE = 0X1010;//跟团游
	public static final int FLAG_TYPE_RECOMMEND_LINE = 0X1011;//跟团游推荐
	public static final int FLAG_TYPE_RECOMMEND_HOTEL = 0X1012;//酒店推荐
	/**
	 * Day count from TimesUtils.getDepTimeOnBadDay for the latest createRequestList call. Three of
	 * the setters prepend it as a number to the start text, so it must be assigned before they
	 * run.
	 */
	protected int depTimeOnBadDay;
	protected Context mContext;
	
	public RecommendGoodsFactory(Context context) {
		mContext = context;
	}
	
	/**
	 * 通过出行时间判断需要显示的商品类型
	 * @param time
	 * @return
	 */
	public GoodsDirector createRequestList(long time) {
		// Assigned first because the setters called from the switch below read this field instead
		// of taking it as an argument.
		depTimeOnBadDay = TimesUtils.getDepTimeOnBadDay(time);
		int timeType = TimesUtils.getBuyToRemindType(time);
		GoodsDirector director = new GoodsDirector();
		List<Integer> list = new ArrayList<Integer>();
		// A category that matches none of the four cases leaves the director as newly constructed,
		// with no goods list or messages set.
		switch (timeType) {
         	case TimesUtils.TYPE_SHOW_ONE_DAY:
         		list.add(FLAG_TYPE_PICK_UP);
         		list.add(FLAG_TYPE_INSURANCE);
         		setPickUpInsuranceDirector(director, list);
             	break;
         	case TimesUtils.TYPE_SHOW_THREE_DAY:
         		list.add(FLAG_TYPE_WIFI);
         		list.add(FLAG_TYPE_PHONE_CARD);
         		setWifiPhoneCardDirector(director, list);
             	break;
         	case TimesUtils.TYPE_SHOW_SEVEN_DAY:
         		list.add(FLAG_TYPE_DAY_TOUR);
         		list.add(FLAG_TYPE_TICKET);
         		setDayTourTickerDirector(director, list);
             	break;
         	case TimesUtils.TYPE_SHOW_FIFTEEN_DAY:
         		// The flags reach the director in the order they are added here; the fifteen-day
         		// case carries six flags, the others two.
         		list.add(FLAG_TYPE_FLIGHT);
         		list.add(FLAG_TYPE_HOTEL);
         		list.add(FLAG_TYPE_VISA);
         		list.add(FLAG_TYPE_LINE);
         		list.add(FLAG_TYPE_RECOMMEND_HOTEL);
         		list.add(FLAG_TYPE_RECOMMEND_LINE);
         		setPlanHotelVisaDirector(director, list);
             	break;
		}
		return director;
	}
	
	
	/**
	 * 行前接机保险
	 * @param director
	 * @param list
	 */
	private void setPickUpInsuranceDirector(GoodsDirector director, List<Integer> list) {
		// Unlike the other three setters, no day count is prepended here, so the start texts are
		// the resource strings unchanged.
		director.setGoodsType(list);
		director.setRecommendMessage(mContext.getString(R.string.item_1_message));
		director.setRecommendMessageSpan(mContext.getString(R.string.item_1_message_span));
		director.setRecommendStart(mContext.getString(R.string.pickup_insurance_push));
		director.setRecommendStartSpan(mContext.getString(R.string.pickup_insurance_push_span));
	}
	
	/**
	 * 行前WiFi卡  电话卡
	 * @param director
	 * @param list
	 */
	private void setWifiPhoneCardDirector(GoodsDirector director, List<Integer> list) {
		director.setGoodsType(list);
		director.setRecommendMessage(mContext.getString(R.string.item_3_2_message));
		director.setRecommendMessageSpan(mContext.getString(R.string.item_3_2_message_span));
		// Integer plus String concatenates, so a day count of 3 yields "3" followed by the
		// resource text, for both the plain and the span variant.
		director.setRecommendStart(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push));
		director.setRecommendStartSpan(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push_span));
	}
	
	/**
	 * 行前Day  tour and  门票
	 * @param director
	 * @param list
	 */
	private void setDayTourTickerDirector(GoodsDirector director, List<Integer> list) {
		director.setGoodsType(list);
		director.setRecommendMessage(mContext.getString(R.string.item_7_4_message));
		director.setRecommendMessageSpan(mContext.getString(R.string.item_7_4__message_span));
		director.setRecommendStart(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push));
		director.setRecommendStartSpan(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push_span));
	}
	
	/**
	 * 行前机票   酒店 签证
	 * @param director
	 * @param list
	 */
	private void setPlanHotelVisaDirector(GoodsDirector director, List<Integer> list) {
		director.setGoodsType(list);
		director.setRecommendMessage(mContext.getString(R.string.item_15_8_message));
		director.setRecommendMessageSpan(mContext.getString(R.string.item_15_8_message_span));
		director.setRecommendStart(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push));
		director.setRecommendStartSpan(depTimeOnBadDay + mContext.getString(R.string.day_tour_ticket_push_span));
	}
	

}
