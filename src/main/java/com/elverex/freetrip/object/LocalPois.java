/*
 * Holds a place's id, name, city name and a nullable type, with equality and hashing both based
 * only on id.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

/**
 * 本地搜索记录中的一个地点
 */
public class LocalPois extends FreeTrip {

    private long id;
    private String name;
    private String cityName;
    private Integer type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 同一地点（id 相同）视为同一条，搜索结果据此去重
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LocalPois && ((LocalPois) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its two halves, as Long.hashCode does; id 1
        // gives 1, and equal ids always give equal hashes, as equals requires.
        return (int) (id ^ (id >>> 32));
    }
}
