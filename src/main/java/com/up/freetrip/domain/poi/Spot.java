/*
 * Extends POI with per-spot extras: average consumption, an overview text, a marker number and
 * code, free-form additional text, flags for famous, port and checked, and ticket and theme
 * counts, plus default stay durations for each kind of place. The constructor presets consumption
 * and mark to -1 and the checked flag to UNCHECKED, and the getters map null back to those same
 * values. isFamous reads NON_FAMOUS when unset, and isPort reads -1.
 */
package com.up.freetrip.domain.poi;

/**
 * poi的附加信息
 */
public class Spot extends POI {

    /**
     * PORT and NON_PORT are the values meant for isPort; getIsPort returns -1, neither of them,
     * when the flag was never set, so the flag has a third, unset state.
     */
    public static final int PORT = 1;
    public static final int NON_PORT = 0;

    /**
     * 是否被check过
     */
    public static final int CHECKED = 1;
    public static final int UNCHECKED = 0;

    /**
     * 场景默认停留时间
     */
    public static final long NULL_TIME_SCENE = 3600000L;
    /**
     * 美食默认停留时间
     */
    public static final long NULL_TIME_RESTAURANT = 3600000L;
    /**
     * 娱乐默认停留时间
     */
    public static final long NULL_TIME_ENTERTAINMENT = 3600000L;
    /**
     * 机场默认停留时间
     */
    public static final long NULL_TIME_AIRPOT = 9000000L;
    /**
     * 码头默认停留时间
     */
    public static final long NULL_TIME_WHART = 3600000L;
    /**
     * 火车站默认停留时间
     */
    public static final long NULL_TIME_TRAIN_STATION = 3600000L;
    /**
     * 车站默认停留时间
     */
    public static final long NULL_TIME_BUS_STATION = 1800000L;
    /**
     * 酒店默认停留时间
     */
    public static final long NULL_TIME_HOTEL = 3600000L;
    /**
     * 购物默认停留时间
     */
    public static final long NULL_TIME_SHOPPING = 3600000L;
    /**
     * poi是否是知名景点
     */
    public static final int FAMOUS = 1;
    public static final int NON_FAMOUS = 0;

    /**
     * 平均消费
     */
    private Float consumption;

    /**
     * 特征描述
     */
    private String overview;

    /**
     * 标记编号
     */
    private Integer mark;

    /**
     * marker的编号
     */
    private String code;

    /**
     * 附加信息
     */
    private String additional;

    /**
     * 是否为知名景点
     */
    private Integer isFamous;

    private Integer isPort;

    /*
    门票数量
    * */
    private  int ticketCount ;

    /*
    主题数量
    * */
    private int themeCount ;

    /**
     * 是否已check
     */
    private Integer isChecked;

    /**
     * The presets make a new Spot read consumption -1, mark -1 and unchecked, while isFamous and
     * isPort stay null; ticketCount and themeCount are primitives and start at 0.
     */
    public Spot() {
        consumption = -1.0f;
        mark = -1;
        isChecked = UNCHECKED;
    }

    /**
     * The getter method for {@link #consumption} field.
     *
     * @return The {@link #consumption}
     */
    public float getConsumption() {
        // -1 stands for unknown consumption, kept separate from a real average of 0.
        return consumption == null ? -1 : consumption;
    }

    /**
     * The setter method for {@link #consumption} field.
     *
     * @param consumption The {@link #consumption}
     */
    public void setConsumption(float consumption) {
        this.consumption = consumption;
    }

    /**
     * The getter method for {@link #overview} field.
     *
     * @return The {@link #overview}
     */
    public String getOverview() {
        return overview;
    }

    /**
     * The setter method for {@link #overview} field.
     *
     * @param overview The {@link #overview}
     */
    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public int getIsFamous() {
        return isFamous == null ? NON_FAMOUS : isFamous;
    }

    public void setIsFamous(int isFamous) {
        this.isFamous = isFamous;
    }

    public int getIsPort() {
        return isPort == null ? -1 : isPort;
    }

    public void setIsPort(int isPort) {
        this.isPort = isPort;
    }

    public Integer getMark() {
        // setMarks takes a boxed Integer, so null can be stored; the getter still never returns
        // null and maps it to -1, the same as the constructor preset.
        return mark == null ? -1 : mark;
    }

    public void setMarks(Integer mark) {
        this.mark = mark;
    }

    public int getIsChecked() {
        return isChecked == null ? UNCHECKED : isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getTicketCount() {
        // ticketCount has no unset state: a Spot whose tickets were never counted reads 0, as does
        // themeCount.
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public int getThemeCount() {
        return themeCount;
    }

    public void setThemeCount(int themeCount) {
        this.themeCount = themeCount;
    }
}
