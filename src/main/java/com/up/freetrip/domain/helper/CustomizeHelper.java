/*
 * Records one request for help customizing or booking a trip, as a mutable bean extending
 * FreeTrip. It holds who asked and what, the party size, trip length, departure date and crowd,
 * and when the request was created, last handled and by whom. It also links the request to a
 * Journey, a Country and a ProcessFlow. Accessors read and write fields directly with no checks,
 * so callers must keep the timestamps and operator fields in step themselves. Category codes for
 * problemCategory come from the two PROBLEM_CAT constants.
 */
package com.up.freetrip.domain.helper;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.journey.Journey;
import com.up.freetrip.domain.metadata.Country;

/**
 * 行程定制
 *
 */
public class CustomizeHelper extends FreeTrip {

    /**
     * These are the category codes stored in the problemCategory array. Because that field is an
     * array, one request can carry both 1000 and 1001 at once, and nothing here rejects other
     * values or duplicates.
     */
    public static final int PROBLEM_CAT_CUSTOMIZE = 1000;
    public static final int PROBLEM_CAT_BOOKING   = 1001;

    /** 行前帮编号 */
    private long helpId;

    // ----- 咨询 -----

    /** 提问人 */
    private Account asker;

    /** 提出问题 */
    private String problemDescription;

    /** 问题分类，详见 PROBLEM_CAT_XXX 常量定义 */
    private Integer[] problemCategory;

    // ----- 出行 -----

    /** 出行人数 */
    private int numberOfPeople;

    /** 出行天数 */
    private int numberOfDays;

    /** 出发日期 */
    private long departureDate;

    /** 出行人群 */
    private String crowd;

    // ----- 完成 -----

    /** 问题产生时间 */
    private long createTime;

    /** 最后操作时间 */
    private long lastMidifyTime;

    /** 最后操作者 */
    private Account lastOperator;

    /** 说明 */
    private String operatorDescription;

    // ----- 桥接定制行程 -----

    /** 行程照搬 */
    private Journey journey;

    // ----- 通用指南 -----

    /** 出行国家 */
    private Country country;

    // ----- 流程 -----

    /** 流程 */
    private ProcessFlow flow;

    // ----- property access -----

    public long getHelpId() {
        return helpId;
    }

    public void setHelpId(long helpId) {
        this.helpId = helpId;
    }

    public Journey getJourney() {
        return journey;
    }

    public void setJourney(Journey journey) {
        this.journey = journey;
    }

    public Account getAsker() {
        return asker;
    }

    public void setAsker(Account asker) {
        this.asker = asker;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    /**
     * Returns the array itself, so writing an element through the result changes this request's
     * categories. It is null until set, and its elements may be null because they are boxed
     * Integer values.
     */
    public Integer[] getProblemCategory() {
        return problemCategory;
    }

    public void setProblemCategory(Integer[] problemCategory) {
        this.problemCategory = problemCategory;
    }

    /**
     * Primitive int counts default to 0 when unset, which a reader cannot tell apart from an
     * explicit 0. No range check stops negative values.
     */
    public int getNumberOfPeople() {
        return numberOfPeople;
    }

    public void setNumberOfPeople(int numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    /**
     * The date is held as a long, like createTime and lastMidifyTime. Its unit is not fixed here,
     * so keep it consistent with what callers store in the other two.
     */
    public long getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(long departureDate) {
        this.departureDate = departureDate;
    }

    public String getCrowd() {
        return crowd;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastMidifyTime() {
        return lastMidifyTime;
    }

    /**
     * Only assigns the value. Updating lastOperator and operatorDescription alongside it is left
     * to the caller.
     */
    public void setLastMidifyTime(long lastMidifyTime) {
        this.lastMidifyTime = lastMidifyTime;
    }

    public Account getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(Account lastOperator) {
        this.lastOperator = lastOperator;
    }

    public String getOperatorDescription() {
        return operatorDescription;
    }

    public void setOperatorDescription(String operatorDescription) {
        this.operatorDescription = operatorDescription;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * Returns the stored ProcessFlow reference, which is null until setFlow is called.
     */
    public ProcessFlow getFlow() {
        return flow;
    }

    public void setFlow(ProcessFlow flow) {
        this.flow = flow;
    }

}
