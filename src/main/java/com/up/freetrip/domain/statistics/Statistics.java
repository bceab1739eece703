/*
 * Records one usage event: which function code (fnId) was hit, from which client type, by which
 * account and when, together with the device, app version, channel and position that came with it.
 * Numeric fields are boxed so they can stay unset, and their getters map null to -1. statisticsId
 * is a primitive long and so reads 0 until assigned. The Device, Version, Channel and Position
 * references are returned exactly as stored and may be null.
 */
package com.up.freetrip.domain.statistics;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.delivery.Channel;
import com.up.freetrip.domain.delivery.Version;
import com.up.freetrip.domain.metadata.Position;

public class Statistics extends FreeTrip {

    /**
     * Client type codes run 1–5 and are final, unlike the function codes below.
     */
    public static final int TYPE_WEB_MOBILE = 1;
    public static final int TYPE_WEB_PC = 2;
    public static final int TYPE_ANDROID = 3;
    public static final int TYPE_IOS = 4;
    public static final int TYPE_WP = 5;
	
    
    /**
     * These function codes are static but not final, so they are not constant expressions and
     * cannot serve as case labels in a switch on getFnId().
     */
    public static int FN_JOURNEY_CUSTOME = 1000;
    public static int FN_JOURNEY_SHARE = 1001;
    
    
    /**
     * The deprecated booking codes occupy 1020–1027 and, separately, 1080–1081, while the view
     * codes 1028–1038 sit between them. A numeric range test will not separate booking from
     * viewing.
     */
    @Deprecated
    public static int FN_BOOK_FLIHGT = 1020;
    @Deprecated
	public static int FN_BOOK_HOTEL = 1021;
    @Deprecated
	public static int FN_BOOK_VISA = 1022;
    @Deprecated
	public static int FN_BOOK_NECESSARY = 1023;
    @Deprecated
    public static int FN_BOOK_LINE = 1024;
    @Deprecated
	public static int FN_BOOK_INSURANCE = 1025;
    @Deprecated
	public static int FN_BOOK_WIFI = 1026;
    @Deprecated
	public static int FN_BOOK_PHONECARD = 1027;
    
    @Deprecated
    public static int FN_BOOK_TICKET = 1080;
    @Deprecated
    public static int FN_BOOK_PICKUP = 1081;
    
    public static int FN_VIEW_FLIHGT = 1028;
	public static int FN_VIEW_HOTEL = 1029;
	public static int FN_VIEW_VISA = 1030;
	public static int FN_VIEW_NECESSARY = 1031;
    public static int FN_VIEW_LINE = 1032;
	public static int FN_VIEW_INSURANCE = 1033;
	public static int FN_VIEW_WIFI = 1034;
	public static int FN_VIEW_PHONECARD = 1035;
	public static int FN_VIEW_TICKET = 1036;
	public static int FN_VIEW_PICKUP = 1037;
	public static int FN_VIEW_DAYTOUR = 1038;
	
	public static int FN_ACCESS_OFFICAL = 1040;
	public static int FN_ACCESS_CUSTOM_H5 = 1041;
	public static int FN_ACCESS_SHARE_H5 = 1042;
	public static int FN_ACCESS_LAND_PAGE = 1043;
	
	public static int FN_DOWNLOAD_OFFICAL = 1060;
    public static int FN_DOWNLOAD_H5 = 1061;
    public static int FN_DOWNLOAD_LAND_PAGE = 1062;
    
    public static int FN_LAUNCH = 1070;
    

	private Integer fnId;
	private Integer type;
	private Long accountId;
	private Long createTime;
	
	private Position position;
	
	private Device device;
	private Version version;
	private Channel channel;
	
	/**
	 * Unlike the other numeric fields this one has no unset state. A fresh record reports 0 here
	 * but -1 from getFnId, getType, getAccountId and getCreateTime.
	 */
	private long  statisticsId;
	
	
    public long getStatisticsId() {
		return statisticsId;
	}
	public void setStatisticsId(long statisticsId) {
		this.statisticsId = statisticsId;
	}
	public int getFnId() {
		return fnId == null ? -1 : fnId;
	}
	public void setFnId(int fnId) {
		this.fnId = fnId;
	}
	public long getAccountId() {
		return accountId == null ? -1 : accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public int getType() {
		return type == null ? -1 : type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Device getDevice() {
		return device;
	}
	
	public Channel getChannel() {
		return channel;
	}
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	public Version getVersion() {
		return version;
	}
	public void setVersion(Version version) {
		this.version = version;
	}
	public Position getPosition() {
		return position;
	}
	public void setPosition(Position position) {
		this.position = position;
	}
	public long getCreateTime() {
		return createTime == null ? -1 : createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	
	

}
