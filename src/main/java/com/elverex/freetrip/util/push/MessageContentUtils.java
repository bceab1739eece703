/*
 * Splits the main items of a message content into one list per item type, and offers a helper that
 * extracts item ids. The constructor sorts everything up front, so each getter just returns its
 * prepared list. The static getIds turns any of those lists into the id list that the loaders send
 * to the server.
 */
package com.elverex.freetrip.util.push;

import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.push.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class MessageContentUtils {
	private List<MainItem> mInsuranceItems = new ArrayList<MainItem>();
	private List<MainItem> mPhoneCardItems = new ArrayList<MainItem>();
	private List<MainItem> mVisaItems = new ArrayList<MainItem>();
	private List<MainItem> mWifiItems = new ArrayList<MainItem>();
	private List<MainItem> mTrafficTripItems = new ArrayList<MainItem>();
	private List<MainItem> mHotelItems = new ArrayList<MainItem>();
	private List<MainItem> mDayTourItems = new ArrayList<MainItem>();
	private List<MainItem> mPickUpItems = new ArrayList<MainItem>();
	private List<MainItem> mTicketItems = new ArrayList<MainItem>();

	private List<MainItem> mMainItems;

	/**
	 * The content and its main item list must both be non-null, since both are dereferenced here.
	 */
	public MessageContentUtils(MessageContent messageContent) {
		mMainItems = messageContent.getMainItems();
		initItems();
	}

	/**
	 * 
	 * 初始化所有的list中数据
	 */
	private void initItems() {
		for (MainItem item : mMainItems) {
			int type = item.getItemType();
			// Items keep their original relative order within each list; an item whose type
			// matches none of these cases is dropped silently.
			switch (type) {
			case MainItem.ITEM_TYPE_INSURANCE:
				mInsuranceItems.add(item);
				break;
			case MainItem.ITEM_TYPE_PHONE_CARD:
				mPhoneCardItems.add(item);
				break;
			case MainItem.ITEM_TYPE_VISA:
				mVisaItems.add(item);
				break;
			case MainItem.ITEM_TYPE_WIFI:
				mWifiItems.add(item);
				break;
			case MainItem.ITEM_TYPE_FLIGHT_TRIP:
				mTrafficTripItems.add(item);
				break;
			case MainItem.ITEM_TYPE_HOTEL:
				mHotelItems.add(item);
				break;
			case MainItem.ITEM_TYPE_DAYTOUR:
				mDayTourItems.add(item);
				break;
			case MainItem.ITEM_TYPE_PICKUP:
				mPickUpItems.add(item);
				break;
			case MainItem.ITEM_TYPE_TICKET:
				mTicketItems.add(item);
				break;
			}
		}
	}

	/**
	 * Getters return the internal lists themselves, so changes a caller makes show up in later
	 * calls.
	 */
	public List<MainItem> getInsuranceItems() {
		return mInsuranceItems;
	}

	public List<MainItem> getPhoneCardItems() {
		return mPhoneCardItems;
	}

	public List<MainItem> getVisaItems() {
		return mVisaItems;
	}

	public List<MainItem> getWifiItems() {
		return mWifiItems;
	}

	public List<MainItem> getTrafficTripItems() {
		return mTrafficTripItems;
	}

	public List<MainItem> getHotelItems() {
		return mHotelItems;
	}

	public List<MainItem> getDayTourItems() {
		return mDayTourItems;
	}

	public List<MainItem> getPickUpItems() {
		return mPickUpItems;
	}

	public List<MainItem> getTicketItems() {
		return mTicketItems;
	}

	/**
	 * Keeps order and duplicates: items with ids 7, 3, 7 give [7, 3, 7]. An empty list gives an
	 * empty list, and a null list is not allowed.
	 */
	public static List<Long> getIds(List<MainItem> datas){
		List<Long> itemIds = new ArrayList<Long>();
		for(MainItem item : datas){
			long id = item.getItemId();
			itemIds.add(id);
		}
		return itemIds;
	}
}
