/*
 * Records one service item attached to an owner, which ownerType marks as a journey, route or sc;
 * ownerId names that owner and ownerSeq gives the item's position in it. itemType and itemId
 * identify the service, itemSeq orders several entries of the same item, and the times, count,
 * status, keyWord and city describe its use. The full constructor fills every field except mainId,
 * which stays 0 until setMainId is called. The boxed time and count fields read -1 through their
 * getters when never set.
 */
package com.up.freetrip.domain.push;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

/**
 * Function: 接待主要信息.
 *
 */
public class MainItem extends FreeTrip {

    /**
     * Owner type codes run from 1000 to 1002 and share numbers with the POI type codes, so a value
     * only has meaning together with the field it came from.
     */
    public static final int OWNER_TYPE_JOURNEY = 1000;
    public static final int OWNER_TYPE_ROUTE = 1001;
    public static final int OWNER_TYPE_SC = 1002;

    /**
     * Item type codes are not contiguous (2000 to 2003, 2050 to 2054, 2100, 2110 and 3000), so
     * checking for a defined type needs the exact values rather than a single range.
     */
    public static final int ITEM_TYPE_INSURANCE = 2000;
    public static final int ITEM_TYPE_PHONE_CARD = 2001;
    public static final int ITEM_TYPE_VISA = 2002;
    public static final int ITEM_TYPE_WIFI = 2003;
    public static final int ITEM_TYPE_FLIGHT_TRIP = 2050;
    public static final int ITEM_TYPE_HOTEL = 2051;
    public static final int ITEM_TYPE_DAYTOUR = 2052;
    public static final int ITEM_TYPE_TICKET = 2053;
    public static final int ITEM_TYPE_PICKUP = 2054;
    public static final int ITEM_TYPE_JOURNEY = 3000;
    public static final int ITEM_TYPE_TOP_SPOT = 2100;
    public static final int ITEM_TYPE_TOP_THEME = 2110;

    /**
     * 0表示未使用
     */
    public static final int STATUS_UNUSED = 0;

    /**
     * 1表示已使用.
     */
    public static final int STATUS_USED = 1;

    /**
     * 主键编号.
     */
    private long mainId;

    /**
     * 所属对象编号（根据所属对象类型决定）,如行程、线路等.
     */
    private long ownerId;

    /**
     * 所属对象类型 1000 行程，1001 线路，1002 sc.
     */
    private int ownerType;

    /**
     * 在所属对象中的顺序.
     */
    private int ownerSeq;

    /**
     * 接待产品明细编号.
     */
    private long itemId;

    /**
     * 服务类型,2000 保险，2001 手机卡，2002 签证，2003 wifi 2050机票接待 2051住宿接待 2052一日游 2053门票接待 2054接送服务等.
     */
    private int itemType;

    /**
     * 项目特有的顺序，如机票接待有多个航班
     */
    private  int  itemSeq;

    /**
     * 服务起始时间（根据服务类型决定所需要参数）.
     */
    private Long startTime;

    /**
     * 服务结束时间（根据服务类型决定所需要参数）.
     */
    private Long endTime;

    /**
     * 使用数量(天数、卡匝、价位).
     */
    private Integer count;

    /**
     * 服务是否被使用，默认未使用.
     */
    private int status;

    /**
     * 创建时间.
     */
    private Long createTime;

    /**
     * 场景关键字（行程、线路、SC）.
     */
    private String keyWord;

    /**
     * 目的城市.
     */
    private City city;

    /**
     * Leaves every primitive at 0, so status starts as STATUS_UNUSED while ownerType and itemType
     * match no defined code. It also leaves the boxed fields null, so their getters return -1.
     */
    public MainItem() {
    }

    public MainItem(long ownerId, int ownerType,int ownerSeq, long itemId, int itemType,int itemSeq,
                    long startTime, long endTime, int count, int status, long createTime,
                    String keyWord,City city) {
        this.ownerId = ownerId;
        this.ownerType = ownerType;
        this.ownerSeq = ownerSeq;
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemSeq = itemSeq;
        // Assigning the long and int arguments boxes them, so startTime, endTime, count and
        // createTime are never null after this constructor, and their getters return -1 only if -1
        // was passed.
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
        this.status = status;
        this.createTime = createTime;
        this.keyWord = keyWord;
        this.city = city;
    }

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getOwnerSeq() {
        return ownerSeq;
    }

    public void setOwnerSeq(int ownerSeq) {
        this.ownerSeq = ownerSeq;
    }

    public int getItemSeq() {
        return itemSeq;
    }

    public void setItemSeq(int itemSeq) {
        this.itemSeq = itemSeq;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getStartTime() {
        return startTime == null ? -1 : startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime == null ? -1 : endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count == null ? -1 : count;
    }

    /**
     * setCount takes an Integer, so passing null returns count to unset and getCount then reports
     * -1.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public int getStatus() {
        // status is a primitive, so a MainItem whose status was never set reads 0, which is
        // STATUS_UNUSED.
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime == null ? -1 : createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

}
