/*
 * Holds a publishing channel's id and display name as a serializable bean; an Account keeps one as
 * the channel it registered through.
 */
package com.up.freetrip.domain.delivery;

import com.up.freetrip.domain.FreeTrip;

/**
 * 发布渠道
 */
public class Channel extends FreeTrip {

    private long channelId;
    private String name; // 渠道名称

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
