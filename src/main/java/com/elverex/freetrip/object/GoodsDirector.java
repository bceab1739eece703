/*
 * Holds what drives a goods recommendation: a list of integer goods type codes and four
 * recommendation texts. Each of the start text and the message text has a separate span variant.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

import java.util.List;

public class GoodsDirector extends FreeTrip {
    private List<Integer> goodsType;
    /**
     * All text fields stay null until set, so readers must handle null.
     */
    private String recommendStart;
    private String recommendMessage;
    private String recommendStartSpan;
    private String recommendMessageSpan;

    public List<Integer> getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(List<Integer> goodsType) {
        this.goodsType = goodsType;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }

    public void setRecommendMessage(String recommendMessage) {
        this.recommendMessage = recommendMessage;
    }

    public String getRecommendMessageSpan() {
        return recommendMessageSpan;
    }

    public void setRecommendMessageSpan(String recommendMessageSpan) {
        this.recommendMessageSpan = recommendMessageSpan;
    }

    public String getRecommendStart() {
        return recommendStart;
    }

    public void setRecommendStart(String recommendStart) {
        this.recommendStart = recommendStart;
    }

    public String getRecommendStartSpan() {
        return recommendStartSpan;
    }

    public void setRecommendStartSpan(String recommendStartSpan) {
        this.recommendStartSpan = recommendStartSpan;
    }
}
