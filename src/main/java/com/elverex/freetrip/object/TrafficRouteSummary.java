/*
 * Plain data holder for one traffic route between a departure and an arrival City: route type,
 * total and leg prices, a LoveChina price, day count, station ids, transportation, duration and a
 * route code. Each field is reached only through its getter and setter pair, with no validation,
 * defaults or derived values, and the class extends FreeTrip without adding behaviour.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.metadata.City;

public class TrafficRouteSummary extends FreeTrip {
    private int type;
    /**
     * Boxed Float, so totalPrice and price can be null when unknown, unlike the primitive fields,
     * which read as 0 when never set.
     */
    private Float totalPrice;
    private int dayCount;
    private City depCity;
    private City arrCity;

    /**
     * Primitive longs: an unset station id reads as 0, not null.
     */
    private long depStationId;
    private long arrStationId;

    /**
     * Boxed Integer, so null means no transportation was set.
     */
    private Integer transportation;
    private Float price;
    /*for LoveChina*/
    private Float lovePrice;
    /*用时*/
    private long time;


    /**
     * type
     * 1: 最省钱线路
     * 2: 最快捷线路
     * 3: 最少换乘线路
     */
    public int getType() {
        return type;
    }

    /**
     * Stores any int; nothing limits it to the three documented route types.
     */
    public void setType(int type) {
        this.type = type;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }


    public City getDepCity() {
        return depCity;
    }

    public void setDepCity(City depCity) {
        this.depCity = depCity;
    }

    public City getArrCity() {
        return arrCity;
    }

    public void setArrCity(City arrCity) {
        this.arrCity = arrCity;
    }

    /**
     * code 可能有几个情况
     * 06343-ZD-1.2, 06234(A)-06365(B)：火车-火车-火车(1)
     * 022-ZD-1.4, 5239(A): 飞机-火车-飞机 （1）
     * 306-BK-2.1, 5239(C) 飞机-汽车-飞机 （1）
     * 306-BK-2.1, 018-ZD-2.2, 5239(D)： 飞机-汽车-火车-飞机 （1）
     * 88, 022-ZD-1.4, 5239(E)： 汽车-火车-飞机（1）
     * 420003-DA-2.2, 306-BK-2.1： 船-汽车- 飞机（1）
     */
    private String code;
    /**
     * Returns the raw code string as set; nothing in this class splits or checks its parts.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getDepStationId() {
        return depStationId;
    }

    public void setDepStationId(long depStationId) {
        this.depStationId = depStationId;
    }

    public long getArrStationId() {
        return arrStationId;
    }

    public void setArrStationId(long arrStationId) {
        this.arrStationId = arrStationId;
    }

    public Integer getTransportation() {
        return transportation;
    }

    public void setTransportation(Integer transportation) {
        this.transportation = transportation;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getLovePrice() {
        return lovePrice;
    }

    public void setLovePrice(Float lovePrice) {
        this.lovePrice = lovePrice;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
