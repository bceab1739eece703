/*
 * Holds the body of a push message: title, description, link, a journey id and a list of main
 * items, all read-only here. Its title and description are separate from those of the PushMessage
 * that holds it.
 */
package com.up.freetrip.domain.push;

import com.up.freetrip.domain.FreeTrip;

import java.util.List;

/**
 * 推送消息的内容
 */
public class MessageContent extends FreeTrip {

    private String title;
    private String description;
    private String link;
    private long journeyId;
    private List<MainItem> mainItems;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public long getJourneyId() {
        return journeyId;
    }

    public List<MainItem> getMainItems() {
        return mainItems;
    }
}
